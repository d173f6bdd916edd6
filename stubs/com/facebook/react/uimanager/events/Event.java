// Stand-in for React Native's Event (not served on Maven): a view event that dispatches itself to an RCTEventEmitter.
package com.facebook.react.uimanager.events;

@SuppressWarnings("rawtypes")
public abstract class Event<T extends Event> {

    private final int viewTag;

    protected Event(int viewTag) {
        this.viewTag = viewTag;
    }

    public final int getViewTag() {
        return viewTag;
    }

    public abstract String getEventName();

    public abstract void dispatch(RCTEventEmitter rctEventEmitter);
}
