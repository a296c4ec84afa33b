/*
 * Attaches a SettingsItemViewHolder to its views. The edit text, title, container and text button
 * are found by id, cast where the field needs a subtype, and stored on the holder. The button view
 * is both a field and the click target, and its debounced taps call onButtonClick. unbind nulls
 * the four fields and leaves the listener in place.
 */
package app.caldalia.crm.android.viewholders;

import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SettingsItemViewHolder$$ViewBinder<T extends SettingsItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.customized_fields_editText, "field 'settingsEditText'");
        target.settingsEditText = finder.castView(view, R.id.customized_fields_editText, "field 'settingsEditText'");
        view = finder.findRequiredView(source, R.id.settingTitle, "field 'typeTextView'");
        target.typeTextView = finder.castView(view, R.id.settingTitle, "field 'typeTextView'");
        view = finder.findRequiredView(source, R.id.linear, "field 'linear'");
        target.linear = view;
        // Looked up once and used for both the field and the listener, so the layout must give
        // this id to a TextView.
        view = finder.findRequiredView(source, R.id.textHolderButton, "field 'textButton' and method 'onButtonClick'");
        target.textButton = finder.castView(view, R.id.textHolderButton, "field 'textButton'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onButtonClick();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.settingsEditText = null;
        target.typeTextView = null;
        target.linear = null;
        target.textButton = null;
    }
}
