package com.dorviria.pipline.MomoInterface.logger;

/** Facts about the client the push logs carry, supplied by the app side. */
public interface IClientLogger {
    String getWifi();

    String getUUId();

    String getUa();

    String getMemory();

    int getError();

    String getPushType();

    String getServerIP();
}
