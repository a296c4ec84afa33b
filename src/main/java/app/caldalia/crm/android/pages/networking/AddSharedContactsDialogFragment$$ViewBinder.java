/*
 * Binds the shared-contacts dialog fragment to its inflated layout. For each of the four views it
 * looks up the required view by id in the source, casts it to the field's type and assigns it to
 * the target. The add button also gets a click listener that calls addSharedContacts. unbind
 * clears all four fields, so the fragment keeps no views once they are destroyed.
 */
package app.caldalia.crm.android.pages.networking;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AddSharedContactsDialogFragment$$ViewBinder<T extends AddSharedContactsDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addSharedRecyclerView, "field 'sharedRecyclerView'");
    target.sharedRecyclerView = finder.castView(view, R.id.addSharedRecyclerView, "field 'sharedRecyclerView'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = view;
    // One lookup serves both the field and the click handler, so the lookup's error text names
    // both.
    view = finder.findRequiredView(source, R.id.sharingAddButton, "field 'sharingAddButton' and method 'addSharedContacts'");
    target.sharingAddButton = finder.castView(view, R.id.sharingAddButton, "field 'sharingAddButton'");
    // The debouncing listener ignores repeated taps in quick succession, so one burst of taps
    // starts only one add.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.addSharedContacts();
      }
    });
    view = finder.findRequiredView(source, R.id.dialogToolbar, "field 'dialogToolbar'");
    target.dialogToolbar = finder.castView(view, R.id.dialogToolbar, "field 'dialogToolbar'");
  }

  @Override
  public void unbind(T target) {
    target.sharedRecyclerView = null;
    target.emptyView = null;
    target.sharingAddButton = null;
    target.dialogToolbar = null;
  }
}
