// Stand-in for React Native's ReactInstanceManager (not served on Maven): builds the context and module registry from the packages; no JS runs.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactInstanceManager {

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Context applicationContext;
    private final List<ReactPackage> packages;
    private final List<ReactInstanceEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile boolean hasStartedCreatingInitialContext;
    private volatile ReactContext currentReactContext;
    private Activity currentActivity;
    private boolean hostResumed;
    private DefaultHardwareBackBtnHandler defaultBackButtonImpl;

    public ReactInstanceManager(Context applicationContext, List<ReactPackage> packages) {
        this.applicationContext = applicationContext;
        this.packages = new ArrayList<>(packages);
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>(packages);
    }

    public boolean hasStartedCreatingInitialContext() {
        return hasStartedCreatingInitialContext;
    }

    /**
     * Builds the context and registers every package's modules by name on the calling thread; the context
     * becomes current and the listeners are called in a task posted to the main thread, as with React Native.
     */
    public void createReactContextInBackground() {
        if (hasStartedCreatingInitialContext) {
            throw new IllegalStateException("createReactContextInBackground should only be called once");
        }
        hasStartedCreatingInitialContext = true;
        final ReactApplicationContext context = new ReactApplicationContext(applicationContext);
        Map<String, NativeModule> modules = new LinkedHashMap<>();
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                String name = module.getName();
                NativeModule existing = modules.get(name);
                if (existing != null && !module.canOverrideExistingModule()) {
                    throw new IllegalStateException("Native module " + module.getClass().getSimpleName()
                            + " tried to override " + existing.getClass().getSimpleName() + " for module name "
                            + name + ". Set canOverrideExistingModule=true if this is meant.");
                }
                modules.put(name, module);
            }
            // Asked for as React Native does when it builds its UI manager; no JS asks for views here.
            reactPackage.createViewManagers(context);
        }
        context.setNativeModules(modules.values());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setupReactContext(context);
            }
        });
    }

    private void setupReactContext(ReactApplicationContext context) {
        currentReactContext = context;
        if (currentActivity != null && hostResumed) {
            context.onHostResume(currentActivity);
        }
        for (ReactInstanceEventListener listener : listeners) {
            listener.onReactContextInitialized(context);
        }
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.remove(listener);
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        this.defaultBackButtonImpl = defaultBackButtonImpl;
        onHostResume(activity);
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
        hostResumed = true;
        ReactContext context = currentReactContext;
        if (context != null) {
            context.onHostResume(activity);
        }
    }

    /** Only the current activity pauses the host. */
    public void onHostPause(Activity activity) {
        if (activity != currentActivity || !hostResumed) {
            return;
        }
        hostResumed = false;
        ReactContext context = currentReactContext;
        if (context != null) {
            context.onHostPause();
        }
    }

    /** Only the current activity destroys the host; it then has no current activity. */
    public void onHostDestroy(Activity activity) {
        if (activity != currentActivity) {
            return;
        }
        currentActivity = null;
        hostResumed = false;
        defaultBackButtonImpl = null;
        ReactContext context = currentReactContext;
        if (context != null) {
            context.onHostDestroy();
        }
    }

    /**
     * Without a context the default handler runs; with one, "hardwareBackPress" goes to JS, whose answer
     * (invokeDefaultOnBackPressed on the activity) is left to whoever plays JS.
     */
    public void onBackPressed() {
        ReactContext context = currentReactContext;
        if (context == null) {
            if (defaultBackButtonImpl != null) {
                defaultBackButtonImpl.invokeDefaultOnBackPressed();
            }
        } else {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("hardwareBackPress", null);
        }
    }

    /** No module registers an activity event listener here, so there is nothing to forward to. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
