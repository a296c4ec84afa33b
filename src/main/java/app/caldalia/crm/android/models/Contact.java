package app.caldalia.crm.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One contact inside a sharing: its basic part, its details and its photo as Base64 text, stored
 * under "contacts", "contactDetails" and "contactThumbs".
 * "stability" is Parcelable's own getter, not a stored property (see BaseModel).
 */
@JsonIgnoreProperties({"stability"})
public class Contact implements Parcelable {

    private ModelContactBasicShare contacts;
    private ModelContactFull contactDetails;
    private String contactThumbs;

    public Contact() {
    }

    /**
     * Details and photo may be null when they were not loaded; the sharing then carries none.
     */
    public Contact(ModelContactBasic basic, ModelContactFull full, String thumbs) {
        contacts = new ModelContactBasicShare(basic);
        contactDetails = full;
        contactThumbs = thumbs;
    }

    /**
     * Reads contacts, contactDetails, contactThumbs, the order writeToParcel writes them.
     */
    protected Contact(Parcel in) {
        contacts = in.readParcelable(ModelContactBasicShare.class.getClassLoader());
        contactDetails = in.readParcelable(ModelContactFull.class.getClassLoader());
        contactThumbs = in.readString();
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(contacts, flags);
        dest.writeParcelable(contactDetails, flags);
        dest.writeString(contactThumbs);
    }

    public ModelContactBasicShare getContacts() {
        return contacts;
    }

    public ModelContactFull getContactDetails() {
        return contactDetails;
    }

    public String getContactThumbs() {
        return contactThumbs;
    }
}
