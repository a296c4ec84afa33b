package app.caldalia.crm.android.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits a list of fields of one kind (phones, emails, ...): one SingleFieldEditor per value and an
 * empty row at the end for a new one; typing into the empty row adds the next empty row. The
 * layout's android:hint is the hint of every row.
 */
public class FieldListEditor extends LinearLayout {

    private CharSequence hint;

    public FieldListEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        hint = a.getText(0);
        a.recycle();
    }

    public <T> void setValues(List<T> values, SingleFieldEditor.Presenter<T> presenter) {
        removeAllViews();
        for (T value : values) {
            addEditor(presenter, presenter.getValue(value));
        }
        addEditor(presenter, null);
    }

    /**
     * The rows with text, in order; empty rows are left out.
     */
    public <T> List<T> getValues(SingleFieldEditor.Presenter<T> presenter) {
        List<T> values = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            SingleFieldEditor.ValueInfo info = ((SingleFieldEditor) getChildAt(i)).getValue();
            if (!TextUtils.isEmpty(info.value)) {
                values.add(presenter.getModel(info));
            }
        }
        return values;
    }

    private void addEditor(final SingleFieldEditor.Presenter<?> presenter, SingleFieldEditor.ValueInfo info) {
        final SingleFieldEditor editor = new SingleFieldEditor(getContext(), presenter, hint);
        if (info != null) {
            editor.setValue(info);
        }
        addView(editor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editor.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && getChildAt(getChildCount() - 1) == editor) {
                    addEditor(presenter, null);
                }
            }
        });
    }
}
