/*
 * Plain holder of the identifiers for a live session; toString puts a single quote after each
 * comma.
 */
package com.talvetra.momomediaext.utils;

public class MMLiveUserConfig {
    public String appid;
    public String userid;
    public String roomid;
    public String provider;
    public String businessType;

    @Override
    public String toString() {
        return "<" + appid + ",'" + userid + ",'" + roomid + ",'" + provider + ",'" + businessType + ">";
    }
}
