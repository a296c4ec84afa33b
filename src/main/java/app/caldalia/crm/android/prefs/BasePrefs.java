package app.caldalia.crm.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import junit.framework.Assert;

public class BasePrefs {

    private static final String INDEX = "_index_";

    public Context mCtx;
    public SharedPreferences mPrefs;
    SharedPreferences.Editor mDefaultsEdit;



    protected BasePrefs(Context ctx, String fileName) {
        mCtx = ctx.getApplicationContext();
        if (fileName == null) {
            // Default prefs
            mPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        } else {
            // Custom prefs
            mPrefs = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }
        setDefaults();
    }


    /** sets defaults for this object */
    private final void setDefaults() {
        prepareDefaults();
        setDefaultsOverride();
        commitDefaults();
    }

    /** Resets preferences */
    public void reset() {
        mPrefs.edit().clear().commit();
        setDefaults();
    }

    /**
     * Override this method to add default values.
     * The setDefaultXXX() methods being called inside this
     * method are wrapped by prepareDefaults() and commitDefaults()
     */
    public synchronized void setDefaultsOverride() {
    }

    /**
     * Call this method prior to any setDefaultXXX()
     */
    public void prepareDefaults() {
        mDefaultsEdit = mPrefs.edit();
    }

    /**
     * Call this method after all setDefaultXXX() are called
     * so that it sets all of the defaults at once instead
     * of multiple calls to commit (See SharedPreferences.Editor.commit)
     */
    public void commitDefaults() {
        mDefaultsEdit.commit();
    }

    /**
     * Sets a boolean value only if that setting was not previously set.
     * @param key the BasePref key you want to store
     * @param value the value associated with the key you want to store
     */
    public void setDefaultBoolean(String key, boolean value) {
        if (!mPrefs.contains(key)) {
            mDefaultsEdit.putBoolean(key, value);
        }
    }

    /**
     * Sets a float value only if that setting was not previously set.
     * @param key the BasePref key you want to store
     * @param value the value associated with the key you want to store
     */
    public void setDefaultFloat(String key, float value) {
        if (!mPrefs.contains(key)) {
            mDefaultsEdit.putFloat(key, value);
        }
    }

    /**
     * Sets a integer value only if that setting was not previously set.
     * @param key the BasePref key you want to store
     * @param value the value associated with the key you want to store
     */
    public void setDefaultInt(String key, int value) {
        if (!mPrefs.contains(key)) {
            mDefaultsEdit.putInt(key, value);
        }
    }

    /**
     * Sets a long value only if that setting was not previously set.
     * @param key the BasePref key you want to store
     * @param value the value associated with the key you want to store
     */
    public void setDefaultLong(String key, long value) {
        if (!mPrefs.contains(key)) {
            mDefaultsEdit.putLong(key, value);
        }
    }

    /**
     * Sets a string value only if that setting was not previously set.
     * @param key the BasePref key you want to store
     * @param value the value associated with the key you want to store
     */
    public void setDefaultString(String key, String value) {
        if (!mPrefs.contains(key)) {
            mDefaultsEdit.putString(key, value);
        }
    }


    public void setDefaultStringSet(String key, Set<String> value) {


        if (!mPrefs.contains(key)) {
            mDefaultsEdit.putStringSet(key, value);
        }
    }

    // --------------------- Multi-Value BasePrefs -------------------------

    /**
     * Sets a boolean value only if that setting was not previously set.
     * @param key the BasePref key you want to store
     * @param index the index of the value
     * @param value the value associated with the key you want to store
     */
    public void setDefaultBoolean(String key, int index, boolean value) {
        setDefaultBoolean(key + "_index_" + index, value);
    }

    /**
     * Sets a float value only if that setting was not previously set.
     * @param key the BasePref key you want to store
     * @param index the index of the value
     * @param value the value associated with the key you want to store
     */
    public void setDefaultFloat(String key, int index, float value) {
        setDefaultFloat(key + "_index_" + index, value);
    }

    /**
     * Sets an integer value only if that setting was not previously set.
     * @param key the BasePref key you want to store
     * @param index the index of the value
     * @param value the value associated with the key you want to store
     */
    public void setDefaultInt(String key, int index, int value) {
        setDefaultInt(key + "_index_" + index, value);
    }

    /**
     * Sets a long value only if that setting was not previously set.
     * @param key the BasePref key you want to store
     * @param index the index of the value
     * @param value the value associated with the key you want to store
     */
    public void setDefaultLong(String key, int index, long value) {
        setDefaultLong(key + "_index_" + index, value);
    }

    /**
     * Sets a string value only if that setting was not previously set.
     * @param key the BasePref key you want to store
     * @param index the index of the value
     * @param value the value associated with the key you want to store
     */
    public void setDefaultString(String key, int index, String value) {
        setDefaultString(key + "_index_" + index, value);
    }

    /**
     * Stores a boolean value.
     * @param key the BasePref key you want to store
     * @param value the boolean value you want to save
     */
    public void setBoolean(String key, boolean value) {
        Assert.assertFalse("This is a multi-value preference", key.endsWith("_"));
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor edit = mPrefs.edit();
            edit.putBoolean(key, value);
            edit.commit();
        }
    }

    /**
     * Stores a float value.
     * @param key the BasePref key you want to store
     * @param value the float value you want to save
     */
    public void setFloat(String key, float value) {
        Assert.assertFalse("This is a multi-value preference", key.endsWith("_"));
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor edit = mPrefs.edit();
            edit.putFloat(key, value);
            edit.commit();
        }
    }

    /**
     * Stores an integer value.
     * @param key the BasePref key you want to store
     * @param value the integer value you want to save
     */
    public void setInt(String key, int value) {
        Assert.assertFalse("This is a multi-value preference", key.endsWith("_"));
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor edit = mPrefs.edit();
            edit.putInt(key, value);
            edit.commit();
        }
    }

    /**
     * Stores an long value.
     * @param key the BasePref key you want to store
     * @param value the long value you want to save
     */
    public void setLong(String key, long value) {
        Assert.assertFalse("This is a multi-value preference", key.endsWith("_"));
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor edit = mPrefs.edit();
            edit.putLong(key, value);
            edit.commit();
        }
    }

    /**
     * Stores a string value.
     * @param key the BasePref key you want to store
     * @param value the string value you want to save
     */
    public void setString(String key, String value) {
        Assert.assertFalse("This is a multi-value preference", key.endsWith("_"));
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor edit = mPrefs.edit();
            edit.putString(key, value);
            edit.commit();
        }
    }

    /**
     * Stores a set of strings.
     * @param key the BasePref key you want to store
     * @param value the set of strings you want to save
     */
    public void setStringSet(String key, Set<String> value) {
        Assert.assertFalse("This is a multi-value preference", key.endsWith("_"));
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor edit = mPrefs.edit();
            edit.putStringSet(key, value);
            edit.commit();
        }
    }
    // --------------------- Multi-Value BasePrefs -------------------------

    /**
     * Stores a boolean value.
     * @param key the BasePref key you want to store
     * @param index the index of the value
     * @param value the boolean value you want to save
     */
    public void setBoolean(String key, int index, boolean value) {
        Assert.assertTrue("This is a single-value preference", key.endsWith("_"));
        setBoolean(key + "_index_" + index, value);
    }

    /**
     * Stores a float value.
     * @param key the BasePref key you want to store
     * @param index the index of the value
     * @param value the float value you want to save
     */
    public void setFloat(String key, int index, float value) {
        Assert.assertTrue("This is a single-value preference", key.endsWith("_"));
        setFloat(key + "_index_" + index, value);
    }

    /**
     * Stores an integer value.
     * @param key the BasePref key you want to store
     * @param index the index of the value
     * @param value the integer value you want to save
     */
    public void setInt(String key, int index, int value) {
        Assert.assertTrue("This is a single-value preference", key.endsWith("_"));
        setInt(key + "_index_" + index, value);
    }

    /**
     * Stores a long value.
     * @param key the BasePref key you want to store
     * @param index the index of the value
     * @param value the long value you want to save
     */
    public void setLong(String key, int index, long value) {
        Assert.assertTrue("This is a single-value preference", key.endsWith("_"));
        setLong(key + "_index_" + index, value);
    }

    /**
     * Stores a string value.
     * @param key the BasePref key you want to store
     * @param index the index of the value
     * @param value the string value you want to save
     */
    public void setString(String key, int index, String value) {
        Assert.assertTrue("This is a single-value preference", key.endsWith("_"));
        setString(key + "_index_" + index, value);
    }

    /**
     * Checks if a storage value is available for a given key.
     * @param key the BasePref key you want to check
     * @return true if the key exists
     */
    public boolean containsKey(String key) {
        return mPrefs.contains(key);
    }

    /**
     * Reads a boolean value.
     * @param key the BasePref key you want to read
     * @return the key's corresponding value (or false if key doesn't exist)
     */
    public boolean getBoolean(String key) {
        Assert.assertFalse("This is a multi-value preference", key.endsWith("_"));
        return mPrefs.getBoolean(key, false);
    }

    /**
     * Reads a float value.
     * @param key the BasePref key you want to read
     * @return the key's corresponding value (or 0 if key doesn't exist)
     */
    public float getFloat(String key) {
        Assert.assertFalse("This is a multi-value preference", key.endsWith("_"));
        return mPrefs.getFloat(key, 0f);
    }

    /**
     * Reads an integer value.
     * @param key the BasePref key you want to read
     * @return the key's corresponding value (or 0 if key doesn't exist)
     */
    public int getInt(String key) {
        Assert.assertFalse("This is a multi-value preference", key.endsWith("_"));
        return mPrefs.getInt(key, 0);
    }

    /**
     * Reads a long value.
     * @param key the BasePref key you want to read
     * @return the key's corresponding value (or 0 if key doesn't exist)
     */
    public long getLong(String key) {
        Assert.assertFalse("This is a multi-value preference", key.endsWith("_"));
        return mPrefs.getLong(key, 0L);
    }

    /**
     * Reads a string value.
     * @param key the BasePref key you want to read
     * @return the key's corresponding value (or an empty string if key doesn't exist)
     */
    public String getString(String key) {
        return mPrefs.getString(key, "");
    }

    /**
     * Reads a set of strings that was previously stored with the setStringSet
     * method. Returns emptyset if key is not found
     * @param key the BasePref key you want to read
     * @return the set of strings, or empty.
     */
    public Set<String> getStringSet(String key) {
        Assert.assertFalse("This is a multi-value preference", key.endsWith("_"));
        return mPrefs.getStringSet(key, new HashSet<String>());
    }

    // --------------------- Multi-Value BasePrefs -------------------------

    /**
     * Reads a boolean value.
     * @param key the BasePref key you want to read
     * @param index the index of the value
     * @return the key's corresponding value (or false if key doesn't exist)
     */
    public boolean getBoolean(String key, int index) {
        Assert.assertTrue("This is a single-value preference", key.endsWith("_"));
        return getBoolean(key + "_index_" + index);
    }

    /**
     * Reads a float value.
     * @param key the BasePref key you want to read
     * @param index the index of the value
     * @return the key's corresponding value (or 0 if key doesn't exist)
     */
    public float getFloat(String key, int index) {
        Assert.assertTrue("This is a single-value preference", key.endsWith("_"));
        return getFloat(key + "_index_" + index);
    }

    /**
     * Reads an integer value.
     * @param key the BasePref key you want to read
     * @param index the index of the value
     * @return the key's corresponding value (or 0 if key doesn't exist)
     */
    public int getInt(String key, int index) {
        Assert.assertTrue("This is a single-value preference", key.endsWith("_"));
        return getInt(key + "_index_" + index);
    }

    /**
     * Reads a long value.
     * @param key the BasePref key you want to read
     * @param index the index of the value
     * @return the key's corresponding value (or 0 if key doesn't exist)
     */
    public long getLong(String key, int index) {
        Assert.assertTrue("This is a single-value preference", key.endsWith("_"));
        return getLong(key + "_index_" + index);
    }

    /**
     * Reads a string value.
     * @param key the BasePref key you want to read
     * @param index the index of the value
     * @return the key's corresponding value (or an empty string if key doesn't exist)
     */
    public String getString(String key, int index) {
        Assert.assertTrue("This is a single-value preference", key.endsWith("_"));
        return getString(key + "_index_" + index);
    }

    public ArrayList<Integer> getIntArrayList(String key) {
        ArrayList<Integer> values = new ArrayList<Integer>();
        for (int i = 0; mPrefs.contains(key + "_" + i); i++) {
            values.add(mPrefs.getInt(key + "_" + i, 0));
        }
        return values;
    }

    public int[] getIntArray(String key) {
        ArrayList<Integer> values = getIntArrayList(key);
        int[] array = new int[values.size()];
        for(int i = 0; i < values.size(); i++){
            array[i] = values.get(i);
        }
        return array;
    }

    public boolean isIntArrayEmpty(String key) {
        ArrayList<Integer> values = getIntArrayList(key);
        return values.isEmpty();
    }
    public void setIntArrayList(String key, ArrayList<Integer> values) {
        int i = 0;
        SharedPreferences.Editor edit = mPrefs.edit();
        for (; mPrefs.contains(key + "_" + i); i++) {
            edit.remove(key + "_" + i);
        }
        for (i = 0; i < values.size(); i++) {
            edit.putInt(key + "_" + i, values.get(i));
        }
        edit.commit();
    }

    /** Removes particular preference */
    public void remove (String key){

        SharedPreferences.Editor edit = mPrefs.edit();
        edit.remove(key);
        edit.apply();
    }
}
