// Stand-in for the maker's 3D effects engine (com.dorviria.xeengine), not served on any registry: only the members this project calls.
package com.dorviria.xeengine.xnative;

public class XEMessageManager {
    /** Receives the messages the engine sends out. */
    public interface IMessageSendListener {
        void onMessage(String msg);
    }
}
