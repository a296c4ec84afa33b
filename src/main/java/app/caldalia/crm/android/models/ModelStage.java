/*
 * Holds a stage's title, color and pos, which ModelProduct uses to order and pick stages, and
 * writes them to a Parcel after the BaseModel fields.
 */
package app.caldalia.crm.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelStage extends BaseModel implements Parcelable {

    public String title;
    public int color;
    public int pos;

    public ModelStage() {
    }

    /**
     * Sets only the three stage fields; ModelProduct uses this constructor for its fallback first
     * stage.
     */
    public ModelStage(String title, int color, int pos) {
        this.title = title;
        this.color = color;
        this.pos = pos;
    }

    /**
     * Must read title, color and pos in the same order writeToParcel writes them, after the
     * BaseModel fields.
     */
    protected ModelStage(Parcel in) {
        super(in);
        title = in.readString();
        color = in.readInt();
        pos = in.readInt();
    }

    public static final Creator<ModelStage> CREATOR = new Creator<ModelStage>() {
        @Override
        public ModelStage createFromParcel(Parcel in) {
            return new ModelStage(in);
        }

        @Override
        public ModelStage[] newArray(int size) {
            return new ModelStage[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public int getColor() {
        return color;
    }

    public int getPos() {
        return pos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeInt(color);
        dest.writeInt(pos);
    }
}
