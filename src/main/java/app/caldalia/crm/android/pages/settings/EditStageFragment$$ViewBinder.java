/*
 * Binds an EditStageFragment's title field and wires its two buttons to cancelEdit and editStage.
 * Unbind clears only the field, and the click listeners stay on the views.
 */
package app.caldalia.crm.android.pages.settings;

import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EditStageFragment$$ViewBinder<T extends EditStageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stageTitleTextView, "field 'editStage'");
    target.editStage = finder.castView(view, R.id.stageTitleTextView, "field 'editStage'");
    view = finder.findRequiredView(source, R.id.cancel_edit, "method 'cancelEdit'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches the
    // target once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelEdit(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.editStage, "method 'editStage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editStage(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.editStage = null;
  }
}
