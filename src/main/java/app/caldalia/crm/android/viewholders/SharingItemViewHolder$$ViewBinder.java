/*
 * Wires SharingItemViewHolder's five views to its fields and the item layout's click to
 * onSharingClick. bind looks up each id in the source view, casts it to the field's type and
 * assigns it, and unbind clears the same fields.
 */
package app.caldalia.crm.android.viewholders;

import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SharingItemViewHolder$$ViewBinder<T extends SharingItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is missing from the
        // inflated layout, so every id used here must exist in the item layout.
        view = finder.findRequiredView(source, R.id.sharingType, "field 'sharingTypeTextView'");
        target.sharingTypeTextView = finder.castView(view, R.id.sharingType, "field 'sharingTypeTextView'");
        view = finder.findRequiredView(source, R.id.sharingTypeLayout, "field 'sharingTypeLayout'");
        target.sharingTypeLayout = finder.castView(view, R.id.sharingTypeLayout, "field 'sharingTypeLayout'");
        view = finder.findRequiredView(source, R.id.sharingInfo, "field 'sharingItemInfoTextView'");
        target.sharingItemInfoTextView = finder.castView(view, R.id.sharingInfo, "field 'sharingItemInfoTextView'");
        view = finder.findRequiredView(source, R.id.sharingPerson, "field 'sharingPersonInfoTextView'");
        target.sharingPersonInfoTextView = finder.castView(view, R.id.sharingPerson, "field 'sharingPersonInfoTextView'");
        view = finder.findRequiredView(source, R.id.sharingInfoIcon, "field 'sharingStatusImageView'");
        target.sharingStatusImageView = finder.castView(view, R.id.sharingInfoIcon, "field 'sharingStatusImageView'");
        view = finder.findRequiredView(source, R.id.sharingItemLayout, "method 'onSharingClick'");
        // The debouncing listener drops rapid repeated clicks, so one tap produces one call to
        // onSharingClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSharingClick();
            }
        });
    }

    /**
     * Only the view fields are cleared; the click listener set in bind stays on the layout.
     */
    @Override public void unbind(T target) {
        target.sharingTypeTextView = null;
        target.sharingTypeLayout = null;
        target.sharingItemInfoTextView = null;
        target.sharingPersonInfoTextView = null;
        target.sharingStatusImageView = null;
    }
}
