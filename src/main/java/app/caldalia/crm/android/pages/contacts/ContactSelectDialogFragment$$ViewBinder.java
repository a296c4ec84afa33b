/*
 * Binds the three views of ContactSelectDialogFragment from its inflated layout. The recycler and
 * switch are found by id and cast to their field types, and the separator is kept as a plain View.
 * unbind clears the same three fields, so the fragment holds no view references afterwards.
 */
package app.caldalia.crm.android.pages.contacts;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;

public class ContactSelectDialogFragment$$ViewBinder<T extends ContactSelectDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.phoneRecycler, "field 'phoneNumberRecycler'");
    target.phoneNumberRecycler = finder.castView(view, R.id.phoneRecycler, "field 'phoneNumberRecycler'");
    view = finder.findRequiredView(source, R.id.withTemplateSwitch, "field 'useTemplateSwith'");
    target.useTemplateSwith = finder.castView(view, R.id.withTemplateSwitch, "field 'useTemplateSwith'");
    view = finder.findRequiredView(source, R.id.separator, "field 'separator'");
    target.separator = view;
  }

  @Override public void unbind(T target) {
    target.phoneNumberRecycler = null;
    target.useTemplateSwith = null;
    target.separator = null;
  }
}
