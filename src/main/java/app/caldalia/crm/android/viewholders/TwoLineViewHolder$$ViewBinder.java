/*
 * Binds TwoLineViewHolder's title and secondary text views by id and sends debounced clicks on
 * R.id.simpleHolder to onTemplateSelected. unbind nulls both text fields; the click listener stays
 * on the view.
 */
package app.caldalia.crm.android.viewholders;

import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TwoLineViewHolder$$ViewBinder<T extends TwoLineViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each required lookup stops with the quoted description if the id is missing or the view
        // cannot be cast, and the message names the field that failed.
        view = finder.findRequiredView(source, R.id.mainText, "field 'mainTextView'");
        target.mainTextView = finder.castView(view, R.id.mainText, "field 'mainTextView'");
        view = finder.findRequiredView(source, R.id.secondaryText, "field 'secondaryText'");
        target.secondaryText = finder.castView(view, R.id.secondaryText, "field 'secondaryText'");
        view = finder.findRequiredView(source, R.id.simpleHolder, "method 'onTemplateSelected'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onTemplateSelected();
            }
        });
    }

    @Override public void unbind(T target) {
        target.mainTextView = null;
        target.secondaryText = null;
    }
}
