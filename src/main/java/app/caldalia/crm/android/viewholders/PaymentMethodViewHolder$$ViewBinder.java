/*
 * Wires a PaymentMethodViewHolder to its row views. Each required view is looked up by id, cast to
 * the field's type and stored on the holder, and taps on the whole list item are routed to
 * onPaymentMethodSelected. unbind clears the four view fields but leaves the click listener on the
 * view.
 */
package app.caldalia.crm.android.viewholders;

import android.view.View;

import app.caldalia.crm.android.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PaymentMethodViewHolder$$ViewBinder<T extends PaymentMethodViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted string names the field in the error raised when the layout lacks this id.
        view = finder.findRequiredView(source, R.id.paymentMethodHeader, "field 'paymentMethodHeader'");
        target.paymentMethodHeader = finder.castView(view, R.id.paymentMethodHeader, "field 'paymentMethodHeader'");
        view = finder.findRequiredView(source, R.id.paymentTypeTextView, "field 'paymentTypeTextView'");
        target.paymentTypeTextView = finder.castView(view, R.id.paymentTypeTextView, "field 'paymentTypeTextView'");
        view = finder.findRequiredView(source, R.id.paymentTypeSelectedImg, "field 'paymentTypeSelected'");
        target.paymentTypeSelected = finder.castView(view, R.id.paymentTypeSelectedImg, "field 'paymentTypeSelected'");
        view = finder.findRequiredView(source, R.id.separator, "field 'separator'");
        target.separator = view;
        view = finder.findRequiredView(source, R.id.paymentMethodListItem, "method 'onPaymentMethodSelected'");
        // The debouncing listener ignores taps that come before it re-enables itself, so a quick
        // double tap sends one broadcast.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onPaymentMethodSelected();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.paymentMethodHeader = null;
        target.paymentTypeTextView = null;
        target.paymentTypeSelected = null;
        target.separator = null;
    }
}
