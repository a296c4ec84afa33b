package app.caldalia.crm.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The basic part of a shared contact as stored in a sharing ("contacts" of a Contact): names and
 * company only, since the receiver has its own products and stages.
 * "stability" is Parcelable's own getter, not a stored property (see BaseModel).
 */
@JsonIgnoreProperties({"stability"})
public class ModelContactBasicShare implements Parcelable {

    public String firstName;
    public String lastName;
    public String company;

    public ModelContactBasicShare() {
    }

    public ModelContactBasicShare(ModelContactBasic model) {
        firstName = model.getFirstName();
        lastName = model.getLastName();
        company = model.getCompany();
    }

    /**
     * Reads first name, last name, company, the order writeToParcel writes them.
     */
    protected ModelContactBasicShare(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        company = in.readString();
    }

    public static final Creator<ModelContactBasicShare> CREATOR = new Creator<ModelContactBasicShare>() {
        @Override
        public ModelContactBasicShare createFromParcel(Parcel in) {
            return new ModelContactBasicShare(in);
        }

        @Override
        public ModelContactBasicShare[] newArray(int size) {
            return new ModelContactBasicShare[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(company);
    }
}
