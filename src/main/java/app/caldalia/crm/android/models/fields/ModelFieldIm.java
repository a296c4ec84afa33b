/*
 * Holds no state; neither constructor reads or stores anything.
 */
package app.caldalia.crm.android.models.fields;

import android.content.ContentValues;

public class ModelFieldIm {

    public ModelFieldIm() {

    }

    public ModelFieldIm(ContentValues cv) {

    }
}
