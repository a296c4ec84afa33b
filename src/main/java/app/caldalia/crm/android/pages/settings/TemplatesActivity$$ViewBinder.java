/*
 * Binds TemplatesActivity's toolbar and viewPager fields to the views with the matching ids, and
 * unbind sets both back to null. Both views are required, so binding throws if either one is
 * missing from the layout.
 */
package app.caldalia.crm.android.pages.settings;

import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;

public class TemplatesActivity$$ViewBinder<T extends TemplatesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.templatesToolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.templatesToolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.templatesViewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.templatesViewPager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.viewPager = null;
  }
}
