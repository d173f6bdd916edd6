// Stand-in for the maker's 3D effects engine (com.dorviria.xeengine), not served on any registry: only the members this project calls; the engine never runs.
package com.dorviria.xeengine;

import com.dorviria.xeengine.xnative.XEMessageManager;

public class XE3DEngine {
    public boolean isRunning() { return false; }
    public void queueEvent(Runnable event) {}
    public void dispatchMessage(String msg) {}
    public void registerMessageSendListener(XEMessageManager.IMessageSendListener listener) {}
    public void unRegisterMessageSendListener(XEMessageManager.IMessageSendListener listener) {}
}
