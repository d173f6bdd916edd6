package com.dorviria.xscan.net.listener;

/**
 * An app's own register request: it sends the scan message (Base64) and answers with the
 * register's JSON (data.personId).
 */
public interface IProxyRegisterNetRequest {
    interface IProxyRegisterNetResult {
        void proxyRequestResult(String json);
    }

    interface IRegisterResult {
        void registerResult(String personId);
    }

    void proxyRequest(String imgMsg, IProxyRegisterNetResult result);
}
