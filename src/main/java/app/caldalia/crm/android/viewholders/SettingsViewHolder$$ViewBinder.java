/*
 * Attaches a SettingsViewHolder to its views. The name TextView is found, cast and stored, and
 * debounced taps on the row container call onItemSelected. unbind clears only the name field, so
 * the container's listener stays.
 */
package app.caldalia.crm.android.viewholders;

import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SettingsViewHolder$$ViewBinder<T extends SettingsViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.textName, "field 'nameTextView'");
        target.nameTextView = finder.castView(view, R.id.textName, "field 'nameTextView'");
        // The container is required but never stored; it is used only to receive the listener.
        view = finder.findRequiredView(source, R.id.simpleHolder, "method 'onItemSelected'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onItemSelected();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.nameTextView = null;
    }
}
