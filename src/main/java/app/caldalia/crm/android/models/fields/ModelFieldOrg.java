/*
 * Holds no state; the ContentValues constructor reads nothing from its argument.
 */
package app.caldalia.crm.android.models.fields;

import android.content.ContentValues;

public class ModelFieldOrg {

    public ModelFieldOrg() { }

    public ModelFieldOrg(ContentValues cv) {

    }
}
