/*
 * Fans out connection-state callbacks from the messaging client to any number of listeners. This
 * object is the single listener handed to the client, and it forwards each state and code pair
 * unchanged to every listener in its set.
 */
package com.britetec;

import com.talvetra.momomessage.OnStateChangeListener;

import java.util.HashSet;
import java.util.Set;

public class MOMConnectStateManager implements OnStateChangeListener {
    /**
     * A HashSet, so adding the same listener twice keeps one entry, and the notification order is
     * unspecified.
     */
    private Set<MOMConnectStateListener> momConnectStateListenerList = new HashSet<>();

    public Set<MOMConnectStateListener> getMomConnectStateListenerList() {
        return momConnectStateListenerList;
    }

    public void addMomConnectStateListenerList(MOMConnectStateListener momConnectStateListener) {
        this.momConnectStateListenerList.add(momConnectStateListener);
    }

    public void removeMomConnectStateListenerList(MOMConnectStateListener momConnectStateListener) {
        if (momConnectStateListenerList.contains(momConnectStateListener)) {
            momConnectStateListenerList.remove(momConnectStateListener);
        }
    }

    @Override
    public void onStateChange(final int state, final int code) {
        if (momConnectStateListenerList != null && !momConnectStateListenerList.isEmpty()) {
            // Listeners run on whatever thread delivers onStateChange, one after another in set
            // order.
            for (MOMConnectStateListener momConnectStateListener: momConnectStateListenerList) {
                momConnectStateListener.momConnectState(state, code);
            }
        }
    }

    public interface MOMConnectStateListener {
        void momConnectState(final int state, final int code);
    }
}
