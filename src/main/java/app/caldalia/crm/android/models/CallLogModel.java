package app.caldalia.crm.android.models;

/**
 * One call from the device call log: when it happened, its CallLog.Calls type and its length in
 * seconds.
 */
public class CallLogModel {

    private long date;
    private int type;
    private long duration;

    public CallLogModel(long date, int type, long duration) {
        this.date = date;
        this.type = type;
        this.duration = duration;
    }

    public long getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }
}
