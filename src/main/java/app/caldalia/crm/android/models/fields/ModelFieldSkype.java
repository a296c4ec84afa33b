/*
 * Holds a Skype name with its type and label. It is taken from a contacts-provider Im row only
 * when that row's protocol is Skype, or it is restored from a Parcel. The Parcel constructor and
 * writeToParcel carry the three fields in one order, and equals compares them null-safely.
 */
package app.caldalia.crm.android.models.fields;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.text.TextUtils;

@com.fasterxml.jackson.annotation.JsonIgnoreProperties({"stability"})
public class ModelFieldSkype implements Parcelable {

    public String skypeName;
    // Holds the provider's raw Im type value, not a FieldKeys code; this class does not implement
    // FieldKeys.
    public int type;
    public String label;

    public ModelFieldSkype() {
    }

    public ModelFieldSkype(ContentValues cv) {
        String value = cv.getAsString(Im.DATA1);
        // This local variable shadows the field, which is why the assignment below uses this.type.
        Integer type = cv.getAsInteger(Im.DATA2);
        if (type == null) type = Im.TYPE_OTHER;
        try {
            // The protocol column is read as a string and then parsed, so a null or non-numeric
            // value throws and lands in the catch.
            int protocol = Integer.parseInt(cv.getAsString(Im.PROTOCOL));
            switch (protocol) {
                case Im.PROTOCOL_SKYPE:
                    this.skypeName = value;
                    this.type = type;
                    break;
                // Rows for any other protocol leave skypeName null and type 0.
                default:
                    break;
            }
        } catch (Exception e) {
            // missing or non-numeric protocol: the field stays empty
        }
    }

    protected ModelFieldSkype(Parcel in) {
        skypeName = in.readString();
        type = in.readInt();
        label = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The label is written even though the ContentValues constructor never sets it.
        dest.writeString(skypeName);
        dest.writeInt(type);
        dest.writeString(label);
    }

    public static final Creator<ModelFieldSkype> CREATOR = new Creator<ModelFieldSkype>() {
        @Override
        public ModelFieldSkype createFromParcel(Parcel in) {
            return new ModelFieldSkype(in);
        }

        @Override
        public ModelFieldSkype[] newArray(int size) {
            return new ModelFieldSkype[size];
        }
    };

    public String getSkypeName() {
        return skypeName;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object o) {
        boolean result;
        if (o instanceof ModelFieldSkype) {
            ModelFieldSkype model = ((ModelFieldSkype) o);
            result = TextUtils.equals(getLabel(), model.getLabel())
                    && TextUtils.equals(getSkypeName(), model.getSkypeName())
                    && getType() == model.getType();
        } else {
            result = super.equals(o);
        }
        return result;
    }
}
