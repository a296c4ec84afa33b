/*
 * Connects the sharing-back screen's coordinator layout and toolbar to the activity's fields and
 * makes the floating button call shareContacts; unbind clears both fields but leaves the click
 * listener on the view.
 */
package app.caldalia.crm.android.pages.networking;

import android.view.View;

import app.caldalia.crm.android.R;

public class SharingBackActivity$$ViewBinder<T extends app.caldalia.crm.android.pages.networking.SharingBackActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sharingCoordinator, "field 'sharingCoordinator'");
    target.sharingCoordinator = finder.castView(view, R.id.sharingCoordinator, "field 'sharingCoordinator'");
    view = finder.findRequiredView(source, R.id.sharingToolbar, "field 'sharingToolbar'");
    target.sharingToolbar = finder.castView(view, R.id.sharingToolbar, "field 'sharingToolbar'");
    // The button has no field of its own; it is looked up only to attach the click handler, and
    // the debouncing listener drops repeat clicks that arrive in quick succession.
    view = finder.findRequiredView(source, R.id.sharingFAB, "method 'shareContacts'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.shareContacts();
        }
      });
  }

  @Override public void unbind(T target) {
    target.sharingCoordinator = null;
    target.sharingToolbar = null;
  }
}
