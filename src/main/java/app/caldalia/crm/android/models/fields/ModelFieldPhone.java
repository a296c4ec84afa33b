/*
 * Holds one phone entry: the number, a FieldKeys type code and an optional custom label. The
 * ContentValues constructor converts a contacts-provider Phone row's type into that code set. The
 * Parcel constructor and writeToParcel carry the three fields in one matching order, and equals
 * compares all three null-safely.
 */
package app.caldalia.crm.android.models.fields;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

@com.fasterxml.jackson.annotation.JsonIgnoreProperties({"stability"})
public class ModelFieldPhone implements Parcelable, FieldKeys {

    public String number;
    public int type;
    public String label;

    public ModelFieldPhone() { }

    protected ModelFieldPhone(Parcel in) {
        number = in.readString();
        type = in.readInt();
        label = in.readString();
    }

    public String getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public ModelFieldPhone(ContentValues cv) {

        number = cv.getAsString(Phone.NUMBER);
        // A missing TYPE defaults to Phone.TYPE_WORK, unlike e-mail, which defaults to other.
        Integer dbType = cv.getAsInteger(Phone.TYPE);
        if (dbType == null) dbType = Phone.TYPE_WORK;
        // Provider codes differ from FieldKeys codes; for example, Phone.TYPE_MOBILE, stored as 2,
        // becomes TYPE_MOBILE, which is 10.
        switch (dbType) {
            case Phone.TYPE_HOME:
                type = TYPE_HOME;
                break;
            case Phone.TYPE_MOBILE:
                type = TYPE_MOBILE;
                break;
            case Phone.TYPE_WORK:
                type = TYPE_WORK;
                break;
            case Phone.TYPE_OTHER:
                type = TYPE_OTHER;
                break;
            case Phone.TYPE_CUSTOM:
                type = TYPE_CUSTOM;
                break;
            // Unlisted provider values, such as Phone.TYPE_FAX_WORK, become TYPE_OTHER and lose
            // their distinction.
            default:
                type = TYPE_OTHER;
                break;
        }
        // Only a custom type keeps the provider's label; all other types store null.
        label = type == TYPE_CUSTOM ? cv.getAsString(Phone.LABEL) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor's reads.
        dest.writeString(number);
        dest.writeInt(type);
        dest.writeString(label);
    }

    public static final Creator<ModelFieldPhone> CREATOR = new Creator<ModelFieldPhone>() {
        @Override
        public ModelFieldPhone createFromParcel(Parcel in) {
            return new ModelFieldPhone(in);
        }

        @Override
        public ModelFieldPhone[] newArray(int size) {
            return new ModelFieldPhone[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        boolean result;
        if (o instanceof ModelFieldPhone) {
            ModelFieldPhone model = ((ModelFieldPhone) o);
            // Compares label, number and type null-safely, so two distinct objects with equal
            // fields match.
            result = TextUtils.equals(getLabel(), model.getLabel())
                    && TextUtils.equals(getNumber(), model.getNumber())
                    && getType() == model.getType();
        } else {
            result = super.equals(o);
        }
        return result;
    }
}
