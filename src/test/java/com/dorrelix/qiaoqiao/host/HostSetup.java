package com.dorrelix.qiaoqiao.host;

import android.app.Application;

import androidx.startup.AppInitializer;
import androidx.work.WorkManager;
import androidx.work.WorkManagerInitializer;

/** What a phone sets up that the Robolectric host does not. */
public final class HostSetup {

    private HostSetup() {
    }

    /**
     * On a phone androidx.startup's provider (from WorkManager's library manifest) runs
     * WorkManager's initializer at process start; Robolectric installs no providers, so it is run
     * here, once per JVM as WorkManager stays one per JVM.
     */
    public static void startWorkManager(Application app) {
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStarted) {
            AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer.class);
        }
    }
}
