/*
 * Connects SharingFragment's three view fields, its tutorial touch handler and its add button to
 * the views of an inflated layout. bind looks up each view by id and assigns it to the target,
 * sets a touch listener on the tutorial overlay and puts a debouncing click listener on the
 * floating button; unbind clears only the fields.
 */
package app.caldalia.crm.android.pages.networking;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SharingFragment$$ViewBinder<T extends SharingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sharingRecycler, "field 'sharingRecyclerView'");
    target.sharingRecyclerView = finder.castView(view, R.id.sharingRecycler, "field 'sharingRecyclerView'");
    view = finder.findRequiredView(source, R.id.emptySharesList, "field 'emptyTextView'");
    target.emptyTextView = finder.castView(view, R.id.emptySharesList, "field 'emptyTextView'");
    view = finder.findRequiredView(source, R.id.tutorialSharing, "field 'tutorialSharing' and method 'onTutorialTouch'");
    // The overlay is stored as a plain View, so no cast is needed.
    target.tutorialSharing = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(
        View p0,
        MotionEvent p1
      ) {
        // The handler's result is passed on; since onTutorialTouch returns true, each touch on the
        // overlay is consumed.
        return target.onTutorialTouch();
      }
    });
    view = finder.findRequiredView(source, R.id.newShareFab, "method 'onFabClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onFabClick();
      }
    });
  }

  /**
   * The touch and click listeners stay attached to their views after this.
   */
  @Override public void unbind(T target) {
    target.sharingRecyclerView = null;
    target.emptyTextView = null;
    target.tutorialSharing = null;
  }
}
