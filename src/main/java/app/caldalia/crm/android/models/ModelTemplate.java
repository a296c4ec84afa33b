/*
 * Holds a template with a title, body text and int type. It is passed between components as a
 * Parcel: BaseModel fields first, then title, text and type, read back by the protected
 * constructor in that same order.
 */
package app.caldalia.crm.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelTemplate extends BaseModel implements Parcelable {

    private String title;
    private String text;
    private int type;

    public ModelTemplate() {
        super();
    }

    protected ModelTemplate(Parcel in) {
        super(in);
        title = in.readString();
        text = in.readString();
        type = in.readInt();
    }

    public static final Creator<ModelTemplate> CREATOR = new Creator<ModelTemplate>() {
        @Override
        public ModelTemplate createFromParcel(Parcel in) {
            return new ModelTemplate(in);
        }

        @Override
        public ModelTemplate[] newArray(int size) {
            return new ModelTemplate[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Templates are equal when type, title and text all match. Type is checked first, and title
     * and text are compared with String.equals called on the other template's values. Any object
     * that is not a ModelTemplate falls through to BaseModel's equals.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if(o instanceof ModelTemplate) {
            ModelTemplate modelTemplate = (ModelTemplate) o;
            result = modelTemplate.getType() == getType()
                    && modelTemplate.getTitle().equals(getTitle())
                    && modelTemplate.getText().equals(getText());
        } else {
            result = super.equals(o);
        }
        return result;
    }
}
