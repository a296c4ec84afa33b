/*
 * Assigns TemplatesTypeViewHolder's name view from R.id.textName and sends debounced clicks on
 * R.id.simpleHolder to itemSelected, which takes no view argument. unbind clears only the name
 * field.
 */
package app.caldalia.crm.android.viewholders;

import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TemplatesTypeViewHolder$$ViewBinder<T extends TemplatesTypeViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Fails with the quoted description if the row layout has no R.id.textName or that view is
        // not the field's type.
        view = finder.findRequiredView(source, R.id.textName, "field 'nameTextView'");
        target.nameTextView = finder.castView(view, R.id.textName, "field 'nameTextView'");
        view = finder.findRequiredView(source, R.id.simpleHolder, "method 'itemSelected'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.itemSelected();
            }
        });
    }

    @Override public void unbind(T target) {
        target.nameTextView = null;
    }
}
