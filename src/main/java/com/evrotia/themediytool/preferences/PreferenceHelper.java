/*
 * Caches one wrapper per preferences name in a static map, created by open with its
 * SharedPreferences and a single editor. Getters fall back to the given default when no
 * preferences were loaded. Put and remove calls only stage changes on the shared editor and return
 * the helper for chaining; nothing is stored until save is called.
 */
package com.evrotia.themediytool.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.evrotia.themediytool.GlobalState;

import java.util.HashMap;

/**
 * A wrapper for the {@link SharedPreferences} interface.
 * @see android.content.SharedPreferences
 */
public final class PreferenceHelper {

    /**
     * Keyed by preferences name only; an entry is replaced when that name is opened with a
     * different mode.
     */
    private static HashMap<String, PreferenceHelper>instances = new HashMap<>();

    private SharedPreferences preferences;

    private SharedPreferences.Editor editor;

    private int mode;

    private PreferenceHelper() {}


    public static PreferenceHelper getInstance(final String name) {
        return open(GlobalState.getAppContext(),name,Context.MODE_PRIVATE);
    }


    public static PreferenceHelper open(final Context context, final String key, int mode) {
        PreferenceHelper instance = instances.get(key);
        // With a null context, open returns the cached instance, or null if there is none.
        if ((instance == null || instance.mode != mode) && context != null) {
            try {
                // If getSharedPreferences throws, the new instance is returned with null
                // preferences and is not cached; its getters then return defaults and save returns
                // false.
                instance = new PreferenceHelper();
                instance.preferences = context.getSharedPreferences(key, mode);
                instance.mode = mode;
                // One editor per instance, so changes staged by any caller pile up until the next
                // save.
                instance.editor = instance.preferences.edit();
                instances.put(key, instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return instance;
    }

    /**
     * Like the puts, the removal is staged and takes effect only on save.
     */
    public void remove(String name){
        if (editor != null) {
            editor.remove(name);
        }
    }

    public boolean getBoolean(final String key, final boolean defValue) {
        return preferences != null ? preferences.getBoolean(key, defValue) : defValue;
    }

    public int getInt(final String key, final int defValue) {
        return preferences != null ? preferences.getInt(key, defValue) : defValue;
    }

    public long getLong(final String key, final long defValue) {
        return preferences != null ? preferences.getLong(key, defValue) : defValue;
    }

    public String getString(final String key, final String defValue) {
        return preferences != null ? preferences.getString(key, defValue) : defValue;
    }

    public PreferenceHelper putBoolean(final String key, final boolean value) {
        if (editor != null) {
            editor.putBoolean(key, value);
        }

        return this;
    }

    public PreferenceHelper putInt(final String key, final int value) {
        if (editor != null) {
            editor.putInt(key, value);
        }

        return this;
    }

    public PreferenceHelper putLong(final String key, final long value) {
        if (editor != null) {
            editor.putLong(key, value);
        }

        return this;
    }

    public PreferenceHelper putString(final String key, final String value) {
        if (editor != null) {
            editor.putString(key, value);
        }

        return this;
    }

    @SuppressLint("NewApi")
    public boolean save(final boolean asynchronously) {
        boolean ret = false;

        if (editor != null) {
            // apply writes in the background and gives no result, so true only means the write was
            // queued; commit returns whether the write succeeded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && asynchronously) {
                editor.apply();
                ret = true;
            } else {
                ret = editor.commit();
            }
        }

        return ret;
    }

    /**
     * Saves asynchronously by default.
     */
    public boolean save() {
        return save(true);
    }
}
