/*
 * Lazily creates one shared manager that keeps the application context and a single MOMClientX.
 * initWithConfiguration must come first: it sends logging to files under the app's files
 * directory, builds the client and makes openLogcat and closeLogcat usable. Until then,
 * getMomClient returns null.
 */
package com.talvetra.momomessage;

import android.content.Context;

import com.galravan.mdlog.MDLog;
import com.galravan.mdlog.XLogImpl;

public class MOMManager {
	private static MOMManager instance = null;
	
	private static Context context = null;
	private MOMClientX momClientX;
	
	public static MOMManager getInstance() {
		if(instance == null) {
			synchronized (MOMManager.class) {
				if(instance == null) {
					instance = new MOMManager();
				}
			}
		}
		
		return instance;
	}
	
	private MOMManager() {
	}
	
	public void initWithConfiguration(Context context, MOMConfiguration configuration) {
		MOMManager.context = context.getApplicationContext();
        XLogImpl.open(true, 0, context.getFilesDir().getAbsolutePath(), "mdlog", "mdlog_");
        MDLog.setLogImp(new XLogImpl());
        MDLog.setConsoleLogOpen(false);
        // closeLogcat sets this same console flag and level again, while openLogcat enables the
        // console and sets level 0.
        MDLog.setLevel(7);
        momClientX = new MOMClientX(context, configuration);
	}
	
	public void openLogcat() {
		if(context == null) {
			throw new RuntimeException("请先初始化 call initWithConfiguration first");
		}
		
		MDLog.setConsoleLogOpen(true);
		MDLog.setLevel(0);
	}
	
	public void closeLogcat() {
		if(context == null) {
			throw new RuntimeException("请先初始化 call initWithConfiguration first");
		}
		MDLog.setConsoleLogOpen(false);
		MDLog.setLevel(7);
	}
	public static Context getContext() {
		return context;
	}
	
	public IMOMClient getMomClient() {
        return momClientX;
	}

}
