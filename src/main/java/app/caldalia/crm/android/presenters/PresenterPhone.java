/*
 * Adapts a phone field model to SingleFieldEditor, converting the number and type to a ValueInfo
 * and building a new model from an edited one. It also lists the five selectable types with their
 * labels and sets the input type.
 */
package app.caldalia.crm.android.presenters;

import android.text.InputType;
import android.util.SparseIntArray;

import app.caldalia.crm.android.controls.SingleFieldEditor;
import app.caldalia.crm.android.models.fields.FieldKeys;
import app.caldalia.crm.android.models.fields.ModelFieldPhone;

public class PresenterPhone implements SingleFieldEditor.Presenter<ModelFieldPhone>,FieldKeys {
    @Override
    public SingleFieldEditor.ValueInfo getValue(ModelFieldPhone model) {
        return new SingleFieldEditor.ValueInfo(model.getNumber(), model.getType());
    }

    @Override
    public ModelFieldPhone getModel(SingleFieldEditor.ValueInfo value) {
        ModelFieldPhone model = new ModelFieldPhone();
        model.number = value.value;
        model.type = value.type;
        return model;
    }

    @Override
    public int[] getAvailableTypes() {
        // The same five types as email, including custom, with labels from TYPE_LABELS.
        return new int[]{TYPE_HOME, TYPE_WORK, TYPE_MOBILE, TYPE_OTHER, TYPE_CUSTOM};
    }

    @Override
    public SparseIntArray getTypeLabels() {
        return TYPE_LABELS;
    }

    @Override
    public int getInputType() {
        // The phone class requests a dial-pad style keyboard for entering the number.
        return InputType.TYPE_CLASS_PHONE;
    }
}
