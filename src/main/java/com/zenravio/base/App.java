/*
 * Application startup: switches off console and file logging before initializing the shared app
 * configuration.
 */
package com.zenravio.base;

import android.app.Application;

import unnamed.AppConfig;
import unnamed.Logger;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.setEnabled(false);
        Logger.setFileLogEnabled(false);
        AppConfig.init(this);
    }
}
