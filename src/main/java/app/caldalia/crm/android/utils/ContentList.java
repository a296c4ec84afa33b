/*
 * A list of ContentValues with its own type name.
 */
package app.caldalia.crm.android.utils;

import android.content.ContentValues;

import java.util.ArrayList;

public class ContentList extends ArrayList<ContentValues> {

    public ContentList(){
        super();
    }
}
