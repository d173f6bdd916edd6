/*
 * Keeps one process-wide MomoNewEventHandler and lets static callers post messages to it; while
 * none is set, posts are dropped.
 */
package com.dorviria.pipline;

import android.os.Message;

public class MomoNewEventHandlerSingleton {

    private static MomoNewEventHandler ourInstance;
    private static final Object mObj = new Object();

    public static void setMomoNewEventHandler(MomoNewEventHandler handler) {
        synchronized (mObj){
            ourInstance = handler;
        }
    }

    public static void postEventFromNative(int what, int arg1, int arg2,Object obj){
        if(ourInstance != null){
            synchronized (mObj){
                // Checked again under the lock because setMomoNewEventHandler may have cleared the
                // handler after the first check.
                if(ourInstance != null){
                    Message message = ourInstance.obtainMessage(what,arg1,arg2,obj);
                    ourInstance.sendMessage(message);
                }
            }
        }
    }


}
