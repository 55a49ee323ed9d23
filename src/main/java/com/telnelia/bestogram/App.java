/*
 * Sets up the application at start-up: it keeps this instance in a static field and starts
 * Crashlytics crash reporting through Fabric in debuggable mode.
 */
package com.telnelia.bestogram;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class App extends Application {

    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fabric.with(new Fabric.Builder(this).kits(new Kit[]{new Crashlytics()}).debuggable(true).build());
    }

}
