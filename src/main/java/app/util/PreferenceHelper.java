/*
 * Wraps the app's default SharedPreferences in one lazily created shared instance with typed
 * getters and setters. Companion.getInstance builds it on the first call from the application
 * context, and the static getInstance delegates there; later calls ignore their context. Every
 * write goes through a single Editor made in the constructor and is committed at once.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.jetbrains.annotations.NotNull;

public final class PreferenceHelper {
    public static final Companion Companion = new Companion();
    private final SharedPreferences.Editor mEditor;
    private final SharedPreferences mSharedPreference;
    /**
     * Set on the first getInstance call and kept in this static field from then on.
     */
    private static  PreferenceHelper singleton;

    public static final class Companion {
        @NotNull
        public final PreferenceHelper getInstance(@NotNull Context context) {
            if (PreferenceHelper.singleton == null) {
                PreferenceHelper.singleton = new PreferenceHelper(context);
            }

            return PreferenceHelper.singleton;
        }

        public Companion() {
        }

    }

    @NotNull
    public static PreferenceHelper getInstance(@NotNull Context context) {
        return Companion.getInstance(context);
    }

    public PreferenceHelper(Context context) {
        // Uses the application context, so the instance does not keep whichever activity first
        // asked for it.
        this.mSharedPreference = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        this.mEditor = this.mSharedPreference.edit();
    }

    public final void putInt(@NotNull String key, int value) {
        this.mEditor.putInt(key, value);
        // commit writes synchronously, so the value is stored before the method returns; every put
        // method here follows the same pattern.
        this.mEditor.commit();
    }

    public final void putLong(@NotNull String key, long value) {
        this.mEditor.putLong(key, value);
        this.mEditor.commit();
    }

    public final void putString(@NotNull String key, @NotNull String value) {
        this.mEditor.putString(key, value);
        this.mEditor.commit();
    }

    /**
     * Editor.remove drops the key whatever type its value has, not only strings.
     */
    public final void removeString(@NotNull String key) {
        this.mEditor.remove(key);
        this.mEditor.commit();
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a value of another type, so
     * each key must be read with the type it was written with.
     */
    public final int getInt(@NotNull String key, int defaultValue) {
        return this.mSharedPreference.getInt(key, defaultValue);
    }

    public final long getLong(@NotNull String key) {
        return this.mSharedPreference.getLong(key, 0L);
    }

    public final String getString(@NotNull String key, @NotNull String defaultValue) {
        return this.mSharedPreference.getString(key, defaultValue);
    }

    public final float getFloat(@NotNull String key, float defaultValue) {
        return this.mSharedPreference.getFloat(key, defaultValue);
    }

    public final boolean getBoolean(@NotNull String key) {
        return this.mSharedPreference.getBoolean(key, false);
    }

    public final void putFloat(@NotNull String key, float value) {
        this.mEditor.putFloat(key, value);
        this.mEditor.commit();
    }

    public final void setBoolean(@NotNull String key, boolean value) {
        this.mEditor.putBoolean(key, value);
        this.mEditor.commit();
    }

    public final float getFloat(@NotNull String key) {
        return this.mSharedPreference.getFloat(key, 0.0F);
    }

    /**
     * Removes every entry in the default preferences file, including entries written by other
     * code.
     */
    public final void clearPreference() {
        this.mEditor.clear();
        this.mEditor.commit();
    }
}
