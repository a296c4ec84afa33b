/*
 * Defines shared type codes for contact fields and three maps from those codes to string resource
 * ids, used to label a field's kind. Classes that implement this interface use the codes without
 * qualifying them.
 */
package app.caldalia.crm.android.models.fields;

import android.util.SparseIntArray;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.utils.Utils;

public interface FieldKeys {
    int TYPE_HOME = 0;
    int TYPE_WORK = 1;
    int TYPE_OTHER = 2;
    int TYPE_MOBILE = 10;
    int TYPE_CUSTOM = 99;

    /**
     * Arguments come in code-and-resource pairs, and this map covers all five codes.
     */
    SparseIntArray TYPE_LABELS = Utils.buildMap(
            TYPE_HOME, R.string.label_type_home,
            TYPE_WORK, R.string.label_type_work,
            TYPE_OTHER, R.string.label_type_other,
            TYPE_MOBILE, R.string.label_type_mobile,
            TYPE_CUSTOM, R.string.label_type_custom);

    /**
     * The address map leaves out TYPE_MOBILE, so a lookup of 10 here finds no entry.
     */
    SparseIntArray TYPE_FOR_ADDRESS = Utils.buildMap(
            TYPE_HOME, R.string.label_type_home,
            TYPE_WORK, R.string.label_type_work,
            TYPE_OTHER, R.string.label_type_other,
            TYPE_CUSTOM, R.string.label_type_custom);

    SparseIntArray TYPE_LABELS_SHORT = Utils.buildMap(
            TYPE_HOME, R.string.label_type_home,
            TYPE_WORK, R.string.label_type_work,
            TYPE_OTHER, R.string.label_type_other);
}
