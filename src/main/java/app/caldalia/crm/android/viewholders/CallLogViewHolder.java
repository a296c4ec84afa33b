/*
 * Shows one call log entry in a RecyclerView row: an optional date header, a direction icon and
 * label, the time of the call and its duration. newInstance inflates the row layout and the
 * constructor binds its views. set fills them from a CallLogModel each time the row is shown.
 */
package app.caldalia.crm.android.viewholders;

import android.provider.CallLog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.models.CallLogModel;
import app.caldalia.crm.android.utils.UtilsDate;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Locale;

public class CallLogViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.textDate)
    protected TextView textDate;

    @Bind(R.id.event_type_imageView)
    ImageView eventType;

    @Bind(R.id.dateText)
    TextView dateText;

    @Bind(R.id.callTypeText)
    TextView callTypeText;

    @Bind(R.id.durationText)
    TextView durationText;

    public CallLogViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static CallLogViewHolder newInstance(ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // The parent supplies the layout parameters, but false leaves attaching the row to the
        // RecyclerView.
        return new CallLogViewHolder(inflater.inflate(R.layout.list_item_call_log, viewGroup, false));
    }

    public void set(boolean showDate, CallLogModel call) {
        // When showDate is false the header is hidden instead of being left with an earlier text.
        textDate.setVisibility(showDate ? View.VISIBLE : View.GONE);
        if(showDate) {
            textDate.setText(UtilsDate.prettyDate(itemView.getContext(), call.getDate()));
        }

        // Every call type other than outgoing counts as incoming for the icon and label, missed
        // calls included.
        boolean incoming = call.getType() != CallLog.Calls.OUTGOING_TYPE;
        eventType.setImageResource(incoming ? R.drawable.ic_call_missed_black_24dp : R.drawable.ic_call_missed_outgoing_black_24dp);
        callTypeText.setText(incoming ? R.string.incoming_type : R.string.outgoing_type);
        // Only missed calls are tinted red; every other type is tinted green.
        int color = ContextCompat.getColor(
                itemView.getContext(),
                call.getType() == CallLog.Calls.MISSED_TYPE ? android.R.color.holo_red_light : android.R.color.holo_green_light);
        eventType.setColorFilter(color);
        dateText.setText(UtilsDate.formatTime(itemView.getContext(), call.getDate()));
        String[] arr = splitToComponentTimes(call.getDuration());
        // Minutes and seconds, with hours in front from one hour on. For example, 125 s gives 02:05
        // and 3725 s gives 01:02:05.
        durationText.setText(call.getDuration() >= 3600
                ? String.format(Locale.getDefault(), "%s:%s:%s", arr[0], arr[1], arr[2])
                : String.format(Locale.getDefault(), "%s:%s", arr[1], arr[2]));
    }

    /**
     * Splits a duration in seconds into zero-padded hours, minutes and seconds, so 59 s gives 00,
     * 00, 59. Only values below ten are padded, so 36000 s gives hours "10" and larger hour counts
     * grow past two digits.
     */
    private static String[] splitToComponentTimes(long time) {
        int hours = (int) time / 3600;
        int remainder = (int) time - hours * 3600;
        int mins = remainder / 60;
        remainder = remainder - mins * 60;
        int secs = remainder;

        return new String[] {String.valueOf(hours < 10 ? "0" + hours : hours),
                String.valueOf(mins < 10 ? "0" + mins : mins),
                String.valueOf(secs < 10 ? "0" + secs : secs)};
    }
}
