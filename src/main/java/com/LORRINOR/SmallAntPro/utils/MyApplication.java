/*
 * Keeps the app's private "config" preferences in one static field for all classes.
 */
package com.LORRINOR.SmallAntPro.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用入口：提供全局的SharedPreferences
 */
public class MyApplication extends Application {

    private static SharedPreferences sp;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until onCreate runs, getSp returns null.
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSp() {
        return sp;
    }
}
