/*
 * Puts the stage list view of a StageListFragment into its stagesList field on bind and clears the
 * field on unbind. A missing view fails with the quoted description.
 */
package app.caldalia.crm.android.pages.settings;

import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;

public class StageListFragment$$ViewBinder<T extends StageListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stagesList, "field 'stagesList'");
    target.stagesList = finder.castView(view, R.id.stagesList, "field 'stagesList'");
  }

  @Override public void unbind(T target) {
    target.stagesList = null;
  }
}
