/*
 * Assigns a SettingsActivity's toolbar and settings list from its views on bind and clears both
 * fields on unbind. The toolbar is looked up by the templatesToolbar id, and a missing view fails
 * with the quoted field description.
 */
package app.caldalia.crm.android.pages.settings;

import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.templatesToolbar, "field 'settingsToolbar'");
    target.settingsToolbar = finder.castView(view, R.id.templatesToolbar, "field 'settingsToolbar'");
    view = finder.findRequiredView(source, R.id.settingsRecycler, "field 'settingsRecycler'");
    target.settingsRecycler = finder.castView(view, R.id.settingsRecycler, "field 'settingsRecycler'");
  }

  @Override public void unbind(T target) {
    target.settingsToolbar = null;
    target.settingsRecycler = null;
  }
}
