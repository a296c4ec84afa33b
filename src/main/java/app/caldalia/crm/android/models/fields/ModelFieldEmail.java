/*
 * Holds one e-mail entry: the address, a FieldKeys type code and an optional custom label. The
 * ContentValues constructor turns a contacts-provider Email row's type into that code set. The
 * Parcel constructor and writeToParcel carry the three fields in one order, and equals compares
 * all three of them null-safely.
 */
package app.caldalia.crm.android.models.fields;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.text.TextUtils;

@com.fasterxml.jackson.annotation.JsonIgnoreProperties({"stability"})
public class ModelFieldEmail implements Parcelable, FieldKeys {

    public String address;
    public int type;
    public String label;

    public ModelFieldEmail() { }

    protected ModelFieldEmail(Parcel in) {
        address = in.readString();
        type = in.readInt();
        label = in.readString();
    }

    public String getAddress() {
        return address;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public ModelFieldEmail(ContentValues cv) {
        address = cv.getAsString(Email.ADDRESS);
        // An absent TYPE is treated as Email.TYPE_OTHER, so the switch never unboxes null.
        Integer dbType = cv.getAsInteger(Email.TYPE);
        if (dbType == null) dbType = Email.TYPE_OTHER;
        // Maps provider values onto FieldKeys codes; for example, Email.TYPE_WORK, stored as 2,
        // becomes TYPE_WORK, which is 1.
        switch (dbType) {
            case Email.TYPE_HOME:
                type = TYPE_HOME;
                break;
            case Email.TYPE_WORK:
                type = TYPE_WORK;
                break;
            case Email.TYPE_OTHER:
                type = TYPE_OTHER;
                break;
            case Email.TYPE_CUSTOM:
                type = TYPE_CUSTOM;
                break;
            // Any other provider value, such as Email.TYPE_MOBILE, is folded into TYPE_OTHER.
            default:
                type = TYPE_OTHER;
        }
        // The label is kept only for custom entries; every other type leaves it null, so equals
        // ignores stray provider labels.
        label = type == TYPE_CUSTOM ? cv.getAsString(Email.LABEL) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses the same order the Parcel constructor reads: address, type, label.
        dest.writeString(address);
        dest.writeInt(type);
        dest.writeString(label);
    }

    public static final Creator<ModelFieldEmail> CREATOR = new Creator<ModelFieldEmail>() {
        @Override
        public ModelFieldEmail createFromParcel(Parcel in) {
            return new ModelFieldEmail(in);
        }

        @Override
        public ModelFieldEmail[] newArray(int size) {
            return new ModelFieldEmail[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        boolean result;
        if (o instanceof ModelFieldEmail) {
            ModelFieldEmail model = ((ModelFieldEmail) o);
            result = TextUtils.equals(getLabel(), model.getLabel())
                    && TextUtils.equals(getAddress(), model.getAddress())
                    && getType() == model.getType();
        } else {
            result = super.equals(o);
        }
        return result;
    }
}
