/*
 * Connects the fragment's businessRecyclerView field to the view with id edit_contact_recyclerView
 * when bound and clears it when unbound; the quoted field description goes into the error
 * ButterKnife raises if that view is absent.
 */
package app.caldalia.crm.android.editors.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;

public class BusinessFieldEditFragment$$ViewBinder<T extends BusinessFieldEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_contact_recyclerView, "field 'businessRecyclerView'");
    target.businessRecyclerView = finder.castView(view, R.id.edit_contact_recyclerView, "field 'businessRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.businessRecyclerView = null;
  }
}
