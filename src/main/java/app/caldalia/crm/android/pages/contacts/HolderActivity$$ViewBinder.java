/*
 * Binds HolderActivity's pager and toolbar by id, casting each to its field type; unbind nulls
 * both.
 */
package app.caldalia.crm.android.pages.contacts;

import android.support.v7.widget.Toolbar;
import android.view.View;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.controls.NonSwipeableViewPager;

import butterknife.ButterKnife;

public class HolderActivity$$ViewBinder<T extends HolderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView fails if the view found under this id is not the field's type.
    view = finder.findRequiredView(source, R.id.pagerContainer, "field 'pager'");
    target.pager = finder.castView(view, R.id.pagerContainer, "field 'pager'");
    view = finder.findRequiredView(source, R.id.holderToolbar, "field 'holderToolbar'");
    target.holderToolbar = finder.castView(view, R.id.holderToolbar, "field 'holderToolbar'");
  }

  @Override public void unbind(T target) {
    target.pager = null;
    target.holderToolbar = null;
  }
}
