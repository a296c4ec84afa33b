/*
 * Attaches the custom field row's text input and select button to the holder by id, and makes a
 * click on the button call onSelectClick. unbind clears both references. Binding fails with the
 * quoted description if either id is missing from the layout.
 */
package app.caldalia.crm.android.viewholders;

import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CustomizedFieldViewHolder$$ViewBinder<T extends CustomizedFieldViewHolder>
  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.customized_fields_editText, "field 'customizedFieldsEditText'");
    target.customizedFieldsEditText = finder.castView(view, R.id.customized_fields_editText, "field 'customizedFieldsEditText'");
    view = finder.findRequiredView(source, R.id.selectButton, "field 'selectButton' and method 'onSelectClick'");
    target.selectButton = finder.castView(view, R.id.selectButton, "field 'selectButton'");
    // The listener goes on the same button view that was just stored in selectButton.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelectClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.customizedFieldsEditText = null;
    target.selectButton = null;
  }
}
