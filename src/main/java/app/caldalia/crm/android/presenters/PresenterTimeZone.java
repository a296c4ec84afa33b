/*
 * Adapts a time zone field model to SingleFieldEditor, turning its time zone string and type into
 * a ValueInfo and building a new model from edited values. It also supplies the type choices,
 * their labels and the keyboard input type.
 */
package app.caldalia.crm.android.presenters;

import android.text.InputType;
import android.util.SparseIntArray;

import app.caldalia.crm.android.controls.SingleFieldEditor;
import app.caldalia.crm.android.models.fields.FieldKeys;
import app.caldalia.crm.android.models.fields.ModelFieldTimeZone;

public class PresenterTimeZone implements SingleFieldEditor.Presenter<ModelFieldTimeZone>,FieldKeys {
    @Override
    public SingleFieldEditor.ValueInfo getValue(ModelFieldTimeZone model) {
        return new SingleFieldEditor.ValueInfo(model.getTimeZone(), model.getType());
    }

    @Override
    public ModelFieldTimeZone getModel(SingleFieldEditor.ValueInfo value) {
        ModelFieldTimeZone model = new ModelFieldTimeZone();
        model.timeZone = value.value;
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
        // The time zone is typed as free text with sentence capitalization, not picked from a
        // list.
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
    }
}
