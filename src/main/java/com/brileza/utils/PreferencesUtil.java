package com.brileza.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brileza.model.User.UserInfo;
import com.google.gson.Gson;

/**
 * The app's stored settings: the user, whether the guide is still to be shown, the uuid and the
 * web pages' cookie data.
 */
public class PreferencesUtil {
    private static final String USER = "user";
    private static final String IS_FIRST = "is_first";
    private static final String UUID = "uuid";
    private static final String DATA = "data_";

    private final SharedPreferences sp;
    private final Gson gson = new Gson();

    public PreferencesUtil(Context context) {
        sp = context.getSharedPreferences("brileza", Context.MODE_PRIVATE);
    }

    /**
     * Never null: with no stored user a fresh one, whose mobile is "", is returned.
     */
    public UserInfo getUser() {
        UserInfo user = gson.fromJson(sp.getString(USER, null), UserInfo.class);
        return user == null ? new UserInfo() : user;
    }

    public void setUser(UserInfo user) {
        sp.edit().putString(USER, gson.toJson(user)).apply();
    }

    /**
     * True until the guide has been seen.
     */
    public boolean getIsFirst() {
        return sp.getBoolean(IS_FIRST, true);
    }

    public void setIsFirst() {
        sp.edit().putBoolean(IS_FIRST, false).apply();
    }

    public String getData(String key) {
        return sp.getString(DATA + key, "");
    }

    public void setData(String key, String value) {
        sp.edit().putString(DATA + key, value).apply();
    }

    public String getUUID() {
        return sp.getString(UUID, "");
    }

    public void setUUID(String uuid) {
        sp.edit().putString(UUID, uuid).apply();
    }
}
