/*
 * Holds an integer type and a string-to-string map of values. It is filled through setType and the
 * add methods, and it crosses a Parcel with the type written first and the map written after it by
 * the Utils helpers.
 */
package app.caldalia.crm.android.models.fields;

import android.os.Parcel;
import android.os.Parcelable;

import app.caldalia.crm.android.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@com.fasterxml.jackson.annotation.JsonIgnoreProperties({"stability"})
public class ModelFieldReference implements Parcelable{

    private int type;
    // Starts empty, so the add methods and the Parcel constructor can put into it at once.
    private Map<String, String> values = new HashMap<>();

    public ModelFieldReference() { }

    public ModelFieldReference(Parcel in) {
        this.type = in.readInt();
        Utils.readMapFromParcel(in, values);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void addToValues(String key, String value) {
        values.put(key, value);
    }

    // Pairs keys with values by index, and if the two lists differ in length nothing is added. A
    // key already present is overwritten by put.
    public void addListToValues(List<String> keys, List<String> vals) {
        int size = keys.size();
        if (size == vals.size()) {
            for (int i = 0; i < size; i++ ) {
                addToValues(keys.get(i), vals.get(i));
            }
        }
    }

    // Returns the live map, so changes made by callers alter this object.
    public Map<String, String> getValues() {
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        Utils.writeMapToParcel(dest, values);
    }

    public static final Creator<ModelFieldReference> CREATOR = new Creator<ModelFieldReference>() {
        @Override
        public ModelFieldReference createFromParcel(Parcel in) {
            return new ModelFieldReference(in);
        }

        @Override
        public ModelFieldReference[] newArray(int size) {
            return new ModelFieldReference[size];
        }
    };
}
