/*
 * Binds one free-form contact field, chosen by its field-settings type, between an EditText and
 * the contact's "other" map keyed by that type. Both save and load act only when the EditText's
 * trimmed hint equals the field's trimmed label. An EditText showing a different field is left
 * untouched in either direction.
 */
package app.caldalia.crm.android.utils.databinder;

import android.text.TextUtils;
import android.widget.EditText;

import app.caldalia.crm.android.models.ModelContactFull;
import app.caldalia.crm.android.models.fields.ModelFieldSettingsField;

public class OtherFieldsDataBinder implements DataBinder.BindingRule{

    private ModelContactFull modelContactFull;
    private EditText editText;
    private ModelFieldSettingsField typeModel;

    public OtherFieldsDataBinder(ModelContactFull modelFull, EditText editText, ModelFieldSettingsField type){
        this.modelContactFull = modelFull;
        this.editText = editText;
        this.typeModel = type;
    }

    @Override
    public void save() {
        String hint = editText.getHint().toString().trim();
        if (hint.equals(typeModel.getLabel().trim())) {
            String text = editText.getText().toString().trim();
            // Empty input is never written, so clearing the text keeps whatever value the map
            // already held for this type.
            if (!TextUtils.isEmpty(text))
                modelContactFull.other.put(typeModel.getType(), text);
        }
    }

    @Override
    public void load() {
        String hint = editText.getHint().toString().trim();
        if (hint.equals(typeModel.getLabel().trim())) {
            String text = modelContactFull.getOther().get(typeModel.getType());
            // A missing entry is treated as empty text. An empty value then leaves the current
            // text in place rather than clearing it.
            if(text==null)
                text="";
            else
                text=text.trim();
            if (!TextUtils.isEmpty(text))
                editText.setText(text);
        }
    }

    /**
     * Points the binder at a new EditText. Later save and load calls use it, and the hint check
     * applies to it.
     */
    public void updateView(EditText editText){
        this.editText = editText;
    }

    @Override
    public boolean equals(Object o) {
        // Two binders are equal when their field types match, whichever EditText each one holds.
        return (o instanceof OtherFieldsDataBinder)
                &&
               getType() == ((OtherFieldsDataBinder) o).getType();
    }

    public int getType(){
        return typeModel.getType();
    }
}
