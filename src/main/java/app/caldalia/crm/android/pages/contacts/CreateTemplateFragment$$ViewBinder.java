/*
 * Binds CreateTemplateFragment's title and text views, and wires the create and cancel buttons to
 * createTemplate and cancelCreate through DebouncingOnClickListener.
 */
package app.caldalia.crm.android.pages.contacts;

import android.view.View;
import android.widget.TextView;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CreateTemplateFragment$$ViewBinder<T extends CreateTemplateFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.templateTitleTextView, "field 'templateTitle'");
    target.templateTitle = finder.castView(view, R.id.templateTitleTextView, "field 'templateTitle'");
    view = finder.findRequiredView(source, R.id.templateTextView, "field 'templateText'");
    target.templateText = finder.castView(view, R.id.templateTextView, "field 'templateText'");
    view = finder.findRequiredView(source, R.id.create_template, "method 'createTemplate'");
    // The debouncing listener drops further clicks until it re-enables itself on the next
    // main-thread pass, so a fast double tap saves only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.createTemplate();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_create, "method 'cancelCreate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelCreate();
      }
    });
  }

  /**
   * The buttons have no fields, so only the two text views are cleared; their click listeners stay
   * attached.
   */
  @Override public void unbind(T target) {
    target.templateTitle = null;
    target.templateText = null;
  }
}
