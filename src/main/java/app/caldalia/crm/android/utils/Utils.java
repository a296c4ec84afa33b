package app.caldalia.crm.android.utils;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.caldalia.crm.android.R;
import app.caldalia.crm.android.models.BaseModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import junit.framework.Assert;

/**
 * Static helpers shared across the app for maps, theme colors, parceling, bundles, dialogs, raw
 * files, connectivity and contacts.
 */
public class Utils
{
    // ********************************************************************************************
    // *************************************                  *************************************
    // *************************************   SPARSE ARRAY   *************************************
    // *************************************                  *************************************
    // ********************************************************************************************

    /**
     *
     * Returns {@link SparseIntArray} from key/value arrays
     *
     * @param keys      array of keys
     * @param values    array of values
     */
    public static SparseIntArray buildMap(int[] keys, int[] values)
    {
        final int keysSize = keys.length;
        // The two arrays are paired by index, so their lengths must match; junit's Assert throws
        // an AssertionFailedError otherwise. A repeated key keeps the last value.
        Assert.assertEquals(keysSize, values.length);
        SparseIntArray map = new SparseIntArray(keysSize);
        for (int i = 0; i < keysSize; i++)
            map.put(keys[i], values[i]);
        return map;
    }

    /**
     * Returns {@link SparseIntArray} from keys array and value for all keys
     *
     * @param keys          array of keys to put in map
     * @param value         inner value
     */
    public static SparseIntArray buildMap(int[] keys, int value)
    {
        // Every key maps to the same value. Duplicate keys collapse into one entry, so the map can
        // be smaller than the array.
        final int keysSize = keys.length;
        SparseIntArray map = new SparseIntArray(keysSize);
        for (int i = 0; i < keysSize; i++)
            map.put(keys[i], value);
        return map;
    }

    /**
     * Returns {@link SparseIntArray} from alternating keys and values
     *
     * @param keyValues         key1, value1, key2, value2, ...
     */
    public static SparseIntArray buildMap(int... keyValues)
    {
        final int size = keyValues.length;
        // An odd count would leave a key with no value, so it fails here instead. For example, (1,
        // 10, 2, 20) gives {1:10, 2:20}.
        Assert.assertEquals(size % 2, 0);
        SparseIntArray map = new SparseIntArray(size / 2);
        for (int i = 0; i < size; i += 2)
            map.put(keyValues[i], keyValues[i+1]);
        return map;
    }


    /**
     * Joins a number of maps into one.
     *
     * @param fromMaps maps
     * @return join map
     */
    public static SparseIntArray joinMaps(SparseIntArray ...fromMaps)
    {
        // Maps are applied in argument order, so a key present in several maps ends with the value
        // from the last one. Walking each source backwards does not change the result, because
        // keys within one SparseIntArray are unique.
        SparseIntArray map = new SparseIntArray();
        final int size = fromMaps.length;
        for (int i = 0; i < size; i++)
        {
            SparseIntArray sourceMap = fromMaps[i];
            for (int j = sourceMap.size() - 1; j >= 0; j--)
                map.put(sourceMap.keyAt(j), sourceMap.valueAt(j));
        }
        return map;
    }




    // ********************************************************************************************
    // *************************************                  *************************************
    // *************************************      COLORS      *************************************
    // *************************************                  *************************************
    // ********************************************************************************************

    public static int getAttributeColor(Context ctx, int attr)
    {
        TypedValue typedValue = new TypedValue();
        // The third argument resolves references, so an attribute that points at a color resource
        // yields the final color. An unresolved attribute leaves data at 0.
        ctx.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }

    public static int getAttributeColor(Resources.Theme theme, int attr)
    {
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }

    public static int[] getAttributeColors(Context ctx, int [] attrs)
    {
        // One TypedValue is reused for every attribute. Each value is copied into the result
        // before the next resolve overwrites it.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = ctx.getTheme();
        final int attrsSize = attrs.length;
        int [] colors = new int[attrs.length];
        for (int i = 0; i < attrsSize; i++)
        {
            theme.resolveAttribute(attrs[i], typedValue, true);
            colors[i] = typedValue.data;
        }
        return colors;
    }

    public static int getColor(Context ctx, int color)
    {
        // API 23 added the theme-aware overload; passing null uses no theme. Older levels only
        // have the single-argument form.
        if(Build.VERSION.SDK_INT >= 23)
            return ctx.getResources().getColor(color, null);
        else
            return ctx.getResources().getColor(color);
    }






    public static void setBackground(View view, Drawable background)
    {
        // setBackground exists from API 16; earlier levels only offer setBackgroundDrawable, with
        // the same effect.
        if (Build.VERSION.SDK_INT >= 16)
        {
            view.setBackground(background);
        }
        else
        {
            view.setBackgroundDrawable(background);
        }
    }



    public static void setText(TextView text, String str)
    {
        // The view is cleared first, so a null string leaves it empty rather than keeping the old
        // text.
        text.setText("");
        if(str != null)
            text.append(str);
    }






    // ********************************************************************************************
    // *************************************                  *************************************
    // *************************************     PARCELING    *************************************
    // *************************************                  *************************************
    // ********************************************************************************************

    /**
     * Reads from parcel values of {@link Map}. If map is not empty, it becomes empty.
     *
     * @param in                    {@link Parcel}
     * @param map                   {@link Map} to read
     * @param modelClass            class - values of map
     */
    public static <V extends Parcelable> void readMapFromParcel(Parcel in, Map<String, V> map, Class<V> modelClass)
    {
        // The stream holds a count, then a (value, key) pair for each entry. This order must
        // mirror the generic writeMapToParcel. The map is cleared only after the count is read.
        final int size = in.readInt();
        map.clear();
        V value;
        for (int i = 0; i < size; i++)
        {
            // The value is read before the key because the writer emits the value first. Swapping
            // these two reads would misalign the stream.
            value = in.readParcelable(modelClass.getClassLoader());
            map.put(in.readString(), value);
        }
    }

    /**
     * Reads from parcel values of {@link Map<Integer, String>}. If map is not empty, it becomes empty.
     *
     * @param in                    {@link Parcel}
     * @param map                   {@link Map} to read
     */
    public static void readMapWithIntKeyFromParcel(Parcel in, Map<Integer, String> map)
    {
        // The layout is a count, then a (string value, int key) pair for each entry, as written by
        // writeMapWithIntKeyToParcel.
        final int size = in.readInt();
        map.clear();
        String value;
        for (int i = 0; i < size; i++)
        {
            value = in.readString();
            map.put(in.readInt(), value);
        }
    }

    /**
     * Write {@link Map<Integer, String>} to parcel.
     *
     * @param dest                  {@link Parcel} to write map
     * @param map                   {@link Map}
     */
    public static void writeMapWithIntKeyToParcel(Parcel dest, Map<Integer, String> map)
    {
        // Keys must be non-null, because writeInt unboxes them. The write order (value, then key)
        // is what readMapWithIntKeyFromParcel expects.
        dest.writeInt(map.size());
        String value;
        Set<Integer> keys = map.keySet();
        for (Integer key : keys)
        {
            value = map.get(key);
            dest.writeString(value);
            dest.writeInt(key);
        }
    }


    /**
     * Writes to map values of {@link Map}.
     *
     * @param dest                      {@link Parcel} to write map
     * @param flags                     flags for parceling: 0 or {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}
     * @param map                       {@link Map} to write
     */
    public static <V extends Parcelable> void writeMapToParcel(Parcel dest, int flags, Map<String, V> map)
    {
        // The flags are passed through to each value's writeParcelable. The order (parcelable,
        // then key) must match the generic readMapFromParcel.
        dest.writeInt(map.size());
        V value;
        for (String key : map.keySet())
        {
            value = map.get(key);
            dest.writeParcelable(value, flags);
            dest.writeString(key);
        }
    }

    /**
     * Writes {@link Map<String, Map<String, String>>}
     *
     * @param dest                  parcel
     * @param map                   map to write
     */
    public static void writeMapWithMapToParcel(Parcel dest, Map<String, Map<String, String>> map)
    {
        // Each entry is written as a nested string map followed by its key. Inner maps must be
        // non-null, because their size is written first.
        dest.writeInt(map.size());
        String key;
        Map<String, String> value;
        Set<String> keys = map.keySet();
        for (Iterator<String> i = keys.iterator(); i.hasNext();)
        {
            key = i.next();
            value = map.get(key);
            writeMapToParcel(dest, value);
            dest.writeString(key);
        }
    }

    /**
     * Reads {@link Map<String, Map<String, String>>} from parcel
     *
     * @param in                    in parcel
     * @param map                   map
     */
    public static void readMapWithMapFromParcel(Parcel in, Map<String, Map<String, String>> map)
    {
        final int size = in.readInt();
        String key;
        Map<String, String> value;
        map.clear();
        for (int i = 0; i < size; i++)
        {
            // Every outer entry gets a fresh inner map. readMapFromParcel clears its target, so
            // reusing one map would wipe the earlier entries.
            value = new HashMap<>();
            readMapFromParcel(in, value);
            key = in.readString();
            map.put(key, value);
        }
    }

    /**
     * Reads {@link Map<String, String>} from parcel
     *
     * @param in                in parcel
     * @param map                    {@link Map} to read
     */
    public static void readMapFromParcel(Parcel in, Map<String, String> map)
    {
        // The reads mirror writeMapToParcel(Parcel, Map<String, String>): a count, then a value
        // and a key for each entry.
        final int size = in.readInt();
        map.clear();
        String value, key;
        for (int i = 0; i < size; i++)
        {
            value = in.readString();
            key = in.readString();
            map.put(key, value);
        }
    }

    /**
     * Writes {@link Map<String, String>} to {@link Parcel}
     *
     * @param dest                  parcel to write
     * @param map                   map to write
     */
    public static void writeMapToParcel(Parcel dest, Map<String, String> map)
    {
        dest.writeInt(map.size());
        String value;
        for (String key : map.keySet())
        {
            value = map.get(key);
            dest.writeString(value);
            dest.writeString(key);
        }
    }


    /**
     * Copy parcelable
     * @param src                   object to copy
     * @param classType             type of object
     */
    public static <T extends Parcelable> T copy(Parcelable src, Class<T> classType)
    {
        // A Parcel round trip produces an independent copy built through the class's own
        // Parcelable code.
        Parcel p = Parcel.obtain();
        p.writeParcelable(src, 0);
        // The position is rewound to the start, so the read sees what was just written.
        p.setDataPosition(0);
        T dst = p.readParcelable(classType.getClassLoader());
        // The parcel goes back to the pool once the object has been read out of it.
        p.recycle();
        return dst;
    }


    /**
     * Calculates start position of image cropping
     *
     * @param origWidth                 width of image
     * @param origHeight                height of image
     */
    public static int getBitmapCropStartPosition(int origWidth, int origHeight)
    {
        // This is the offset along the longer side that centers a square crop. For example,
        // 400x300 gives (400-300)/2 = 50, and a square image gives 0.
        int startPos;
        if(origWidth > origHeight)
            startPos = (origWidth - origHeight) / 2;
        else if(origWidth < origHeight)
            startPos = (origHeight - origWidth) / 2;
        else
            startPos = 0;
        return startPos;
    }






    // ********************************************************************************************
    // *****************************                                *******************************
    // *****************************      MAP WRITE TO BUNDLE       *******************************
    // *****************************      AND READ FROM BUNDLE      *******************************
    // *****************************                                *******************************
    // ********************************************************************************************


    /**
     * Writes {@link Map<Integer, Parcelable>} into {@link Bundle}. Map values must implement {@link BaseModel}.
     *
     * @param state                 {@link Bundle} to write map
     * @param map                   {@link Map} to write
     * @param bundleKey             bundle key. This method add "_keys" and "_values" to this key and write two values to bundle
     */
    public static <T extends BaseModel> void writeMapToBundle(Bundle state, Map<Integer, T> map, String bundleKey)
    {
        // Keys and values go into two parallel lists in the same iteration order, so index i in
        // one list matches index i in the other.
        ArrayList<Integer> keys = new ArrayList<>(map.size());
        ArrayList<T> values = new ArrayList<>(map.size());
        for(Integer key : map.keySet())
        {
            keys.add(key);
            values.add(map.get(key));
        }
        state.putIntegerArrayList(bundleKey + "_keys", keys);
        state.putParcelableArrayList(bundleKey + "_values", values);
    }



    /**
     * Writes {@link Map<Integer, String> into (@link Bundle}.
     *
     * @param state                 {@link Bundle} to write map
     * @param map                   {@link Map} to write
     * @param bundleKey             bundle key. This method add "_keys" and "_values" to this key and write two values to bundle
     */
    public static void writeStringMapToBundle(Bundle state, Map<Integer, String> map, String bundleKey)
    {
        // Keys and values are stored as parallel lists under bundleKey + "_keys" and bundleKey +
        // "_values".
        ArrayList<Integer> keys = new ArrayList<>(map.size());
        ArrayList<String> values = new ArrayList<>(map.size());
        for(Integer key : map.keySet())
        {
            keys.add(key);
            values.add(map.get(key));
        }
        state.putIntegerArrayList(bundleKey + "_keys", keys);
        state.putStringArrayList(bundleKey + "_values", values);
    }



    /**
     * Reads {@link Map<Integer, Parcelable>} from {@link Bundle}.
     *
     * @param state                 {@link Bundle} form which map should be read
     * @param map                   {@link Map} to write
     * @param bundleKey             bundle key. This method of this key add "_keys" and "_values" and read values from bundle
     */
    public static <T extends BaseModel> void readMapFromBundle(Bundle state, Map<Integer, T> map, String bundleKey)
    {
        // The map is replaced only when both lists are present; otherwise it is left as it was.
        // The values list must be at least as long as the keys list, which the matching write
        // method ensures.
        ArrayList<Integer> keys = state.getIntegerArrayList(bundleKey + "_keys");
        ArrayList<T> values = state.getParcelableArrayList(bundleKey + "_values");
        if(keys != null && values != null)
        {
            Integer key;
            map.clear();
            T model;
            for (int i = 0; i < keys.size(); i++)
            {
                key = keys.get(i);
                model = values.get(i);
                map.put(key, model);
            }
        }
    }


    /**
     * Reads {@link Map<Integer, String>} form {@link Bundle}.
     *
     * @param state                 {@link Bundle} form which map should be read
     * @param map                   {@link Map} to write
     * @param bundleKey             bundle key. This method of this key add "_keys" and "_values" and read values from bundle
     */
    public static void readStringMapFromBundle(Bundle state, Map<Integer, String> map, String bundleKey)
    {
        // The map is left untouched when either list is missing from the bundle. Otherwise it is
        // cleared and rebuilt, pairing the lists by index.
        ArrayList<Integer> keys = state.getIntegerArrayList(bundleKey + "_keys");
        ArrayList<String> values = state.getStringArrayList(bundleKey + "_values");
        if(keys != null && values != null)
        {
            Integer key;
            map.clear();
            for (int i = 0; i < keys.size(); i++)
            {
                key = keys.get(i);
                String model = values.get(i);
                map.put(key, model);
            }
        }
    }



    /**
     * Writes {@link Map<String, Parcelable>} into (@link Bundle}. Map values must implement {@link BaseModel}.
     *
     * @param state                 {@link Bundle} to write map
     * @param map                   {@link Map} to write
     * @param bundleKey             bundle key. This method add "_keys" and "_values" to this key and write two values to bundle
     */
    public static <T extends BaseModel> void writeMapWithStringKeyToBundle(Bundle state, Map<String, T> map, String bundleKey)
    {
        // Same parallel-list layout as writeMapToBundle, but the keys are stored as a string list.
        ArrayList<String> keys = new ArrayList<>(map.size());
        ArrayList<T> values = new ArrayList<>(map.size());
        for(String key : map.keySet())
        {
            keys.add(key);
            values.add(map.get(key));
        }
        state.putStringArrayList(bundleKey + "_keys", keys);
        state.putParcelableArrayList(bundleKey + "_values", values);
    }


    /**
     * Reads {@link Map<String, Parcelable>} from {@link Bundle}.
     *
     * @param state                 {@link Bundle} form which map should be read
     * @param map                   {@link Map} to write
     * @param bundleKey             bundle key. This method of this key add "_keys" and "_values" and read values from bundle
     */
    public static <T extends BaseModel> void readMapWithStringKeyFromBundle(Bundle state, Map<String, T> map, String bundleKey)
    {
        // Reading requires both lists. A partial bundle leaves the caller's map as it was.
        ArrayList<String> keys = state.getStringArrayList(bundleKey + "_keys");
        ArrayList<T> values = state.getParcelableArrayList(bundleKey + "_values");
        if(keys != null && values != null)
        {
            String key;
            map.clear();
            for (int i = 0; i < keys.size(); i++)
            {
                key = keys.get(i);
                T model = values.get(i);
                map.put(key, model);
            }
        }
    }





    // ********************************************************************************************
    // *************************************                  *************************************
    // *************************************     DIALOGS      *************************************
    // *************************************                  *************************************
    // ********************************************************************************************

    /**
     * Show one "Ok" button dialog. Or in case <code>title</code> equals 0 won't draw title.
     *
     * @param ctx                       Activity context
     * @param title                     Dialog title
     * @param message                   Dialog massage
     * @param listener                  Listener for button. If null button will only close dialog
     */
    public static void showOkDialog(Context ctx, int title, int message, DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(ctx, R.style.AppAlertDialog);
        // Resource ids are positive, so 0 (or any non-positive value) means the dialog has no
        // title.
        if(title > 0)
            alert.setTitle(title);
        alert.setMessage(message);
        alert.setPositiveButton(R.string.button_ok, listener);
        alert.show();
    }


    /**
     * Show two button alert dialog
     *
     * @param ctx                       Activity context
     * @param title                     Dialog title
     * @param listenerOk                Click listener for <code>OK</code> button. If null nothing will happen. Only dialog will closed.
     * @param message                   Dialog massage
     * @param listenerCancel            Click listener for <code>Cancel</code> button. If null nothing will happen. Only dialog will closed.
     */
    public static void showTwoButtonDialog(Context ctx, int title, int message, DialogInterface.OnClickListener listenerOk,
                                           DialogInterface.OnClickListener listenerCancel)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(ctx, R.style.AppAlertDialog);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setPositiveButton(R.string.button_ok, listenerOk);
        alert.setNegativeButton(R.string.button_cancel, listenerCancel);
        alert.show();
    }


    /**
     * Shows list dialog
     *
     * @param context                   current app context
     * @param itemsRes                  array resource id
     * @param listener                  validation listener. Listener for result
     */
    public static void showListDialog(Context context, int itemsRes, DialogInterface.OnClickListener listener)
    {
        // This dialog uses the support library builder with the default theme, not AppAlertDialog
        // as the other dialogs do.
        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(context)
                .setItems(itemsRes, listener)
                .create();
        dialog.show();
    }



    // ********************************************************************************************
    // *************************************                  *************************************
    // *************************************   FILE READ      *************************************
    // *************************************                  *************************************
    // ********************************************************************************************

    /**
     * Reads file from raw folder and returns its string
     * @param ctx               Application context
     * @param resId             File in raw resource id
     */
    public static String readRawTextFile(Context ctx, int resId)
    {
        InputStream inputStream = ctx.getResources().openRawResource(resId);

        // The reader uses the platform default charset. readLine removes the line terminators, so
        // "\r\n" and "\n" both become '\n'.
        InputStreamReader inputreader = new InputStreamReader(inputStream);
        BufferedReader buffreader = new BufferedReader(inputreader);
        String line;
        StringBuilder text = new StringBuilder();

        try {
            while ((line = buffreader.readLine()) != null) {
                text.append(line);

                // A newline is added after every line, including the last one, so the result
                // always ends with '\n' unless the file is empty.
                text.append('\n');
            }
        } catch (IOException e) {
            // A read error returns null rather than partial text, so callers must handle null.
            return null;
        } finally {
            try {
                buffreader.close();
            } catch (IOException ignore) {
            }
        }
        return text.toString();
    }



    // ********************************************************************************************
    // *************************************                  *************************************
    // *************************************      OTHER       *************************************
    // *************************************                  *************************************
    // ********************************************************************************************


    /**
     * Checking if user has internet connection
     */
    public static boolean hasInternetConnection(Context context)
    {
        boolean connected = false;
        try
        {
            // With no active network, getActiveNetworkInfo returns null. The exception that
            // follows is caught and the method reports false.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            connected = networkInfo.isConnectedOrConnecting();
        }
        catch (Exception ignored) { }
        return connected;
    }

    /**
     * Removes raw contacts of the given android contact
     *
     * @param context           current activity context
     * @param contactId         contact id
     */
    public static void removeContact(Context context, long contactId)
    {
        ContentResolver cr = context.getContentResolver();
        Uri uri = ContactsContract.RawContacts.CONTENT_URI;

        // The selection matches on CONTACT_ID, so every raw contact linked to that id is deleted
        // in one call.
        String where = ContactsContract.RawContacts.CONTACT_ID + "=?";
        String[] selectionArgs = {String.valueOf(contactId)};

        cr.delete(uri, where, selectionArgs);
    }


}
