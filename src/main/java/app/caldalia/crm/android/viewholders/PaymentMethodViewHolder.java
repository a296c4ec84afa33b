/*
 * Shows one payment-method row: an optional header, the method name and a check mark when chosen.
 * init first resets every view to its hidden or empty state, so a recycled row shows nothing from
 * its last item. It then turns on only what the arguments call for. A tap broadcasts the stored
 * position under the app's broadcast permission.
 */
package app.caldalia.crm.android.viewholders;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.constants.AppActions;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class PaymentMethodViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.paymentTypeSelectedImg)
    protected ImageView paymentTypeSelected;
    @Bind(R.id.paymentMethodHeader)
    protected TextView paymentMethodHeader;
    @Bind(R.id.paymentTypeTextView)
    protected TextView paymentTypeTextView;
    @Bind(R.id.separator)
    protected View separator;

    /**
     * Set by init and read on tap, so the broadcast reports the position of the latest binding.
     */
    private int pos;
    private Context c;

    public PaymentMethodViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        c = itemView.getContext();
    }

    public void init(int pos, String header, String type, boolean selected) {

        resetViewHolder();

        this.pos = pos;

        // TextUtils.isEmpty treats null and "" alike, so either keeps the header hidden.
        if (!TextUtils.isEmpty(header)) {
            paymentMethodHeader.setText(header);
            paymentMethodHeader.setVisibility(View.VISIBLE);

            // The separator appears only above a header that is not first: a header at pos 0 shows
            // no line, one at pos 3 does, and a row without a header never shows it.
            if (pos != 0)
                separator.setVisibility(View.VISIBLE);

        }

        paymentTypeTextView.setText(type);

        if (selected)
            paymentTypeSelected.setVisibility(View.VISIBLE);
    }

    private void resetViewHolder() {
        paymentMethodHeader.setVisibility(View.GONE);
        paymentTypeTextView.setText("");
        paymentTypeSelected.setVisibility(View.GONE);
        separator.setVisibility(View.GONE);
    }

    @OnClick(R.id.paymentMethodListItem)
    protected void onPaymentMethodSelected() {
        Intent i = new Intent("app.caldalia.crm.android.constants.ACTION_PAYMENT_SELECTED");
        i.putExtra("values", pos);

        c.sendBroadcast(i, AppActions.PERMISSION_BROADCAST);
    }

}
