/*
 * Adapts an address field model to SingleFieldEditor. getValue turns the model into a
 * text-and-type pair for editing, and getModel builds a fresh model from the edited pair. The
 * other methods supply the type choices, their labels and the keyboard input type.
 */
package app.caldalia.crm.android.presenters;

import android.text.InputType;
import android.util.SparseIntArray;

import app.caldalia.crm.android.controls.SingleFieldEditor;
import app.caldalia.crm.android.models.fields.FieldKeys;
import app.caldalia.crm.android.models.fields.ModelFieldAddress;

public class PresenterAddress implements SingleFieldEditor.Presenter<ModelFieldAddress>, FieldKeys {
    @Override
    public SingleFieldEditor.ValueInfo getValue(ModelFieldAddress model) {
        return new SingleFieldEditor.ValueInfo(model.getAddressString(), model.getType());
    }


    @Override
    public ModelFieldAddress getModel(SingleFieldEditor.ValueInfo value) {
        ModelFieldAddress model = new ModelFieldAddress();
        model.addressString = value.value;
        model.type = value.type;
        return model;
    }

    @Override
    public int[] getAvailableTypes() {
        // Offers four types including custom, labelled from the address-specific TYPE_FOR_ADDRESS
        // table rather than TYPE_LABELS.
        return new int[]{TYPE_HOME, TYPE_WORK, TYPE_OTHER, TYPE_CUSTOM};
    }

    @Override
    public SparseIntArray getTypeLabels() {
        return TYPE_FOR_ADDRESS;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
    }
}
