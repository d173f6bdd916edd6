// Stand-in for React Native's ReactContext (not served on Maven): module registry, current activity, and JS modules that record what is sent to JS.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {

    /** One device event sent to JS. */
    public static final class EmittedEvent {
        public final String eventName;
        public final Object params;

        EmittedEvent(String eventName, Object params) {
            this.eventName = eventName;
            this.params = params;
        }

        @Override
        public String toString() {
            return eventName + ": " + params;
        }
    }

    /** What a ReactApplicationContext and the themed contexts made from it share. */
    private static final class Shared {
        final Map<String, NativeModule> modules = Collections.synchronizedMap(new LinkedHashMap<String, NativeModule>());
        final List<EmittedEvent> emittedEvents = new CopyOnWriteArrayList<>();
        volatile WeakReference<Activity> currentActivity;
        DeviceEventManagerModule.RCTDeviceEventEmitter deviceEventEmitter;
    }

    private final Shared shared;

    public ReactContext(Context base) {
        super(base);
        final Shared s = new Shared();
        s.deviceEventEmitter = new DeviceEventManagerModule.RCTDeviceEventEmitter() {
            @Override
            public void emit(String eventName, Object data) {
                s.emittedEvents.add(new EmittedEvent(eventName, data));
            }
        };
        this.shared = s;
    }

    /** A context over another base (e.g. an activity) that shares everything else with reactContext. */
    protected ReactContext(Context base, ReactContext reactContext) {
        super(base);
        this.shared = reactContext.shared;
    }

    /** Called by the instance manager once it has built the modules of every package. */
    public void setNativeModules(Collection<NativeModule> modules) {
        synchronized (shared.modules) {
            shared.modules.clear();
            for (NativeModule module : modules) {
                shared.modules.put(module.getName(), module);
            }
        }
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        synchronized (shared.modules) {
            for (NativeModule module : shared.modules.values()) {
                if (moduleInterface.isInstance(module)) {
                    return moduleInterface.cast(module);
                }
            }
        }
        return null;
    }

    /** The module registered under the JS name moduleName, or null. */
    public NativeModule getNativeModule(String moduleName) {
        return shared.modules.get(moduleName);
    }

    /** The JS device event emitter; it records what it is given (see getEmittedEvents). */
    public <T> T getJSModule(Class<T> jsInterface) {
        if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            return jsInterface.cast(shared.deviceEventEmitter);
        }
        throw new IllegalArgumentException("No JS module " + jsInterface.getName());
    }

    /** Every event sent to JS so far, oldest first. */
    public List<EmittedEvent> getEmittedEvents() {
        return new ArrayList<>(shared.emittedEvents);
    }

    public Activity getCurrentActivity() {
        WeakReference<Activity> ref = shared.currentActivity;
        return ref == null ? null : ref.get();
    }

    public boolean hasCurrentActivity() {
        return getCurrentActivity() != null;
    }

    public void onHostResume(Activity activity) {
        shared.currentActivity = new WeakReference<>(activity);
    }

    public void onHostPause() {
    }

    public void onHostDestroy() {
        shared.currentActivity = null;
    }
}
