// Stand-in for the shuzilm device-fingerprint SDK's DUService (not served on Maven): holds only the context the app's binder reads.
package cn.shuzilm.core;

import android.content.Context;

public class DUService {
    /** The service's context. */
    public Context a;
}
