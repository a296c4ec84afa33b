/*
 * Holds a time-zone value with a type and a label. It has no ContentValues constructor, so it is
 * filled through its public fields, by Jackson (which skips a "stability" property), or from a
 * Parcel. writeToParcel and the Parcel constructor share one field order, and equals compares all
 * three fields.
 */
package app.caldalia.crm.android.models.fields;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

@com.fasterxml.jackson.annotation.JsonIgnoreProperties({"stability"})
public class ModelFieldTimeZone implements Parcelable {

    public String timeZone;
    public int type;
    public String label;

    public ModelFieldTimeZone() { }

    protected ModelFieldTimeZone(Parcel in) {
        timeZone = in.readString();
        type = in.readInt();
        label = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order (timeZone, type, label) must match the reads in the Parcel constructor.
        dest.writeString(timeZone);
        dest.writeInt(type);
        dest.writeString(label);
    }

    public static final Creator<ModelFieldTimeZone> CREATOR = new Creator<ModelFieldTimeZone>() {
        @Override
        public ModelFieldTimeZone createFromParcel(Parcel in) {
            return new ModelFieldTimeZone(in);
        }

        @Override
        public ModelFieldTimeZone[] newArray(int size) {
            return new ModelFieldTimeZone[size];
        }
    };

    public int getType() {
        return type;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object o) {
        boolean result;
        if (o instanceof ModelFieldTimeZone) {
            ModelFieldTimeZone model = ((ModelFieldTimeZone) o);
            // TextUtils.equals lets null labels or null time zones match each other without
            // throwing.
            result = TextUtils.equals(getLabel(), model.getLabel())
                    && TextUtils.equals(getTimeZone(), model.getTimeZone())
                    && getType() == model.getType();
        } else {
            // Anything that is not a ModelFieldTimeZone compares by identity.
            result = super.equals(o);
        }
        return result;
    }
}
