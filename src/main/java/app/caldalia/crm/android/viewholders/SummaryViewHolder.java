/*
 * Shows one name and value pair in a summary list. init first returns the reused row to a visible,
 * empty state. It then hides the name when it is null or empty and fills in whichever parts are
 * given.
 */
package app.caldalia.crm.android.viewholders;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.caldalia.crm.android.R;

import butterknife.Bind;
import butterknife.ButterKnife;

public class SummaryViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.summaryName)
    protected TextView fieldName;
    @Bind(R.id.summaryValue)
    protected TextView fieldValue;

    public SummaryViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void init(String fieldNameString, String fieldValueString) {
        resetHolder();
        if (!TextUtils.isEmpty(fieldNameString)) {
            fieldName.setText(fieldNameString);
        } else {
            fieldName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(fieldValueString)) {
            fieldValue.setText(fieldValueString);
        }
    }

    private void resetHolder() {
        // Visibility must be restored here because an earlier call with an empty name set this
        // field to GONE.
        fieldName.setVisibility(View.VISIBLE);
        fieldName.setText("");
        fieldValue.setText("");
    }
}
