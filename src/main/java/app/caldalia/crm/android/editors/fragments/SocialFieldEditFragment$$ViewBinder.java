/*
 * Binds and unbinds the social edit fragment's single RecyclerView field: bind requires the view
 * with that id in the source and casts it, and unbind nulls it again when the fragment's view is
 * destroyed.
 */
package app.caldalia.crm.android.editors.fragments;

import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;

public class SocialFieldEditFragment$$ViewBinder<T extends SocialFieldEditFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edit_contact_recyclerView, "field 'aboutRecyclerView'");
        target.aboutRecyclerView = finder.castView(view, R.id.edit_contact_recyclerView, "field 'aboutRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.aboutRecyclerView = null;
    }
}
