package com.brileza;

import android.app.Application;
import android.content.Context;

import com.brileza.utils.PreferencesUtil;

/**
 * Holds the application context and the app's stored settings for the rest of the code.
 */
public class MyApplication extends Application {
    public static PreferencesUtil preferences;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        preferences = new PreferencesUtil(context);
    }

    public static Context getContext() {
        return context;
    }
}
