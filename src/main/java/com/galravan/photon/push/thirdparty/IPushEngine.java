package com.galravan.photon.push.thirdparty;

/**
 * A vendor push channel (Huawei, Meizu...) driven by the push client.
 */
public interface IPushEngine {
    void register();

    void unregister();

    void clearNotify();
}
