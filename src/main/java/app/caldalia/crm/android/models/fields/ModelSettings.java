/*
 * Bundles settings into three maps keyed by string: field display settings, references and
 * templates. Callers fill them through the public fields, the getters or the two put methods. The
 * whole set crosses a Parcel as the three maps in a fixed order.
 */
package app.caldalia.crm.android.models.fields;

import android.os.Parcel;
import android.os.Parcelable;

import app.caldalia.crm.android.models.ModelTemplate;
import app.caldalia.crm.android.utils.Utils;

import java.util.HashMap;
import java.util.Map;

@com.fasterxml.jackson.annotation.JsonIgnoreProperties({"stability"})
public class ModelSettings implements Parcelable {

    // The maps start empty, so put calls and Parcel reads can add to them at once, and the getters
    // return these same maps.
    public Map<String, ModelFieldSettingsField> fields = new HashMap<>();

    public Map<String, ModelFieldReference> references = new HashMap<>();

    public Map<String, ModelTemplate> templates = new HashMap<>();

    public ModelSettings() { }

    /**
     * Reads fields, references, then templates, the same order writeToParcel writes them.
     */
    protected ModelSettings(Parcel in) {
        Utils.readMapFromParcel(in, fields, ModelFieldSettingsField.class);
        Utils.readMapFromParcel(in, references, ModelFieldReference.class);
        Utils.readMapFromParcel(in, templates, ModelTemplate.class);
    }

    public Map<String, ModelFieldReference> getReferences() {
        return references;
    }

    public Map<String, ModelFieldSettingsField> getFields() {
        return fields;
    }

    public Map<String, ModelTemplate> getTemplates() {
        return templates;
    }

    // A key already present is replaced by the new value.
    public void putField(String key, ModelFieldSettingsField value) {
        fields.put(key, value);
    }

    public void putReference(String key, ModelFieldReference value) {
        references.put(key, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each map is written in turn, so moving or dropping a write shifts every later read in
        // the Parcel constructor.
        Utils.writeMapToParcel(dest, flags, fields);
        Utils.writeMapToParcel(dest, flags, references);
        Utils.writeMapToParcel(dest, flags, templates);
    }

    public static final Creator<ModelSettings> CREATOR = new Creator<ModelSettings>() {
        @Override
        public ModelSettings createFromParcel(Parcel in) {
            return new ModelSettings(in);
        }

        @Override
        public ModelSettings[] newArray(int size) {
            return new ModelSettings[size];
        }
    };
}
