/*
 * Describes how one field is shown: its label, page, position within the page, type, and whether
 * it is visible. Instances are made through the nested Builder, because the no-argument
 * constructor is private, or rebuilt from a Parcel; after that only the label can change, through
 * setLabel. writeToParcel and the Parcel constructor share one field order, and equals compares
 * all five values.
 */
package app.caldalia.crm.android.models.fields;

import android.os.Parcel;
import android.os.Parcelable;

@com.fasterxml.jackson.annotation.JsonIgnoreProperties({"stability"})
public class ModelFieldSettingsField implements Parcelable {

    private String label;
    private int page;
    private int position;
    private int type;
    private boolean visibility;

    private ModelFieldSettingsField() { }

    protected ModelFieldSettingsField(Parcel in) {
        label = in.readString();
        page = in.readInt();
        position = in.readInt();
        type = in.readInt();
        // Visibility travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        visibility = in.readByte() != 0;
    }

    public static final Creator<ModelFieldSettingsField> CREATOR = new Creator<ModelFieldSettingsField>() {
        @Override
        public ModelFieldSettingsField createFromParcel(Parcel in) {
            return new ModelFieldSettingsField(in);
        }

        @Override
        public ModelFieldSettingsField[] newArray(int size) {
            return new ModelFieldSettingsField[size];
        }
    };

    public String getLabel() {
        return label;
    }

    public int getPage() {
        return page;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public boolean getVisibility() {
        return visibility;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeInt(page);
        dest.writeInt(position);
        dest.writeInt(type);
        dest.writeByte((byte) (visibility ? 1 : 0));
    }

    @Override
    public boolean equals(Object o) {
        boolean result;
        if (o instanceof ModelFieldSettingsField) {
            ModelFieldSettingsField model = ((ModelFieldSettingsField) o);
            // The label is compared by calling String.equals on this object's label, so that label
            // must not be null here; the other four values are compared directly.
            result = getLabel().equals(model.getLabel())
                    && getType() == model.getType()
                    && getPage() == model.getPage()
                    && getPosition() == model.getPosition()
                    && getVisibility() == model.getVisibility();
        } else {
            result = super.equals(o);
        }
        return result;
    }

    // Collects values through chained with-calls and copies them into a new object on build, so
    // each build gives a separate instance.
    public static class Builder {
        private String label = "";
        private int page = -1;
        private int position = -1;
        private int type = -1;
        private boolean visibility = false;

        public Builder withLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder withPage(int page) {
            this.page = page;
            return this;
        }

        public Builder withPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder withType(int type) {
            this.type = type;
            return this;
        }

        public Builder withVisibility(boolean visibility) {
            this.visibility = visibility;
            return this;
        }

        /**
         * Unset values keep their defaults, so new Builder().withLabel("Name").build() yields an
         * empty-free label "Name", page, position and type of -1, and visibility false.
         */
        public ModelFieldSettingsField build() {
            ModelFieldSettingsField model = new ModelFieldSettingsField();
            model.label = label;
            model.page = page;
            model.position = position;
            model.type = type;
            model.visibility = visibility;
            return model;
        }
    }
}
