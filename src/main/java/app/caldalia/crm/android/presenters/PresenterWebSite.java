/*
 * Adapts a website field model to SingleFieldEditor, converting its value and type to a ValueInfo
 * and building a new model from edited values. It also supplies the type choices, their labels and
 * the keyboard input type.
 */
package app.caldalia.crm.android.presenters;

import android.text.InputType;
import android.util.SparseIntArray;

import app.caldalia.crm.android.controls.SingleFieldEditor;
import app.caldalia.crm.android.models.fields.FieldKeys;
import app.caldalia.crm.android.models.fields.ModelFieldWebSite;

public class PresenterWebSite implements SingleFieldEditor.Presenter<ModelFieldWebSite>,FieldKeys {
    @Override
    public SingleFieldEditor.ValueInfo getValue(ModelFieldWebSite model) {
        return new SingleFieldEditor.ValueInfo(model.getValue(), model.getType());
    }

    @Override
    public ModelFieldWebSite getModel(SingleFieldEditor.ValueInfo value) {
        ModelFieldWebSite model = new ModelFieldWebSite();
        model.value = value.value;
        model.type = value.type;
        return model;
    }

    @Override
    public int[] getAvailableTypes() {
        // Three types with no custom entry, labelled from TYPE_LABELS_SHORT.
        return new int[]{TYPE_HOME, TYPE_WORK, TYPE_OTHER};
    }

    @Override
    public SparseIntArray getTypeLabels() {
        return TYPE_LABELS_SHORT;
    }


    @Override
    public int getInputType() {
        // The URI variation tells the input method to expect a web address.
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
    }
}
