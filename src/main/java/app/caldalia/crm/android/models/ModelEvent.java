package app.caldalia.crm.android.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.caldalia.crm.android.R;

/**
 * An event in the contact's history, stored under "events/<uid>". Types: 0 moved up (or back from
 * lost), 1 moved down, 2 lost, 3 call, 4 email, 5 meeting, 6 chat, 7 comment. Duration is the
 * call's length in milliseconds, -1 when there is none.
 */
public class ModelEvent extends BaseModel implements Parcelable {

    public long type;
    public long timestamp;
    public String contactUid;
    public String productUid;
    public String stageUid;
    public String note;
    public long duration;

    public ModelEvent() {
    }

    /**
     * A stage-change event: the note names the stage the contact moved to.
     */
    public ModelEvent(Context c, int type, ModelContactBasic model, ModelProduct product, ModelStage stage,
                      long duration) {
        this(c, type, model, product, stage, c.getString(R.string.note_stage_changed, stage.title), duration);
    }

    /**
     * Stamped with the current time. The product may still be null (its uid is filled in later).
     */
    public ModelEvent(Context c, int type, ModelContactBasic model, ModelProduct product, ModelStage stage,
                      String note, long duration) {
        this.type = type;
        this.timestamp = System.currentTimeMillis();
        this.contactUid = model.uid();
        this.productUid = product != null ? product.uid() : null;
        this.stageUid = stage.uid();
        this.note = note;
        this.duration = duration;
    }

    /**
     * Reads base fields, type, timestamp, contact, product and stage uids, note, duration, the
     * order writeToParcel writes them.
     */
    protected ModelEvent(Parcel in) {
        super(in);
        type = in.readLong();
        timestamp = in.readLong();
        contactUid = in.readString();
        productUid = in.readString();
        stageUid = in.readString();
        note = in.readString();
        duration = in.readLong();
    }

    public static final Creator<ModelEvent> CREATOR = new Creator<ModelEvent>() {
        @Override
        public ModelEvent createFromParcel(Parcel in) {
            return new ModelEvent(in);
        }

        @Override
        public ModelEvent[] newArray(int size) {
            return new ModelEvent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(type);
        dest.writeLong(timestamp);
        dest.writeString(contactUid);
        dest.writeString(productUid);
        dest.writeString(stageUid);
        dest.writeString(note);
        dest.writeLong(duration);
    }

    public Integer getType() {
        return (int) type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
