/*
 * Finds the subscription list's RecyclerView by id in the inflated layout, casts it and stores it
 * on the fragment's field in bind, then clears that field in unbind.
 */
package app.caldalia.crm.android.pages;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;

public class SubscriptionFragment$$ViewBinder<T extends SubscriptionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.subscriptionRecycler, "field 'subscriptionRecycler'");
    target.subscriptionRecycler = finder.castView(view, R.id.subscriptionRecycler, "field 'subscriptionRecycler'");
  }

  @Override public void unbind(T target) {
    target.subscriptionRecycler = null;
  }
}
