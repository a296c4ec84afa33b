package app.caldalia.crm.android.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for querying content providers and listening for their updates.
 */
public class UtilsDb
{

    /**
     * Query database and return result as List of {@link ContentValues}
     *
     * @param cr                    Content resolver
     * @param uri                   content uri to query
     * @param fields                array of fields (if null then all table)
     * @param filter                raw query filter
     * @param filterArgs            all values to replace questions in filter
     * @param orderBy               raw order by string
     */
    public static List<ContentValues> getRows(ContentResolver cr, Uri uri, String[] fields, String filter,
                                              String[] filterArgs, String orderBy)
    {
        ArrayList<ContentValues> retVal = new ArrayList<>();
        try
        {
            // Any exception, including a failing query, is logged, and the method returns whatever
            // rows were collected so far, possibly none.
            Cursor c = cr.query(uri, fields, filter, filterArgs, orderBy);
            if (c != null)
            {
                try
                {
                    String[] columnNames = c.getColumnNames();
                    while (c.moveToNext())
                    {
                        ContentValues cv = new ContentValues();
                        // Every column is read as a string, whatever its stored type. The loop
                        // order does not matter because column names are distinct keys.
                        for (int i = columnNames.length - 1; i >= 0; i--)
                        {
                            cv.put(columnNames[i], c.getString(i));
                        }
                        retVal.add(cv);
                    }
                }
                finally
                {
                    c.close();
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return retVal;
    }

    /**
     * Returns intent filter for update notifications of content with the given authority.
     *
     * @param authority                 db authority
     */
    public static IntentFilter getUpdateIntentFilter(String authority)
    {
        IntentFilter filter = new IntentFilter();
        filter.addDataScheme("content");
        filter.addDataAuthority(authority, null);
        return filter;
    }


}
