/*
 * Connects an EventResultViewHolder to its row views. The result text view and the remove button
 * are stored on the holder, and the remove button calls onRemoveItem. The content layout, kept in
 * no field, calls contentLayoutClick. unbind clears only the two stored fields.
 */
package app.caldalia.crm.android.viewholders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EventResultViewHolder$$ViewBinder<T extends EventResultViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.event_result_textView, "field 'resultTextView'");
    target.resultTextView = finder.castView(view, R.id.event_result_textView, "field 'resultTextView'");
    // The description names both the field and the method, so a missing id reports both uses.
    view = finder.findRequiredView(source, R.id.remove_item_imageButton, "field 'removeItemImageButton' and method 'onRemoveItem'");
    target.removeItemImageButton = finder.castView(view, R.id.remove_item_imageButton, "field 'removeItemImageButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRemoveItem();
      }
    });
    // This lookup only attaches a listener; the content layout is never stored on the holder.
    view = finder.findRequiredView(source, R.id.contentLayout, "method 'contentLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.contentLayoutClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.resultTextView = null;
    target.removeItemImageButton = null;
  }
}
