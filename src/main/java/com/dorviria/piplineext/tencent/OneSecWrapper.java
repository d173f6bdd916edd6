/*
 * Lazily created process-wide holder that builds one OneSec on the first init call and ignores
 * later init calls until destroy clears the instance, the OneSec and the flag.
 */
package com.dorviria.piplineext.tencent;

import android.content.Context;

public class OneSecWrapper {
	
	private static OneSecWrapper ins;
	private OneSec oneSec;
	private boolean inited = false;
	
	private OneSecWrapper() {
	}
	
	public static OneSecWrapper instance() {
		if (ins == null) {
			ins = new OneSecWrapper();
		}
		return ins;
	}
	
	public void init(final Context context, final long accountType, final long sdkAppId) {
		if (!inited) {
			oneSec = new OneSec(context, accountType, sdkAppId);
			inited = true;
		}
	}
	
	public void destroy() {
		if (inited) {
			// Dropping ins makes the next instance() call build a fresh, uninitialised wrapper.
			ins = null;
			oneSec = null;
			inited = false;
		}
	}
	
	public OneSec getOneSec() {
		return oneSec;
	}

}
