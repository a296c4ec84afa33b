/*
 * Connects an EventViewHolder to its row views: the icon, title, date, time and stage-color view,
 * plus the row layout. The row layout is stored as eventBackground and gets a debounced click
 * handler that calls onClick and a long-click handler that passes the view to onLongClick. unbind
 * clears the six stored fields, while the listeners stay on the view.
 */
package app.caldalia.crm.android.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EventViewHolder$$ViewBinder<T extends EventViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if the id is missing from the layout and names the field in the message.
    view = finder.findRequiredView(source, R.id.imageIcon, "field 'imageIcon'");
    target.imageIcon = finder.castView(view, R.id.imageIcon, "field 'imageIcon'");
    view = finder.findRequiredView(source, R.id.textTitle, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.textTitle, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.textDate, "field 'textDate'");
    target.textDate = finder.castView(view, R.id.textDate, "field 'textDate'");
    view = finder.findRequiredView(source, R.id.textTime, "field 'textTime'");
    target.textTime = finder.castView(view, R.id.textTime, "field 'textTime'");
    view = finder.findRequiredView(source, R.id.viewStage, "field 'viewStage'");
    target.viewStage = view;
    view = finder.findRequiredView(source, R.id.event_item_layout, "field 'eventBackground', method 'onClick', and method 'onLongClick'");
    target.eventBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The debouncing listener ignores repeat taps that come too close together.
        target.onClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        // The holder's boolean decides whether the long press is consumed.
        return target.onLongClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.imageIcon = null;
    target.textTitle = null;
    target.textDate = null;
    target.textTime = null;
    target.viewStage = null;
    target.eventBackground = null;
  }
}
