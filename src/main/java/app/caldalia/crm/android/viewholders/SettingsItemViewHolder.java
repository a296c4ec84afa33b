/*
 * Shows one settings row in one of two forms: an editable custom-field label bound to a
 * ModelFieldSettingsField, or a single text button. Both init overloads call resetHolder first,
 * which shows the field container and hides the button. Each then switches on what its form needs.
 * While a model is bound, every edit is trimmed and written back to it by a shared text watcher.
 */
package app.caldalia.crm.android.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.DefaultSettingsConstants;
import app.caldalia.crm.android.models.fields.ModelFieldSettingsField;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rengwuxian.materialedittext.MaterialEditText;

public class SettingsItemViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.customized_fields_editText)
    protected MaterialEditText settingsEditText;
    @Bind(R.id.settingTitle)
    protected TextView typeTextView;
    @Bind(R.id.linear)
    protected View linear;
    @Bind(R.id.textHolderButton)
    protected TextView textButton;
    private ModelFieldSettingsField model;
    /**
     * One watcher per holder; it reads the model field at call time, so it writes to the most
     * recently bound model.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            model.setLabel(s.toString().trim());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public SettingsItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void init(ModelFieldSettingsField model, int pos) {

        resetHolder();
        // Assigned before setText below: a watcher from an earlier binding is still attached at
        // that point, so the change it reports lands on this model, not the previous one.
        this.model = model;

        // Set on every binding because the same view may have been configured for another row.
        settingsEditText.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        // Only these two exact types get a visible page title; every other type hides it.
        if (model.getType() == DefaultSettingsConstants.CUSTOM_FIELD1_PAGE1) {
            typeTextView.setVisibility(View.VISIBLE);
            typeTextView.setText(R.string.label_page_business);
        } else if (model.getType() == DefaultSettingsConstants.CUSTOM_FIELD1_PAGE2) {
            typeTextView.setVisibility(View.VISIBLE);
            typeTextView.setText(R.string.label_page_social);
        } else {
            typeTextView.setVisibility(View.GONE);
        }

        Context c = typeTextView.getContext();
        String floatingLabelText;

        // Custom fields are numbered 1..3 within each group
        int namePos = (pos % 3) + 1;

        // Integer division picks the group: types in the 200s (205 / 100 is 2) get the business
        // page name, and every other type gets the social one.
        if ((model.getType() / 100) == 2) {
            floatingLabelText = c.getString(R.string.label_custom_field,
                    c.getString(R.string.label_page_business),
                    namePos);
        } else {
            floatingLabelText = c.getString(R.string.label_custom_field,
                    c.getString(R.string.label_page_social),
                    namePos);
        }


        settingsEditText.setFloatingLabelText(floatingLabelText);
        settingsEditText.setHint(floatingLabelText);
        settingsEditText.setText(model.getLabel());

        // Removing before adding keeps exactly one copy of the watcher on a recycled view.
        settingsEditText.removeTextChangedListener(watcher);
        settingsEditText.addTextChangedListener(watcher);

    }

    /**
     * Hides the field container, so the user cannot edit while this form shows, though the watcher
     * from an earlier binding stays attached.
     */
    public void init(final String text) {
        resetHolder();
        linear.setVisibility(View.GONE);
        textButton.setVisibility(View.VISIBLE);
        textButton.setText(text);
    }

    /**
     * Also re-enables the button, so a disabled state does not carry over to the next row.
     */
    private void resetHolder() {
        linear.setVisibility(View.VISIBLE);
        textButton.setEnabled(true);
        textButton.setVisibility(View.GONE);
        textButton.setText("");
    }

    @OnClick(R.id.textHolderButton)
    protected void onButtonClick() {


        Context c = textButton.getContext();
        if (textButton.getText().equals(c.getString(R.string.label_privacy_policy))) {

        } else if (!textButton.getText().equals(c.getString(R.string.label_terms_cond))) {

        }

    }

}
