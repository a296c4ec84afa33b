/*
 * Binds the contact editor's toolbar, floating button, pager and tab views into the activity's
 * fields by resource id, and wires the button's clicks to onFabPressed. bind must run after the
 * layout is set, because each lookup requires the view to exist and fails with the quoted field
 * text when it is absent.
 */
package app.caldalia.crm.android.editors;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ContactEditActivity$$ViewBinder<T extends app.caldalia.crm.android.editors.ContactEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_actionbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar_actionbar, "field 'mToolbar'");
    // One view lookup serves both the editorFab field and the click handler, so the handler is
    // attached to the same button that is stored.
    view = finder.findRequiredView(source, R.id.edit_fab, "field 'editorFab' and method 'onFabPressed'");
    target.editorFab = finder.castView(view, R.id.edit_fab, "field 'editorFab'");
    // The debouncing listener drops clicks that follow another one too closely, so a quick double
    // tap runs onFabPressed only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFabPressed();
        }
      });
    view = finder.findRequiredView(source, R.id.pagerEdit, "field 'pagerEdit'");
    target.pagerEdit = finder.castView(view, R.id.pagerEdit, "field 'pagerEdit'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabLayout, "field 'tabs'");
  }

  /**
   * Only the four fields are cleared here; the click listener stays attached to the button view.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.editorFab = null;
    target.pagerEdit = null;
    target.tabs = null;
  }
}
