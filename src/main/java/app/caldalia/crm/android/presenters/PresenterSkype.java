/*
 * Adapts a Skype field model to SingleFieldEditor, reading and writing skypeName and type directly
 * on the model. It also supplies the types the user may pick, their labels and the keyboard input
 * type.
 */
package app.caldalia.crm.android.presenters;

import android.text.InputType;
import android.util.SparseIntArray;

import app.caldalia.crm.android.controls.SingleFieldEditor;
import app.caldalia.crm.android.models.fields.FieldKeys;
import app.caldalia.crm.android.models.fields.ModelFieldSkype;

public class PresenterSkype implements SingleFieldEditor.Presenter<ModelFieldSkype>,FieldKeys {

    @Override
    public SingleFieldEditor.ValueInfo getValue(ModelFieldSkype model) {
        return new SingleFieldEditor.ValueInfo(model.skypeName, model.type);
    }

    @Override
    public ModelFieldSkype getModel(SingleFieldEditor.ValueInfo value) {
        ModelFieldSkype model = new ModelFieldSkype();
        model.skypeName = value.value;
        model.type = value.type;
        return model;
    }

    @Override
    public int[] getAvailableTypes() {
        // Only three types are offered, with no custom entry, and their labels come from
        // TYPE_LABELS_SHORT.
        return new int[]{TYPE_HOME, TYPE_WORK, TYPE_OTHER};
    }

    @Override
    public SparseIntArray getTypeLabels() {
        return TYPE_LABELS_SHORT;
    }

    @Override
    public int getInputType() {
        // A plain text keyboard that capitalizes the first letter of each sentence.
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
    }
}
