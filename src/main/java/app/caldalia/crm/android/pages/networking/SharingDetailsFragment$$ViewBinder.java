/*
 * Connects SharingDetailsFragment's annotated fields and click handler to the views of an inflated
 * layout. bind finds each required view by id, casts it and assigns it on the target, then puts a
 * debouncing click listener on the contacts opener that calls openContactApp.
 */
package app.caldalia.crm.android.pages.networking;

import android.view.View;
import android.widget.EditText;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rengwuxian.materialedittext.MaterialEditText;

public class SharingDetailsFragment$$ViewBinder<T extends SharingDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field or method in the error ButterKnife raises when the id
    // is absent from the layout.
    view = finder.findRequiredView(source, R.id.shareToEditText, "field 'shareToEditText'");
    target.shareToEditText = finder.castView(view, R.id.shareToEditText, "field 'shareToEditText'");
    view = finder.findRequiredView(source, R.id.shareTitleEditText, "field 'shareTitleEditText'");
    target.shareTitleEditText = finder.castView(view, R.id.shareTitleEditText, "field 'shareTitleEditText'");
    view = finder.findRequiredView(source, R.id.sharingCommentsEditText, "field 'sharingCommentsEditText'");
    target.sharingCommentsEditText = finder.castView(view, R.id.sharingCommentsEditText, "field 'sharingCommentsEditText'");
    view = finder.findRequiredView(source, R.id.shareToContactsOpener, "method 'openContactApp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openContactApp();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays on its view and still refers to the
   * target.
   */
  @Override public void unbind(T target) {
    target.shareToEditText = null;
    target.shareTitleEditText = null;
    target.sharingCommentsEditText = null;
  }
}
