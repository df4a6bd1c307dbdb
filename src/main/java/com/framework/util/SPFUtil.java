/*
 * Stores typed values in one named private SharedPreferences file, using keys of any type T
 * converted with toString, so an enum constant, for example, becomes its name. Each put writes
 * through its own editor and commit, which saves synchronously. The put methods synchronize on the
 * instance, while the getters read without locking.
 */
package com.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：SharedPreference工具类
 * @param <T>
 */
public class SPFUtil<T> {

    private SharedPreferences mSharedPreference = null;

    public SPFUtil(Context context, String name) {
        // MODE_PRIVATE keeps the file readable only by this app; instances built with the same
        // name share the same stored data.
        mSharedPreference = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
    }

    /**
     * 清除SharedPreference信息
     */
    public void Clear() {
        // Removes every key in this named file, not only keys written through this instance.
        mSharedPreference.edit().clear().commit();
    }

    public Boolean getBoolean(T keyId, Boolean defValue) {
        // keyId must be non-null because toString is called on it; the same holds for every getter
        // and setter.
        return mSharedPreference.getBoolean(keyId.toString(), defValue);
    }

    public Boolean getBoolean(T keyId) {
        // Unlike the numeric and string getters, which default to 0 or the empty string, a missing
        // boolean reads as true.
        return getBoolean(keyId, true);
    }

    public float getFloat(T keyId, float defValue) {
        return mSharedPreference.getFloat(keyId.toString(), defValue);
    }

    public float getFloat(T keyId) {
        return getFloat(keyId, 0);
    }

    public int getInt(T keyId, int defValue) {
        return mSharedPreference.getInt(keyId.toString(), defValue);
    }

    public int getInt(T keyId) {
        return getInt(keyId, 0);
    }

    public long getLong(T keyId, long defValue) {
        return mSharedPreference.getLong(keyId.toString(), defValue);
    }

    public long getLong(T keyId) {
        return getLong(keyId, 0);
    }

    public String getString(T keyId, String defValue) {
        return mSharedPreference.getString(keyId.toString(), defValue);
    }

    public String getString(T keyId) {
        return getString(keyId, "");
    }

    public synchronized void putBoolean(T keyId, Boolean value) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putBoolean(keyId.toString(), value);
        editor.commit();
    }

    public synchronized void putFloat(T keyId, Float value) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        // The Float is unboxed here, so value must not be null.
        editor.putFloat(keyId.toString(), value);
        editor.commit();
    }

    public synchronized void putInt(T keyId, int value) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putInt(keyId.toString(), value);
        editor.commit();
    }

    public synchronized void putLong(T keyId, long value) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putLong(keyId.toString(), value);
        editor.commit();
    }

    public synchronized void putString(T keyId, String value) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putString(keyId.toString(), value);
        editor.commit();
    }
}
