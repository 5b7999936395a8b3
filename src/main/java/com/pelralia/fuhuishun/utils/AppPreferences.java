/*
 * Reads and writes app settings in the private SharedPreferences file "fuhuishun". Every call
 * opens the file again by name instead of holding it, so the Context passed to the constructor
 * must stay usable for the object's whole lifetime. Setters commit synchronously, so the value is
 * on disk when they return, and their boolean success result is discarded. When a key was never
 * written, getters fall back to defaults: false for "firtInit", an empty string for password and
 * username, true for receiving, and 0 for the area version.
 */
package com.pelralia.fuhuishun.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private Context context;

    public AppPreferences(Context context) {
        this.context = context;
    }


    public void setFirstInit(boolean isFirst) {
        SharedPreferences preferences = context.getSharedPreferences("fuhuishun", Context.MODE_PRIVATE);
        SharedPreferences.Editor spen = preferences.edit();
        // The key is spelled "firtInit", and isFirstInit reads the same string, so both must
        // change together or stored values are no longer found.
        spen.putBoolean("firtInit", isFirst);
        spen.commit();
    }

    public boolean isFirstInit() {
        SharedPreferences preferences = context.getSharedPreferences("fuhuishun", Context.MODE_PRIVATE);
        return preferences.getBoolean("firtInit", false);

    }

    public void setPassword(String password) {
        SharedPreferences preferences = context.getSharedPreferences("fuhuishun", Context.MODE_PRIVATE);
        SharedPreferences.Editor spen = preferences.edit();
        spen.putString("password", password);
        spen.commit();
    }


    public String getPassword() {
        SharedPreferences preferences = context.getSharedPreferences("fuhuishun", Context.MODE_PRIVATE);
        return preferences.getString("password", "");
    }


    public void setUsername(String username) {
        SharedPreferences preferences = context.getSharedPreferences("fuhuishun", Context.MODE_PRIVATE);
        SharedPreferences.Editor spen = preferences.edit();
        spen.putString("username", username);
        spen.commit();
    }


    public String getUsername() {
        SharedPreferences preferences = context.getSharedPreferences("fuhuishun", Context.MODE_PRIVATE);
        return preferences.getString("username", "");
    }

    private static final String RECEIVE = "receive";

    public boolean isReceiveEnabled() {
        SharedPreferences preferences = context.getSharedPreferences("fuhuishun", Context.MODE_PRIVATE);
        // Defaults to true, so receiving counts as enabled until setReceiveEnabled(false) has been
        // called.
        return preferences.getBoolean(RECEIVE, true);
    }

    public void setReceiveEnabled(boolean enabled) {
        SharedPreferences preferences = context.getSharedPreferences("fuhuishun", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(RECEIVE, enabled);
        editor.commit();
    }

    private static final String AREA_VERSION = "areaVersion";

    public float getAreaVersion() {
        SharedPreferences preferences = context.getSharedPreferences("fuhuishun", Context.MODE_PRIVATE);
        // Returns 0 when no version was ever saved, so callers cannot tell that case from an
        // explicitly stored 0.
        return preferences.getFloat(AREA_VERSION, 0);
    }

    public void setAreaVersion(float version) {
        SharedPreferences preferences = context.getSharedPreferences("fuhuishun", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(AREA_VERSION, version);
        editor.commit();
    }
}
