/*
 * Looks up the toolbar and the settings list in a CustomFieldsActivity's views and casts them into
 * its fields on bind. It clears both fields on unbind.
 */
package app.caldalia.crm.android.pages.settings;

import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;

public class CustomFieldsActivity$$ViewBinder<T extends CustomFieldsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The toolbar field is filled from the templatesToolbar id. findRequiredView fails with the
    // quoted description if the layout lacks that id.
    view = finder.findRequiredView(source, R.id.templatesToolbar, "field 'customFieldsToolbar'");
    target.customFieldsToolbar = finder.castView(view, R.id.templatesToolbar, "field 'customFieldsToolbar'");
    view = finder.findRequiredView(source, R.id.settingsRecycler, "field 'settingsRecycler'");
    target.settingsRecycler = finder.castView(view, R.id.settingsRecycler, "field 'settingsRecycler'");
  }

  @Override public void unbind(T target) {
    target.customFieldsToolbar = null;
    target.settingsRecycler = null;
  }
}
