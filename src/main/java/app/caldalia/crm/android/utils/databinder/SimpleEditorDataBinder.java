/*
 * Binds one EditText to one property of a contact model, chosen by an EditorConstants code. The
 * codes cover first name, last name and company on a ModelContactBasic, and birthday on a
 * ModelContactFull. The model's class is checked at run time, so a code that does not fit the
 * model is skipped on save and loads as empty text. A code outside the four cases is handled the
 * same way. The birthday code also switches the EditText to date input when the binder is built.
 */
package app.caldalia.crm.android.utils.databinder;

import android.text.InputType;
import android.widget.EditText;

import app.caldalia.crm.android.constants.EditorConstants;
import app.caldalia.crm.android.models.BaseModel;
import app.caldalia.crm.android.models.ModelContactBasic;
import app.caldalia.crm.android.models.ModelContactFull;

public class SimpleEditorDataBinder<T extends BaseModel>
        implements DataBinder.BindingRule, EditorConstants {

    private EditText valueEditText;
    private T model;
    private int type;

    public SimpleEditorDataBinder(EditText valueEditText, T model, int type) {
        this.valueEditText = valueEditText;
        this.model = model;
        this.type = type;
        // Only the birthday code changes the input type; every other code keeps whatever the
        // layout set.
        switch (type) {
            case EDIT_BIRTHDAY:
                valueEditText.setInputType(InputType.TYPE_CLASS_DATETIME |
                        InputType.TYPE_DATETIME_VARIATION_DATE);
                break;
        }

    }

    @Override
    public void save() {
        // The trimmed text is stored even when empty, so clearing the field clears the property. A
        // code outside these cases leaves the model unchanged.
        String stringToSave = valueEditText.getText().toString().trim();
        switch (type) {
            case EDIT_FIRST_NAME:
                ModelContactBasic basicForFirstName = getModelContactBasic();
                if (basicForFirstName != null)
                    basicForFirstName.setFirstName(stringToSave);
                break;
            case EDIT_LAST_NAME:
                ModelContactBasic basicForLastName = getModelContactBasic();
                if (basicForLastName != null)
                    basicForLastName.setLastName(stringToSave);
                break;
            case EDIT_BIRTHDAY:
                ModelContactFull modelFull = getModelContactFull();
                if (modelFull != null)
                    modelFull.setBirthday(stringToSave);
                break;
            case EDIT_ORGANIZATION:
                ModelContactBasic basicForCompany = getModelContactBasic();
                if (basicForCompany != null)
                    basicForCompany.setCompany(stringToSave);
                break;
        }
    }

    @Override
    public void load() {
        // Starting from an empty string means an unmatched code or a model of the wrong class
        // still overwrites the EditText's previous text.
        String stringToLoad = "";
        switch (type) {
            case EDIT_FIRST_NAME:
                ModelContactBasic basicForFirstName = getModelContactBasic();
                if (basicForFirstName!=null)
                    stringToLoad = basicForFirstName.getFirstName();
                break;
            case EDIT_LAST_NAME:
                ModelContactBasic basicForLastName = getModelContactBasic();
                if (basicForLastName!=null)
                    stringToLoad = basicForLastName.getLastName();
                break;
            case EDIT_BIRTHDAY:
                ModelContactFull modelFull = getModelContactFull();
                if (modelFull != null)
                    stringToLoad = modelFull.birthday();
                break;
            case EDIT_ORGANIZATION:
                ModelContactBasic basicForCompany = getModelContactBasic();
                if (basicForCompany!=null)
                    stringToLoad = basicForCompany.getCompany();
                break;
        }
        valueEditText.setText(stringToLoad);
    }

    /**
     * Returns null when the model is not a ModelContactBasic, and the callers then bind nothing.
     */
    private ModelContactBasic getModelContactBasic() {
        ModelContactBasic modelContactBasic = null;
        if(model instanceof ModelContactBasic) modelContactBasic = (ModelContactBasic) model;
        return modelContactBasic;
    }

    /**
     * Returns null when the model is not a ModelContactFull, which turns the birthday case into a
     * no-op.
     */
    private ModelContactFull getModelContactFull() {
        ModelContactFull modelContactFull = null;
        if(model instanceof ModelContactFull) modelContactFull = (ModelContactFull) model;
        return modelContactFull;
    }
}
