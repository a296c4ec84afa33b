/*
 * Connects SingleLineViewHolder's text field to R.id.mainText and routes debounced clicks on
 * R.id.simpleHolder to onHolderClick, passing the clicked view. unbind clears only the text field.
 */
package app.caldalia.crm.android.viewholders;

import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SingleLineViewHolder$$ViewBinder<T extends SingleLineViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id or a view of the wrong type fails here with the quoted description instead
        // of later, when the field is used.
        view = finder.findRequiredView(source, R.id.mainText, "field 'mainTextView'");
        target.mainTextView = finder.castView(view, R.id.mainText, "field 'mainTextView'");
        view = finder.findRequiredView(source, R.id.simpleHolder, "method 'onHolderClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onHolderClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.mainTextView = null;
    }
}
