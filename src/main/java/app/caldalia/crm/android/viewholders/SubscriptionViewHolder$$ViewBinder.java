/*
 * Looks up the icon and label of a SubscriptionViewHolder row and hooks clicks on
 * R.id.listItemHolder, through a debouncing listener, to onSubscriptionClick. unbind releases the
 * two view fields but leaves the listener in place.
 */
package app.caldalia.crm.android.viewholders;

import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SubscriptionViewHolder$$ViewBinder<T extends SubscriptionViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup throws with the quoted field description when the layout lacks the id or the
        // view cannot be cast to the field's type.
        view = finder.findRequiredView(source, R.id.subscriptionIcon, "field 'subscriptionImageView'");
        target.subscriptionImageView = finder.castView(view, R.id.subscriptionIcon, "field 'subscriptionImageView'");
        view = finder.findRequiredView(source, R.id.subscriptionText, "field 'subscriptionTextView'");
        target.subscriptionTextView = finder.castView(view, R.id.subscriptionText, "field 'subscriptionTextView'");
        view = finder.findRequiredView(source, R.id.listItemHolder, "method 'onSubscriptionClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSubscriptionClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.subscriptionImageView = null;
        target.subscriptionTextView = null;
    }
}
