/*
 * Connects an EventInfoViewHolder to the views of its row layout. bind finds each view by id in
 * the given source, casts it to the field's type and stores it on the target. It then attaches
 * click and long-click handlers to the row's info layout, and these call back into the holder.
 * unbind clears the same fields. bind must run before any holder method touches its views.
 */
package app.caldalia.crm.android.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EventInfoViewHolder$$ViewBinder<T extends EventInfoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent and uses the description string to name the
    // field, so a layout missing any of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.event_date_textView, "field 'dateTextView'");
    target.dateTextView = finder.castView(view, R.id.event_date_textView, "field 'dateTextView'");
    view = finder.findRequiredView(source, R.id.event_avatar_background, "field 'avatarBackground'");
    // The field is a plain View, so no cast is needed.
    target.avatarBackground = view;
    view = finder.findRequiredView(source, R.id.event_contact_avatar, "field 'personAvatar'");
    target.personAvatar = finder.castView(view, R.id.event_contact_avatar, "field 'personAvatar'");
    view = finder.findRequiredView(source, R.id.event_type_imageView, "field 'typeImageView'");
    target.typeImageView = finder.castView(view, R.id.event_type_imageView, "field 'typeImageView'");
    view = finder.findRequiredView(source, R.id.event_contact_display_name, "field 'contactNameTextView'");
    target.contactNameTextView = finder.castView(view, R.id.event_contact_display_name, "field 'contactNameTextView'");
    view = finder.findRequiredView(source, R.id.event_info_textView, "field 'infoTextView'");
    target.infoTextView = finder.castView(view, R.id.event_info_textView, "field 'infoTextView'");
    view = finder.findRequiredView(source, R.id.event_time_textView, "field 'timeTextView'");
    target.timeTextView = finder.castView(view, R.id.event_time_textView, "field 'timeTextView'");
    view = finder.findRequiredView(source, R.id.event_info_layout, "field 'eventInfoLayout', method 'onClick', and method 'onLongClick'");
    target.eventInfoLayout = view;
    // The debouncing listener drops repeat taps that arrive too close together, so a quick double
    // tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        // The holder's result is returned as is, so the long press counts as consumed whenever
        // onLongClick returns true.
        return target.onLongClick();
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.dateTextView = null;
    target.avatarBackground = null;
    target.personAvatar = null;
    target.typeImageView = null;
    target.contactNameTextView = null;
    target.infoTextView = null;
    target.timeTextView = null;
    target.eventInfoLayout = null;
  }
}
