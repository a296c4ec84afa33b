package app.caldalia.crm.android.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.text.TextUtils;

import app.caldalia.crm.android.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * A contact's list data, stored under "contacts/<uid>": names, company, the stage per product
 * (product uid to stage uid), call count and two timestamps. A phone contact not yet in the CRM
 * has no uid and carries its device row in cv().
 */
public class ModelContactBasic extends BaseModel implements Parcelable {

    private String firstName;
    private String lastName;
    private String company;

    public Map<String, String> productStages = new HashMap<>();

    private int numberOfCalls;
    private long stageSelectedTimeStamp;
    private long lastEventTimeStamp;

    /**
     * The device contact row (its "_id" and lookup key); never stored in Firebase.
     */
    private ContentValues cv;

    public ModelContactBasic() {
    }

    /**
     * A phone contact: keeps the row and shows its display name as the first name.
     */
    public ModelContactBasic(ContentValues cv) {
        this.cv = cv;
        firstName = cv.getAsString(ContactsContract.Contacts.DISPLAY_NAME);
    }

    /**
     * A contact received in a sharing. It has no uid and no stages yet.
     */
    public ModelContactBasic(ModelContactBasicShare share) {
        firstName = share.firstName;
        lastName = share.lastName;
        company = share.company;
    }

    /**
     * Reads base fields, names, company, productStages, numberOfCalls, both timestamps and cv, in
     * the order writeToParcel writes them.
     */
    protected ModelContactBasic(Parcel in) {
        super(in);
        firstName = in.readString();
        lastName = in.readString();
        company = in.readString();
        Utils.readMapFromParcel(in, productStages);
        numberOfCalls = in.readInt();
        stageSelectedTimeStamp = in.readLong();
        lastEventTimeStamp = in.readLong();
        cv = in.readParcelable(ContentValues.class.getClassLoader());
    }

    public static final Creator<ModelContactBasic> CREATOR = new Creator<ModelContactBasic>() {
        @Override
        public ModelContactBasic createFromParcel(Parcel in) {
            return new ModelContactBasic(in);
        }

        @Override
        public ModelContactBasic[] newArray(int size) {
            return new ModelContactBasic[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(company);
        Utils.writeMapToParcel(dest, productStages);
        dest.writeInt(numberOfCalls);
        dest.writeLong(stageSelectedTimeStamp);
        dest.writeLong(lastEventTimeStamp);
        dest.writeParcelable(cv, flags);
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public Map<String, String> getProductStages() {
        return productStages;
    }

    public int getNumberOfCalls() {
        return numberOfCalls;
    }

    public void setNumberOfCalls(int numberOfCalls) {
        this.numberOfCalls = numberOfCalls;
    }

    public void incrementNumOfCalls() {
        numberOfCalls++;
    }

    public long getStageSelectedTimeStamp() {
        return stageSelectedTimeStamp;
    }

    public void setStageSelectedTimeStamp(long stageSelectedTimeStamp) {
        this.stageSelectedTimeStamp = stageSelectedTimeStamp;
    }

    public long getLastEventTimeStamp() {
        return lastEventTimeStamp;
    }

    public void setLastEventTimeStamp(long lastEventTimeStamp) {
        this.lastEventTimeStamp = lastEventTimeStamp;
    }

    /**
     * First and last name joined by a space; never null, empty when both are missing.
     */
    public String displayName() {
        return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
    }

    public ContentValues cv() {
        return cv;
    }

    /**
     * The device contact's lookup key, which the contactLookup table ties to the Firebase uid;
     * null for a contact without a device row.
     */
    public String lookupId() {
        return cv == null ? null : cv.getAsString(ContactsContract.Contacts.LOOKUP_KEY);
    }

    /**
     * The contact's stage in the product. A contact with no stage there, or whose stage the
     * product no longer has, is in the product's first stage.
     */
    public ModelStage getStageInProduct(ModelProduct product) {
        ModelStage stage = product.stageWithId(productStages.get(product.uid()));
        return stage != null ? stage : product.firstStage();
    }

    public void setStageInProduct(ModelProduct product, ModelStage stage) {
        productStages.put(product.uid(), stage.uid());
    }

    /**
     * The part of the contact that goes into a sharing: uid (so its photo can still be looked up),
     * names and company, without this user's stages, counts and times.
     */
    public ModelContactBasic createForShare() {
        ModelContactBasic model = new ModelContactBasic();
        model.setUid(uid());
        model.firstName = firstName;
        model.lastName = lastName;
        model.company = company;
        return model;
    }

    /**
     * Equal when first name, last name and company match (nulls compared by TextUtils.equals),
     * whatever the uid, so a shared contact is recognised among the stored ones. Arguments that
     * are not ModelContactBasic fall back to BaseModel.equals.
     */
    @Override
    public boolean equals(Object o) {
        boolean result;
        if (o instanceof ModelContactBasic) {
            ModelContactBasic model = (ModelContactBasic) o;
            result = TextUtils.equals(getFirstName(), model.getFirstName())
                    && TextUtils.equals(getLastName(), model.getLastName())
                    && TextUtils.equals(getCompany(), model.getCompany());
        } else {
            result = super.equals(o);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return (firstName + "\n" + lastName + "\n" + company).hashCode();
    }
}
