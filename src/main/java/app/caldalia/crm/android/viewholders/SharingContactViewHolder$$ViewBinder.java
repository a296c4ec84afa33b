/*
 * Attaches a SharingContactViewHolder to its views. Five views are found by id, cast where needed
 * and stored on the holder, and debounced taps on the select button call onSelection. unbind
 * clears all five fields but leaves whatever listener the button has at that time.
 */
package app.caldalia.crm.android.viewholders;

import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SharingContactViewHolder$$ViewBinder<T extends SharingContactViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.textSectionTitle, "field 'textSectionTitle'");
        target.textSectionTitle = finder.castView(view, R.id.textSectionTitle, "field 'textSectionTitle'");
        view = finder.findRequiredView(source, R.id.textTitle, "field 'textTitle'");
        target.textTitle = finder.castView(view, R.id.textTitle, "field 'textTitle'");
        // Stored as a plain View, so any view type with this id works; only its background color
        // is set later.
        view = finder.findRequiredView(source, R.id.viewBackground, "field 'viewBackground'");
        target.viewBackground = view;
        view = finder.findRequiredView(source, R.id.imageAvatar, "field 'imageAvatar'");
        target.imageAvatar = finder.castView(view, R.id.imageAvatar, "field 'imageAvatar'");
        // buttonSelect is both itemBackground and the click target. setSelectable(false) later
        // replaces this listener with null.
        view = finder.findRequiredView(source, R.id.buttonSelect, "field 'itemBackground' and method 'onSelection'");
        target.itemBackground = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onSelection();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.textSectionTitle = null;
        target.textTitle = null;
        target.viewBackground = null;
        target.imageAvatar = null;
        target.itemBackground = null;
    }
}
