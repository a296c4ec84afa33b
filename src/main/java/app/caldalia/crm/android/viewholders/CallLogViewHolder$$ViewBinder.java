/*
 * Connects the five views of a call log row to the holder's fields by resource id, and clears
 * those fields again in unbind. Each lookup fails with the quoted field description if its id is
 * missing from the layout. The row layout must therefore contain all five views.
 */
package app.caldalia.crm.android.viewholders;

import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;

public class CallLogViewHolder$$ViewBinder<T extends CallLogViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps. findRequiredView locates the view, and castView converts it to
    // the field's declared type.
    view = finder.findRequiredView(source, R.id.textDate, "field 'textDate'");
    target.textDate = finder.castView(view, R.id.textDate, "field 'textDate'");
    view = finder.findRequiredView(source, R.id.event_type_imageView, "field 'eventType'");
    target.eventType = finder.castView(view, R.id.event_type_imageView, "field 'eventType'");
    view = finder.findRequiredView(source, R.id.dateText, "field 'dateText'");
    target.dateText = finder.castView(view, R.id.dateText, "field 'dateText'");
    view = finder.findRequiredView(source, R.id.callTypeText, "field 'callTypeText'");
    target.callTypeText = finder.castView(view, R.id.callTypeText, "field 'callTypeText'");
    view = finder.findRequiredView(source, R.id.durationText, "field 'durationText'");
    target.durationText = finder.castView(view, R.id.durationText, "field 'durationText'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.textDate = null;
    target.eventType = null;
    target.dateText = null;
    target.callTypeText = null;
    target.durationText = null;
  }
}
