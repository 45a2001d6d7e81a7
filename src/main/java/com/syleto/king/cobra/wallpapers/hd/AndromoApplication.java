package com.syleto.king.cobra.wallpapers.hd;

import android.app.Application;

/**
 * The app's Application; keeps the instance so that code without a Context of its own, such as
 * FileAssetProvider's error text, can reach the app's resources.
 */
public class AndromoApplication extends Application {
    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
