/*
 * Static entry points for the media logging config. setConfig passes app credentials to the
 * MediaCfg singleton and forwards its response to a caller callback, while isConfigInited and
 * cleanConfig query and clear that config. The domain-analysis methods route HTTP host resolution
 * through a caller adapter and switch the DNS manager on or off.
 */
package com.talvetra.momomediaext;

import android.content.Context;

import com.talvetra.medialog.MediaCfg;
import com.talvetra.medialog.api.http.OkHttpRequestBuilder;
import com.talvetra.medialog.dns.MediaDNSManager;
import com.talvetra.medialog.dns.SimpleMediaLogHttpDNS;
import com.talvetra.momomediaext.adapter.MMLiveDomainAnalysis;
import com.talvetra.momomediaext.adapter.MMLiveUserConfigCallback;

public class MMLiveContext {
	
	private static final String TAG="MMLiveContext";
	
	// 是否已经初始化
	private static boolean isDomainAnalysisInited = false;

	/**
	 * Arguments reach initConfig as appid, secret, userId, versionName, versionCode, which is not
	 * their declared order.
	 */
	public static void setConfig(String appid, String secret, String versionName, String userId, String versionCode , MMLiveUserConfigCallback callback) {
		// The wrapper checks the callback for null, so callers may pass none; the SDK version is
		// set after initConfig has been called.
		MediaCfg.getInstance().initConfig(appid, secret, userId, versionName, versionCode, new MediaCfg.ConfigCallback() {
			@Override
			public void onResponse(long code,String message) {
				if (callback != null) {
					callback.onResponse(code,message);
				}
			}
		});
		MediaCfg.getInstance().setSdkVersion(MomoMediaSDKInfo.getSdkVersion());
	}
	
	/**
	 * True only when a config for appid exists and has a parsed resultFromJson. s is not
	 * consulted.
	 */
	public static boolean isConfigInited(String appid, String s) {
		MediaCfg.UserConfig config = null;
		if ((config = MediaCfg.getInstance().getUserConfigByAppid(appid)) != null && config.resultFromJson != null) {
			return true;
		} else {
			return false;
		}
	}

	public static void cleanConfig() {
		MediaCfg.getInstance().uninitConfig();
	}
	
	/**
	 * 注册域名解析库
	 */
	public static void setDomainAnalysis(final MMLiveDomainAnalysis domainAnalysis) {
		// With a null adapter, every host resolves to null and finish notifications are dropped.
		OkHttpRequestBuilder.getInstance().setDomainAnalysis(new SimpleMediaLogHttpDNS() {

			@Override
			public String getDomainAnalysis(String host) {
				if(domainAnalysis!=null)
					return domainAnalysis.getDomainAnalysis(host);
				return null;
			}
			
			@Override
			public void domainRequestFinish(String host, String value, int code) {
				if(domainAnalysis!=null)
					domainAnalysis.domainRequestFinish(host, value, code);
			}
		});
	}
	
	/**
	 * 是否启用 HttpDns
	 */
	public static void enableDomainAnalysis(Context context, boolean enable) {
		// The first call's context initialises the manager and later contexts are ignored, but the
		// enable value is applied on every call.
		if(!isDomainAnalysisInited) {
			isDomainAnalysisInited = true;
			MediaDNSManager.init(context);
		}
		if (isDomainAnalysisInited) {
			MediaDNSManager.enable(enable);
		}
	}
}
