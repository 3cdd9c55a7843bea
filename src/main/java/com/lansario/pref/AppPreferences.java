/*
 * Wraps one SharedPreferences file, named from the package name plus a fixed suffix, behind a
 * lazily created process-wide instance. Reads go straight to the preferences. Writes go through a
 * single Editor created once, so puts and removes accumulate until commit or apply writes them.
 * Every write method catches any exception and prints its stack trace instead of throwing.
 */
package com.lansario.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private static AppPreferences instance;

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context is passed.
     */
    public static AppPreferences getInstance(final Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    private AppPreferences(Context context) {
        this.preferences = context.getSharedPreferences(context.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
        // This one Editor is reused for every write, so pending changes from any caller are
        // written together by the next commit or apply.
        editor = preferences.edit();
    }

    public String getString(final String key, final String def) {
        return preferences.getString(key, def);
    }

    public int getInt(final String key, final int def) {
        return preferences.getInt(key, def);
    }

    public long getLong(final String key, final long def) {
        return preferences.getLong(key, def);
    }

    public float getFloat(final String key, final float def) {
        return preferences.getFloat(key, def);
    }

    public boolean getBoolean(final String key, final boolean def) {
        return preferences.getBoolean(key, def);
    }

    public boolean contains(final String key) {
        return preferences.contains(key);
    }

    /**
     * Only stages the removal; the stored value stays readable through the getters until commit or
     * apply.
     */
    public void remove(final String key) {
        try {
            editor.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stages removal of every key; like remove, it takes effect only on commit or apply.
     */
    public void clear() {
        try {
            editor.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putString(final String key, final String value) {
        try {
            editor.putString(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putInt(final String key, final int value) {
        try {
            editor.putInt(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putLong(final String key, final long value) {
        try {
            editor.putLong(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putFloat(final String key, final float value) {
        try {
            editor.putFloat(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putBoolean(final String key, final boolean value) {
        try {
            editor.putBoolean(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes staged changes synchronously and returns the editor's result, or false when an
     * exception was caught.
     */
    public boolean commit() {
        try {
            return editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Applies staged changes to memory at once and writes them to disk in the background,
     * reporting no result.
     */
    public void apply() {
        try {
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
