package app.caldalia.crm.android.utils.databinder;

import android.text.InputType;
import android.widget.EditText;

import app.caldalia.crm.android.constants.EditorConstants;
import app.caldalia.crm.android.models.BaseModel;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelContactFull;

/**
 * Binds one built-in contact field, selected by type code, to an EditText.
 */
public class SimpleEditorDataBinder<T extends BaseModel>
        implements DataBinder.BindingRule, EditorConstants {

    private EditText valueEditText;
    private T model;
    private int type;

    public SimpleEditorDataBinder(EditText valueEditText, T model, int type) {
        this.valueEditText = valueEditText;
        this.model = model;
        this.type = type;
        // Only the birthday type changes the input type; other types keep the layout's setting.
        switch (type) {
            case 12: // birthday
                valueEditText.setInputType(InputType.TYPE_CLASS_DATETIME |
                        InputType.TYPE_DATETIME_VARIATION_DATE);
                break;
        }

    }

    @Override
    public void save() {
        // A type outside 10 to 13, or a model of the wrong class, saves nothing.
        String stringToSave = valueEditText.getText().toString().trim();
        switch (type) {
            case 10: // first name
                ModelContactBasic modelBasic1 = getModelContactBasic();
                if (modelBasic1 != null)
                    modelBasic1.setFirstName(stringToSave);
                break;
            case 11: // last name
                ModelContactBasic modelBasic2 = getModelContactBasic();
                if (modelBasic2 != null)
                    modelBasic2.setLastName(stringToSave);
                break;
            case 12: // birthday
                ModelContactFull modelFull = getModelContactFull();
                if (modelFull != null)
                    modelFull.setBirthday(stringToSave);
                break;
            case 13: // company
                ModelContactBasic modelBasic3 = getModelContactBasic();
                if (modelBasic3 != null)
                    modelBasic3.setCompany(stringToSave);
                break;
        }
    }

    @Override
    public void load() {
        // setText runs even when nothing matched, so an unknown type or a model of the wrong class
        // clears the field.
        String stringToLoad = "";
        switch (type) {
            case 10: // first name
                ModelContactBasic modelBasic1 = getModelContactBasic();
                if (modelBasic1!=null)
                    stringToLoad = modelBasic1.getFirstName();
                break;
            case 11: // last name
                ModelContactBasic modelBasic2 = getModelContactBasic();
                if (modelBasic2!=null)
                    stringToLoad = modelBasic2.getLastName();
                break;
            case 12: // birthday
                ModelContactFull modelFull = getModelContactFull();
                if (modelFull != null)
                    stringToLoad = modelFull.birthday();
                break;
            case 13: // company
                ModelContactBasic modelBasic3 = getModelContactBasic();
                if (modelBasic3!=null)
                    stringToLoad = modelBasic3.getCompany();
                break;
        }
        valueEditText.setText(stringToLoad);
    }

    /**
     * Returns null when the model is not a ModelContactBasic; callers skip the field then.
     */
    private ModelContactBasic getModelContactBasic() {
        ModelContactBasic modelContactBasic = null;
        if(model instanceof ModelContactBasic) modelContactBasic = (ModelContactBasic) model;
        return modelContactBasic;
    }

    /**
     * Returns null unless the model is a ModelContactFull, which the birthday field needs.
     */
    private ModelContactFull getModelContactFull() {
        ModelContactFull modelContactFull = null;
        if(model instanceof ModelContactFull) modelContactFull = (ModelContactFull) model;
        return modelContactFull;
    }
}
