package com.dorviria.xscan.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** Where a scan was taken. A new location is 0, 0 until a fix is set. */
public class MNLocation {
    public double latitude;
    public double longitude;

    public static JSONObject generateJson(MNLocation location) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("lat", location.latitude);
        json.put("lng", location.longitude);
        return json;
    }
}
