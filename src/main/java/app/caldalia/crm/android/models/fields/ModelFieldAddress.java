/*
 * Holds one postal address as a single display string, plus its type and label. It is built from a
 * contacts-provider StructuredPostal row or restored from a Parcel. The ContentValues constructor
 * fills the fields, writeToParcel and the Parcel constructor carry them in one fixed order, and
 * equals compares all three.
 */
package app.caldalia.crm.android.models.fields;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.text.TextUtils;

@com.fasterxml.jackson.annotation.JsonIgnoreProperties({"stability"})
public class ModelFieldAddress implements Parcelable {

    public String addressString;
    // Holds the provider's own StructuredPostal type value, not a FieldKeys code.
    public int type;
    public String label;

    public ModelFieldAddress() { }

    public ModelFieldAddress(ContentValues cv) {
        String city = cv.getAsString(StructuredPostal.CITY);
        String street = cv.getAsString(StructuredPostal.STREET);
        // City comes first, so a row with city Springfield and street Main St gives "Springfield,
        // Main St".
        addressString = city + ", " + street;
        try {
            // A missing TYPE makes getAsInteger return null, and unboxing that null throws, so the
            // catch falls back to the home type.
            this.type = cv.getAsInteger(StructuredPostal.TYPE);
        } catch (Exception e) {
            this.type = StructuredPostal.TYPE_HOME;
            e.printStackTrace();
        }
        this.label = cv.getAsString(StructuredPostal.LABEL);
    }

    protected ModelFieldAddress(Parcel in) {
        this.addressString = in.readString();
        this.type = in.readInt();
        this.label = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (string, int, string) must match the reads in the Parcel constructor.
        dest.writeString(addressString);
        dest.writeInt(type);
        dest.writeString(label);
    }

    public static final Creator<ModelFieldAddress> CREATOR = new Creator<ModelFieldAddress>() {
        @Override
        public ModelFieldAddress createFromParcel(Parcel in) {
            return new ModelFieldAddress(in);
        }

        @Override
        public ModelFieldAddress[] newArray(int size) {
            return new ModelFieldAddress[size];
        }
    };

    public String getAddressString() {
        return addressString;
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
        if (o instanceof ModelFieldAddress) {
            ModelFieldAddress model = ((ModelFieldAddress) o);
            // TextUtils.equals treats two nulls as equal, so two addresses that both lack a label
            // still match.
            result = TextUtils.equals(getLabel(), model.getLabel())
                    && TextUtils.equals(getAddressString(), model.getAddressString())
                    && getType() == model.getType();
        } else {
            // Any other class falls to Object.equals, which compares identity, so the result here
            // is false.
            result = super.equals(o);
        }
        return result;
    }
}
