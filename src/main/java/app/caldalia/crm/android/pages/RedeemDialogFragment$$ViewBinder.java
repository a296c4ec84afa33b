/*
 * Binds the redeem dialog's views from its inflated layout onto the fragment's fields and wires
 * its two buttons to the fragment's click methods. bind finds each required view by id and casts
 * it to the field's type. It also gives the positive and negative buttons debouncing listeners
 * that call redeemPositiveClick and redeemNegativeClick. unbind later drops only the field
 * references.
 */
package app.caldalia.crm.android.pages;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rengwuxian.materialedittext.MaterialEditText;

public class RedeemDialogFragment$$ViewBinder<T extends RedeemDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, and the quoted description
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.redeemHeaderTextView, "field 'redeemHeaderTextView'");
    target.redeemHeaderTextView = finder.castView(view, R.id.redeemHeaderTextView, "field 'redeemHeaderTextView'");
    view = finder.findRequiredView(source, R.id.infoViewAnimator, "field 'infoViewAnimator'");
    target.infoViewAnimator = finder.castView(view, R.id.infoViewAnimator, "field 'infoViewAnimator'");
    view = finder.findRequiredView(source, R.id.redeemCodeEditText, "field 'redeemCodeEditText'");
    target.redeemCodeEditText = finder.castView(view, R.id.redeemCodeEditText, "field 'redeemCodeEditText'");
    view = finder.findRequiredView(source, R.id.redeemInfoTextView, "field 'redeemInfoTextView'");
    target.redeemInfoTextView = finder.castView(view, R.id.redeemInfoTextView, "field 'redeemInfoTextView'");
    // One view serves both a field and a click method, so the description names both.
    view = finder.findRequiredView(source, R.id.redeemPositiveButton, "field 'redeemPositiveButton' and method 'redeemPositiveClick'");
    target.redeemPositiveButton = finder.castView(view, R.id.redeemPositiveButton, "field 'redeemPositiveButton'");
    // A debouncing listener ignores a second tap that arrives before the first has been handled,
    // so one burst of taps starts only one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.redeemPositiveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.redeemLoading, "field 'redeemLoading'");
    target.redeemLoading = finder.castView(view, R.id.redeemLoading, "field 'redeemLoading'");
    // Only a method is bound here, with no field, so unbind has nothing to clear for this button.
    view = finder.findRequiredView(source, R.id.redeemNegativeButton, "method 'redeemNegativeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.redeemNegativeClick();
      }
    });
  }

  /**
   * Listeners stay on the views; only the fragment's references are set to null.
   */
  @Override public void unbind(T target) {
    target.redeemHeaderTextView = null;
    target.infoViewAnimator = null;
    target.redeemCodeEditText = null;
    target.redeemInfoTextView = null;
    target.redeemPositiveButton = null;
    target.redeemLoading = null;
  }
}
