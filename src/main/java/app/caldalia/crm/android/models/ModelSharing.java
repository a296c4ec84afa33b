/*
 * Holds one sharing record between a sender and an addressee. It carries a name, a comment, a
 * result code, and for each side a name string, an email, an int status and a map of contacts
 * keyed by string. The record is filled either through setters or through the nested Builder. It
 * moves between components as a Parcel whose field order is fixed by the Parcel constructor and
 * writeToParcel.
 */
package app.caldalia.crm.android.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.caldalia.crm.android.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class ModelSharing extends BaseModel implements Parcelable {

    private String comment;
    private String from;
    private String fromEmail;
    private String name;

    private int fromStatus;

    private int result;
    private String to;
    private String toEmail;
    private int toStatus;

    private Map<String, Contact> fromContacts = new HashMap<>();
    private Map<String, Contact> toContacts = new HashMap<>();

    public ModelSharing() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, which is not the declaration
     * order. After the BaseModel fields come comment, from, fromEmail, both contact maps,
     * fromStatus, name, result, to, toEmail and toStatus. A new field must be inserted at the same
     * position in both methods, or every later read gets the wrong value.
     */
    protected ModelSharing(Parcel in) {
        super(in);
        comment = in.readString();
        from = in.readString();
        fromEmail = in.readString();
        Utils.readMapFromParcel(in, fromContacts, Contact.class);
        Utils.readMapFromParcel(in, toContacts, Contact.class);
        fromStatus = in.readInt();
        name = in.readString();
        result = in.readInt();
        to = in.readString();
        toEmail = in.readString();
        toStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(comment);
        dest.writeString(from);
        dest.writeString(fromEmail);
        Utils.writeMapToParcel(dest, flags, fromContacts);
        Utils.writeMapToParcel(dest, flags, toContacts);
        dest.writeInt(fromStatus);
        dest.writeString(name);
        dest.writeInt(result);
        dest.writeString(to);
        dest.writeString(toEmail);
        dest.writeInt(toStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromEmail(String fromEmail) {
        this.fromEmail = fromEmail;
    }

    /**
     * Stores the given map itself rather than a copy. Later changes the caller makes show up here,
     * and addFromContact then writes into that same map.
     */
    public void setFromContacts(Map<String, Contact> fromContacts) {
        this.fromContacts = fromContacts;
    }

    /**
     * Same as setFromContacts: the caller's map becomes the one addToContact writes into.
     */
    public void setToContacts(Map<String, Contact> toContacts) {
        this.toContacts = toContacts;
    }

    public void addFromContact(String key, Contact value) {
        fromContacts.put(key, value);
    }

    public void addToContact(String key, Contact value) {
        toContacts.put(key, value);
    }

    public void setFromStatus(int fromStatus) {
        this.fromStatus = fromStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setToEmail(String toEmail) {
        this.toEmail = toEmail;
    }

    public void setToStatus(int toStatus) {
        this.toStatus = toStatus;
    }

    public String getComment() {
        return comment;
    }

    public String getFrom() {
        return from;
    }

    public String getFromEmail() {
        return fromEmail;
    }

    public Map<String, Contact> getFromContacts() {
        return fromContacts;
    }

    public Map<String, Contact> getToContacts() {
        return toContacts;
    }

    public int getFromStatus() {
        return fromStatus;
    }

    public String getName() {
        return name;
    }

    public int getResult() {
        return result;
    }

    public String getTo() {
        return to;
    }

    public String getToEmail() {
        return toEmail;
    }

    public int getToStatus() {
        return toStatus;
    }

    /**
     * Two sharings are equal when comment, from, fromEmail, name, to and toEmail all match, and
     * TextUtils.equals treats two nulls as equal. The statuses, the result and both contact maps
     * are not compared, so records that differ only in those still count as equal. Any object that
     * is not a ModelSharing is passed to BaseModel's equals.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof ModelSharing) {
            ModelSharing modelSharing = (ModelSharing) o;

            result = TextUtils.equals(getComment(), modelSharing.getComment())
                    && TextUtils.equals(getFrom(), modelSharing.getFrom())
                    && TextUtils.equals(getFromEmail(), modelSharing.getFromEmail())
                    && TextUtils.equals(getName(), modelSharing.getName())
                    && TextUtils.equals(getTo(), modelSharing.getTo())
                    && TextUtils.equals(getToEmail(), modelSharing.getToEmail());

        } else {
            result = super.equals(o);
        }
        return result;
    }

    /**
     * Some builder method names differ from the fields they set: withTitle sets name,
     * withAddressee sets to, and withAddresseeStatus sets toStatus.
     */
    public static class Builder {
        private ModelSharing modelSharing = new ModelSharing();

        public Builder withComment(String comment) {
            modelSharing.setComment(comment);
            return this;
        }

        public Builder withFrom(String from) {
            modelSharing.setFrom(from);
            return this;
        }

        public Builder withFromEmail(String fromEmail) {
            modelSharing.setFromEmail(fromEmail);
            return this;
        }

        public Builder withFromContacts(Map<String, Contact> fromContacts) {
            modelSharing.setFromContacts(fromContacts);
            return this;
        }

        public Builder withFromStatus(int fromStatus) {
            modelSharing.setFromStatus(fromStatus);
            return this;
        }

        public Builder withTitle(String title) {
            modelSharing.setName(title);
            return this;
        }

        public Builder withResult(int result) {
            modelSharing.setResult(result);
            return this;
        }

        public Builder withAddressee(String addressee) {
            modelSharing.setTo(addressee);
            return this;
        }

        public Builder withToEmail(String toEmail) {
            modelSharing.setToEmail(toEmail);
            return this;
        }

        public Builder withAddresseeStatus(int addresseeStatus) {
            modelSharing.setToStatus(addresseeStatus);
            return this;
        }

        /**
         * Returns the single instance the builder has been filling, not a copy. A with-method
         * called after build changes the object already returned, and a second build returns that
         * same object.
         */
        public ModelSharing build() {
            return modelSharing;
        }
    }

    public static final Creator<ModelSharing> CREATOR = new Creator<ModelSharing>() {
        @Override
        public ModelSharing createFromParcel(Parcel in) {
            return new ModelSharing(in);
        }

        @Override
        public ModelSharing[] newArray(int size) {
            return new ModelSharing[size];
        }
    };
}
