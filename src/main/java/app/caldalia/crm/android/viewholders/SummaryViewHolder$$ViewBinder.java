/*
 * Finds the name and value TextViews of a SummaryViewHolder row by id and assigns them, and unbind
 * sets both back to null. No click handling is attached.
 */
package app.caldalia.crm.android.viewholders;

import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;

public class SummaryViewHolder$$ViewBinder<T extends SummaryViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // A missing id, or a view that cannot be cast to the field's type, fails here with the
        // quoted description.
        view = finder.findRequiredView(source, R.id.summaryName, "field 'fieldName'");
        target.fieldName = finder.castView(view, R.id.summaryName, "field 'fieldName'");
        view = finder.findRequiredView(source, R.id.summaryValue, "field 'fieldValue'");
        target.fieldValue = finder.castView(view, R.id.summaryValue, "field 'fieldValue'");
    }

    @Override public void unbind(T target) {
        target.fieldName = null;
        target.fieldValue = null;
    }
}
