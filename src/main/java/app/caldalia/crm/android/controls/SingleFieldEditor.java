package app.caldalia.crm.android.controls;

import android.content.Context;
import android.util.SparseIntArray;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a FieldListEditor: the value in an EditText and its type picked in a Spinner.
 */
public class SingleFieldEditor extends LinearLayout {

    /**
     * Converts a field model to the row's value and type and back, and names the types and the
     * keyboard the row offers.
     */
    public interface Presenter<T> {
        ValueInfo getValue(T model);

        T getModel(ValueInfo value);

        int[] getAvailableTypes();

        SparseIntArray getTypeLabels();

        int getInputType();
    }

    /**
     * The text of a row and its type code (see FieldKeys).
     */
    public static class ValueInfo {
        public String value;
        public int type;

        public ValueInfo(String value, int type) {
            this.value = value;
            this.type = type;
        }
    }

    private EditText valueEditor;
    private Spinner typeSpinner;
    private int[] types;

    public SingleFieldEditor(Context context, Presenter<?> presenter, CharSequence hint) {
        super(context);
        setOrientation(HORIZONTAL);

        valueEditor = new EditText(context);
        valueEditor.setInputType(presenter.getInputType());
        valueEditor.setHint(hint);
        addView(valueEditor, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        types = presenter.getAvailableTypes();
        SparseIntArray labels = presenter.getTypeLabels();
        List<String> names = new ArrayList<>();
        for (int type : types) {
            names.add(context.getString(labels.get(type)));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner = new Spinner(context);
        typeSpinner.setAdapter(adapter);
        addView(typeSpinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A type the row does not offer leaves the first offered type selected.
     */
    public void setValue(ValueInfo info) {
        valueEditor.setText(info.value);
        for (int i = 0; i < types.length; i++) {
            if (types[i] == info.type) {
                typeSpinner.setSelection(i);
            }
        }
    }

    public ValueInfo getValue() {
        return new ValueInfo(valueEditor.getText().toString().trim(),
                types[typeSpinner.getSelectedItemPosition()]);
    }

    public EditText getEditText() {
        return valueEditor;
    }
}
