/*
 * Builds the default field layout and the reference value lists that settings start from, all
 * keyed by fresh uids from the app. Field definitions come from the parallel label and type arrays
 * of two pages, and reference lists come from three value arrays.
 */
package app.caldalia.crm.android.utils;

import app.caldalia.crm.android.CaldaliaCrmApp;
import app.caldalia.crm.android.constants.DefaultSettingsConstants;
import app.caldalia.crm.android.models.fields.ModelFieldReference;
import app.caldalia.crm.android.models.fields.ModelFieldSettingsField;

import java.util.HashMap;
import java.util.Map;

public class UtilsSettings implements DefaultSettingsConstants {

    /**
     * Each label array is indexed alongside its type array, so it must be at least as long.
     * Position is the index within its page: for example, the third first-page entry gets page 0,
     * position 2. Every field starts visible.
     */
    public static Map<String, ModelFieldSettingsField> createDefaultFieldMap () {
        Map<String, ModelFieldSettingsField> map = new HashMap<>();
        CaldaliaCrmApp app = CaldaliaCrmApp.getInstance();
        ModelFieldSettingsField field;
        String uid;

        //first page
        for (int i = 0, l = FIRST_PAGE_TYPES.length; i < l; i++) {
            uid = app.generateUid();
            field = createField(FIRST_PAGE_LABELS[i], 0, i, FIRST_PAGE_TYPES[i], true);
            map.put(uid, field);
        }

        //second page
        for (int i = 0, l = SECOND_PAGE_TYPES.length; i < l; i++) {
            uid = app.generateUid();
            field = createField(SECOND_PAGE_LABELS[i], 1,
                    i ,SECOND_PAGE_TYPES[i], true);
            map.put(uid, field);
        }

        return map;
    }

    public static Map<String, ModelFieldReference> createDefaultReferenceMap () {
        Map<String, ModelFieldReference> map = new HashMap<>();
        CaldaliaCrmApp app = CaldaliaCrmApp.getInstance();
        String uid;

        // Each reference gets its type and a fresh uid for every value, then its own uid as the
        // map key. The three blocks differ only in type and source array.
        ModelFieldReference reference = new ModelFieldReference();
        reference.setType(TYPE_PROFESSIONS);
        for (String value : PROFESSIONS)
            reference.addToValues(app.generateUid(), value);
        uid = app.generateUid();
        map.put(uid, reference);

        reference = new ModelFieldReference();
        reference.setType(TYPE_CALL_RESULT);
        for (String value : CALL_RESULT)
            reference.addToValues(app.generateUid(), value);
        uid = app.generateUid();
        map.put(uid, reference);

        reference = new ModelFieldReference();
        reference.setType(TYPE_MEETING_RESULT);
        for (String value : MEETING_RESULT)
            reference.addToValues(app.generateUid(), value);
        uid = app.generateUid();
        map.put(uid, reference);

        return map;
    }

    /**
     * visible is the initial visibility of the field.
     */
    private static ModelFieldSettingsField createField (String label, int page, int pos, int type, boolean visible) {
        return new ModelFieldSettingsField.Builder()
                .withLabel(label)
                .withPage(page)
                .withPosition(pos)
                .withType(type)
                .withVisibility(visible)
                .build();
    }

}
