/*
 * Holds no state; the ContentValues constructor ignores the values passed in.
 */
package app.caldalia.crm.android.models.fields;

import android.content.ContentValues;

public class ModelFieldNote {

    public ModelFieldNote() { }

    public ModelFieldNote(ContentValues cv) {

    }
}
