/*
 * Binds FragmentTemplateList's templatesList field to its view and wires the create button to
 * createTemplate through a click listener that ignores rapid repeat taps. unbind clears the field
 * again.
 */
package app.caldalia.crm.android.pages.contacts;

import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FragmentTemplateList$$ViewBinder<T extends FragmentTemplateList> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the view is absent, so both ids must exist in the inflated
    // layout.
    view = finder.findRequiredView(source, R.id.templatesList, "field 'templatesList'");
    target.templatesList = finder.castView(view, R.id.templatesList, "field 'templatesList'");
    view = finder.findRequiredView(source, R.id.createTemplate, "method 'createTemplate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.createTemplate();
      }
    });
  }

  @Override public void unbind(T target) {
    target.templatesList = null;
  }
}
