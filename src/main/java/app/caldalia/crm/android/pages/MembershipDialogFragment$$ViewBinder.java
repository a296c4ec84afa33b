/*
 * Wires the membership dialog's text view and its two buttons to the matching fields of the
 * fragment, found by id in the given source view, and sends each button's click to the fragment's
 * handler. bind has to run before those fields are read, and unbind drops the references again.
 */
package app.caldalia.crm.android.pages;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MembershipDialogFragment$$ViewBinder<T extends MembershipDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.infoTextView, "field 'infoTextView'");
    target.infoTextView = finder.castView(view, R.id.infoTextView, "field 'infoTextView'");
    // findRequiredView throws if the id is absent from the layout, naming the field and the method
    // in its message, so a layout without this button fails when bind runs.
    view = finder.findRequiredView(source, R.id.dialog_button, "field 'dialogOkButton' and method 'onButtonClick'");
    target.dialogOkButton = finder.castView(view, R.id.dialog_button, "field 'dialogOkButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.cancel_dialog, "field 'cancelDialogButton' and method 'onCancelClick'");
    target.cancelDialogButton = finder.castView(view, R.id.cancel_dialog, "field 'cancelDialogButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCancelClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.infoTextView = null;
    target.dialogOkButton = null;
    target.cancelDialogButton = null;
  }
}
