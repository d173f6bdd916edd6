/*
 * Shows a short toast with the application context: directly when called on the main thread, else
 * by posting it to the main looper.
 */
package com.mm.mmutil.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mm.mmutil.app.AppContext;

/**
 * Short toasts from any thread; shown on the main thread.
 */
public final class Toaster {
    private Toaster() {
    }

    public static void show(String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            // The toast is created inside the posted task, so it too is built on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show());
        }
    }
}
