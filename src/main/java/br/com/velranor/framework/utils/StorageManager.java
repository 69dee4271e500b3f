/*
 * Keeps small values in a private SharedPreferences file chosen by device id. The constructor
 * picks the file once, and every getter and setter reads or writes that same file.
 */
package br.com.velranor.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Valores guardados em SharedPreferences próprias de cada device id, de modo que outro id não vê
 * nenhum dos valores guardados.
 */
public class StorageManager {
    private SharedPreferences mPreferences;

    public StorageManager(Context context, String deviceId) {
        // The file name is "storage." plus the id, so managers built with equal ids share their
        // values.
        mPreferences = context.getSharedPreferences("storage." + deviceId, Context.MODE_PRIVATE);
    }

    public boolean getValue(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void setValue(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void setValue(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }
}
