package app.caldalia.crm.android.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.text.TextUtils;

import app.caldalia.crm.android.CaldaliaCrmApp;
import app.caldalia.crm.android.models.fields.ModelFieldAddress;
import app.caldalia.crm.android.models.fields.ModelFieldEmail;
import app.caldalia.crm.android.models.fields.ModelFieldPhone;
import app.caldalia.crm.android.models.fields.ModelFieldSkype;
import app.caldalia.crm.android.models.fields.ModelFieldTimeZone;
import app.caldalia.crm.android.models.fields.ModelFieldWebSite;
import app.caldalia.crm.android.utils.Utils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * A contact's details, stored under "contactDetails/<uid>" with the same uid as its basic model.
 * Each list field is a map from a generated key to an entry; "other" maps a custom field type to
 * its text.
 */
public class ModelContactFull extends BaseModel implements Parcelable {

    public Map<String, ModelFieldPhone> phones = new HashMap<>();
    public Map<String, ModelFieldEmail> emails = new HashMap<>();
    public Map<String, ModelFieldAddress> addresses = new HashMap<>();
    public Map<String, ModelFieldTimeZone> timeZone = new HashMap<>();
    public Map<String, ModelFieldSkype> skypeAccounts = new HashMap<>();
    public Map<String, ModelFieldWebSite> webSites = new HashMap<>();
    public Map<Integer, String> other = new HashMap<>();

    /**
     * Stored as a map like the other lists; the editor keeps one entry. Written through the field,
     * since setBirthday takes the single text.
     */
    @JsonProperty("birthday")
    private Map<String, String> birthday = new HashMap<>();

    public ModelContactFull() {
    }

    /**
     * Loads phones, emails, postal addresses and Skype accounts of a phone contact (by its
     * Contacts._ID) from the contacts provider. Without access the model stays empty.
     */
    public ModelContactFull(Context context, long contactId) {
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                ContactsContract.Data.CONTACT_ID + "=?", new String[]{String.valueOf(contactId)}, null);
        if (cursor == null) return;
        try {
            CaldaliaCrmApp app = CaldaliaCrmApp.getInstance();
            while (cursor.moveToNext()) {
                ContentValues cv = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, cv);
                String mimeType = cv.getAsString(ContactsContract.Data.MIMETYPE);
                if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    phones.put(app.generateUid(), new ModelFieldPhone(cv));
                } else if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    emails.put(app.generateUid(), new ModelFieldEmail(cv));
                } else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    addresses.put(app.generateUid(), new ModelFieldAddress(cv));
                } else if (Im.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    // Rows of other messengers give no Skype name and are left out.
                    ModelFieldSkype skype = new ModelFieldSkype(cv);
                    if (skype.skypeName != null) skypeAccounts.put(app.generateUid(), skype);
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads base fields, then phones, emails, birthday, addresses, timeZone, skypeAccounts,
     * webSites and other, the order writeToParcel writes them.
     */
    protected ModelContactFull(Parcel in) {
        super(in);
        Utils.readMapFromParcel(in, phones, ModelFieldPhone.class);
        Utils.readMapFromParcel(in, emails, ModelFieldEmail.class);
        Utils.readMapFromParcel(in, birthday);
        Utils.readMapFromParcel(in, addresses, ModelFieldAddress.class);
        Utils.readMapFromParcel(in, timeZone, ModelFieldTimeZone.class);
        Utils.readMapFromParcel(in, skypeAccounts, ModelFieldSkype.class);
        Utils.readMapFromParcel(in, webSites, ModelFieldWebSite.class);
        Utils.readMapWithIntKeyFromParcel(in, other);
    }

    public static final Creator<ModelContactFull> CREATOR = new Creator<ModelContactFull>() {
        @Override
        public ModelContactFull createFromParcel(Parcel in) {
            return new ModelContactFull(in);
        }

        @Override
        public ModelContactFull[] newArray(int size) {
            return new ModelContactFull[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        Utils.writeMapToParcel(dest, flags, phones);
        Utils.writeMapToParcel(dest, flags, emails);
        Utils.writeMapToParcel(dest, birthday);
        Utils.writeMapToParcel(dest, flags, addresses);
        Utils.writeMapToParcel(dest, flags, timeZone);
        Utils.writeMapToParcel(dest, flags, skypeAccounts);
        Utils.writeMapToParcel(dest, flags, webSites);
        Utils.writeMapWithIntKeyToParcel(dest, other);
    }

    public Map<String, ModelFieldPhone> getPhones() {
        return phones;
    }

    public Map<String, ModelFieldEmail> getEmails() {
        return emails;
    }

    public Map<String, ModelFieldAddress> getAddresses() {
        return addresses;
    }

    public Map<String, ModelFieldTimeZone> getTimeZone() {
        return timeZone;
    }

    public Map<String, ModelFieldSkype> getSkypeAccounts() {
        return skypeAccounts;
    }

    public Map<String, ModelFieldWebSite> getWebSites() {
        return webSites;
    }

    public Map<Integer, String> getOther() {
        return other;
    }

    public void addBirthday(String key, String value) {
        birthday.put(key, value);
    }

    /**
     * The first stored birthday (HashMap order when there are several), or null.
     */
    public String birthday() {
        return birthday.isEmpty() ? null : birthday.values().iterator().next();
    }

    /**
     * Keeps a single birthday under the existing key, or a new one; an empty text removes it.
     */
    @JsonIgnore
    public void setBirthday(String value) {
        String key = birthday.isEmpty() ? null : birthday.keySet().iterator().next();
        birthday.clear();
        if (!TextUtils.isEmpty(value)) {
            birthday.put(key != null ? key : CaldaliaCrmApp.getInstance().generateUid(), value);
        }
    }
}
