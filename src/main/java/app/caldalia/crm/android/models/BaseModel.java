package app.caldalia.crm.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Base of the Firebase models. The uid is the model's database key: it is set from the key after
 * a read or a push and travels in parcels, but it is not a stored property (uid() is no getter, so
 * Firebase never writes it; setUid lets a reader meet a "uid" child without failing).
 * "stability" is Parcelable's own getter on newer platforms; it is not a stored property, and
 * a reader would reject it.
 */
@JsonIgnoreProperties({"stability"})
public abstract class BaseModel implements Parcelable {

    private String uid;

    public BaseModel() {
    }

    /**
     * Reads the uid, which subclasses write first through super.writeToParcel.
     */
    protected BaseModel(Parcel in) {
        uid = in.readString();
    }

    public String uid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
    }

    /**
     * Two models of the same class with the same non-null uid are the same record, so a parcelled
     * copy (for example an event carried by a broadcast) still matches the listed original.
     * Without a uid only the object itself is equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || o.getClass() != getClass() || uid == null) return false;
        return uid.equals(((BaseModel) o).uid);
    }

    @Override
    public int hashCode() {
        return uid == null ? System.identityHashCode(this) : uid.hashCode();
    }
}
