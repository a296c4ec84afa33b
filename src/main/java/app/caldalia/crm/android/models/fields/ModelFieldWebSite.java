/*
 * Holds a web-site value with a type and label, set through its public fields or restored from a
 * Parcel. The Parcel constructor and writeToParcel share one field order, and equals compares all
 * three fields null-safely.
 */
package app.caldalia.crm.android.models.fields;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

@com.fasterxml.jackson.annotation.JsonIgnoreProperties({"stability"})
public class ModelFieldWebSite implements Parcelable {

    public String value;
    public int type;
    public String label;

    public ModelFieldWebSite() { }

    // Reads nothing from the ContentValues, so the result has a null value, a null label and type
    // 0, the same as from the no-argument constructor.
    public ModelFieldWebSite(ContentValues cv) {

    }

    protected ModelFieldWebSite(Parcel in) {
        value = in.readString();
        type = in.readInt();
        label = in.readString();
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor: value, type, label.
        dest.writeString(value);
        dest.writeInt(type);
        dest.writeString(label);
    }

    public static final Creator<ModelFieldWebSite> CREATOR = new Creator<ModelFieldWebSite>() {
        @Override
        public ModelFieldWebSite createFromParcel(Parcel in) {
            return new ModelFieldWebSite(in);
        }

        @Override
        public ModelFieldWebSite[] newArray(int size) {
            return new ModelFieldWebSite[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        boolean result;
        if (o instanceof ModelFieldWebSite) {
            ModelFieldWebSite model = ((ModelFieldWebSite) o);
            // Because the comparison is null-safe, two objects built from ContentValues are equal
            // to each other.
            result = TextUtils.equals(getLabel(), model.getLabel())
                    && TextUtils.equals(getValue(), model.getValue())
                    && getType() == model.getType();
        } else {
            result = super.equals(o);
        }
        return result;
    }
}
