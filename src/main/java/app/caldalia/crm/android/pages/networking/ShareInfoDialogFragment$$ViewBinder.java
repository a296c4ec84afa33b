/*
 * Binds the share-info dialog's six views to the fragment's fields by resource id, and wires the
 * reject and accept buttons to the fragment's rejectShare and acceptShare methods. Binding runs
 * against the inflated dialog layout, and unbind later clears the field references.
 */
package app.caldalia.crm.android.pages.networking;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * binder
 */

public class ShareInfoDialogFragment$$ViewBinder<T extends ShareInfoDialogFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each findRequiredView fails if the id is missing from the layout, and castView fails if
        // the view is not of the field's type. The quoted name only labels that error.
        View event_person_avatar = finder.findRequiredView(source, R.id.event_person_avatar, "field 'personAvatar'");
        target.personAvatar = finder.castView(event_person_avatar, R.id.event_person_avatar, "field 'personAvatar'");
        View typeIV = finder.findRequiredView(source, R.id.typeIV, "field 'typeImageView'");
        target.typeImageView = finder.castView(typeIV, R.id.typeIV, "field 'typeImageView'");
        View additionalShareInfo = finder.findRequiredView(source, R.id.additionalShareInfo, "field 'additionalInfoTextView'");
        target.additionalInfoTextView = finder.castView(additionalShareInfo, R.id.additionalShareInfo, "field 'additionalInfoTextView'");
        View person_name_textView = finder.findRequiredView(source, R.id.person_name_textView, "field 'personNameTextView'");
        target.personNameTextView = finder.castView(person_name_textView, R.id.person_name_textView, "field 'personNameTextView'");
        View shareInfoTextView = finder.findRequiredView(source, R.id.shareInfoTextView, "field 'shareInfoTextView'");
        target.shareInfoTextView = finder.castView(shareInfoTextView, R.id.shareInfoTextView, "field 'shareInfoTextView'");
        View shareResultButtonsLayout = finder.findRequiredView(source, R.id.shareResultButtonsLayout, "field 'buttonLayout'");
        target.buttonLayout = finder.castView(shareResultButtonsLayout, R.id.shareResultButtonsLayout, "field 'buttonLayout'");
        // A single local is reused for both buttons because only the listener is attached and no
        // field keeps the view.
        View view;
        view = finder.findRequiredView(source, R.id.rejectShareButton, "method 'rejectShare'");
        // DebouncingOnClickListener passes a click to doClick and ignores other clicks that arrive
        // during the same short window, so rapid taps do not reject or accept twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rejectShare();
            }
        });
        view = finder.findRequiredView(source, R.id.acceptShareButton, "method 'acceptShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.acceptShare();
            }
        });
    }

    /**
     * Only the six view fields are cleared; the click listeners stay on the button views.
     */
    @Override
    public void unbind(T target) {
        target.personAvatar = null;
        target.typeImageView = null;
        target.additionalInfoTextView = null;
        target.personNameTextView = null;
        target.shareInfoTextView = null;
        target.buttonLayout = null;
    }
}
