/*
 * Connects the fragment's recycler and empty-state text view to its fields when the view is bound,
 * and clears both fields on unbind.
 */
package app.caldalia.crm.android.pages.networking;

import android.view.View;

import app.caldalia.crm.android.R;

public class SharingContactSelectionFragment$$ViewBinder<T extends app.caldalia.crm.android.pages.networking.SharingContactSelectionFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks the id, so both views must exist in the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.sharingContactsRecycler, "field 'sharingContactsRecyclerView'");
    target.sharingContactsRecyclerView = finder.castView(view, R.id.sharingContactsRecycler, "field 'sharingContactsRecyclerView'");
    view = finder.findRequiredView(source, R.id.sharingContactsEmptyView, "field 'sharingContactsEmptyView'");
    target.sharingContactsEmptyView = finder.castView(view, R.id.sharingContactsEmptyView, "field 'sharingContactsEmptyView'");
  }

  @Override public void unbind(T target) {
    target.sharingContactsRecyclerView = null;
    target.sharingContactsEmptyView = null;
  }
}
