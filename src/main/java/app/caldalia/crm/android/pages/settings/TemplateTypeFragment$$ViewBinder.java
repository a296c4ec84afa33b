/*
 * Finds the RecyclerView with id templatesTypeList in the fragment's inflated view and stores it
 * in the templatesTypeList field; unbind sets the field back to null, which the fragment triggers
 * from onDestroy.
 */
package app.caldalia.crm.android.pages.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;

public class TemplateTypeFragment$$ViewBinder<T extends TemplateTypeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.templatesTypeList, "field 'templatesTypeList'");
    target.templatesTypeList = finder.castView(view, R.id.templatesTypeList, "field 'templatesTypeList'");
  }

  @Override public void unbind(T target) {
    target.templatesTypeList = null;
  }
}
