/*
 * Adapts an email field model to SingleFieldEditor, mapping the address and type to a ValueInfo
 * and back. It also supplies the selectable types, their labels and the keyboard input type.
 */
package app.caldalia.crm.android.presenters;

import android.text.InputType;
import android.util.SparseIntArray;

import app.caldalia.crm.android.controls.SingleFieldEditor;
import app.caldalia.crm.android.models.fields.FieldKeys;
import app.caldalia.crm.android.models.fields.ModelFieldEmail;

public class PresenterEmail implements SingleFieldEditor.Presenter<ModelFieldEmail>,FieldKeys {
    @Override
    public SingleFieldEditor.ValueInfo getValue(ModelFieldEmail model) {
        return new SingleFieldEditor.ValueInfo(model.getAddress(), model.getType());
    }

    @Override
    public ModelFieldEmail getModel(SingleFieldEditor.ValueInfo value) {
        ModelFieldEmail emailModel= new ModelFieldEmail();
        emailModel.address = value.value;
        emailModel.type = value.type;
        return emailModel;
    }

    @Override
    public int[] getAvailableTypes() {
        return new int[]{TYPE_HOME, TYPE_WORK, TYPE_MOBILE, TYPE_OTHER, TYPE_CUSTOM};
    }

    @Override
    public SparseIntArray getTypeLabels() {
        return TYPE_LABELS;
    }

    @Override
    public int getInputType() {
        // Requests a text keyboard and tells the input method to expect an email address.
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    }
}
