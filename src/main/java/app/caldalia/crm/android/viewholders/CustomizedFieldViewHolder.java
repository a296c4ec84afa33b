/*
 * Shows one customizable contact field as a labelled text input, or as a select button for the
 * occupation type. The constructor binds the views and sets sentence-capitalized text input. init
 * sets the label, text and type for each row. A tap on the button broadcasts a request carrying
 * the row's field type.
 */
package app.caldalia.crm.android.viewholders;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;
import app.caldalia.crm.android.constants.AppKeys;
import app.caldalia.crm.android.constants.DefaultSettingsConstants;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rengwuxian.materialedittext.MaterialEditText;

public class CustomizedFieldViewHolder extends RecyclerView.ViewHolder
        implements AppActions, AppKeys {

    @Bind(R.id.customized_fields_editText)
    protected MaterialEditText customizedFieldsEditText;

    @Bind(R.id.selectButton)
    protected Button selectButton;

    private int type;

    public CustomizedFieldViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        customizedFieldsEditText.setInputType( InputType.TYPE_CLASS_TEXT |
                                               InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

    }

    public void init(String label, String text, int type) {
        customizedFieldsEditText.setFloatingLabelText(label);
        // The label doubles as the hint. OtherFieldsDataBinder only reads or writes an EditText
        // whose trimmed hint equals the field label.
        customizedFieldsEditText.setHint(label);
        customizedFieldsEditText.setText(text);
        this.type = type;
        // the occupation is picked from a list instead of typed in
        if(type == DefaultSettingsConstants.TYPE_OCCUPATION) {
            selectButton.setVisibility(View.VISIBLE);
            // The input is made unfocusable as well as hidden, so it cannot take focus while the
            // button is shown.
            customizedFieldsEditText.setFocusable(false);
            customizedFieldsEditText.setVisibility(View.GONE);
        } else {
            // Every other type restores the input's visibility and focus, since the row may have
            // shown the occupation field before.
            selectButton.setVisibility(View.GONE);
            customizedFieldsEditText.setVisibility(View.VISIBLE);
            customizedFieldsEditText.setFocusable(true);
        }
    }

    public String getText() {
        // Returns the input without leading or trailing whitespace.
        return customizedFieldsEditText.getText().toString().trim();
    }

    public EditText getEditText(){
        return customizedFieldsEditText;
    }

    @OnClick(R.id.selectButton)
    protected void onSelectClick() {
        Intent action = new Intent("app.caldalia.crm.android.constants.ACTION_SHOW_ELEMENTS");
        // The field type from the last init call travels in the "extras" extra.
        action.putExtra("extras", type);
        selectButton.getContext().sendBroadcast(action, AppActions.PERMISSION_BROADCAST);
    }
}
