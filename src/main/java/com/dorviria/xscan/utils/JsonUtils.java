package com.dorviria.xscan.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads the cv-api answers ({"code", "msg", "data"}) the proxy callbacks hand over. */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** data.guids of an upload answer; empty when missing or unreadable. */
    public static List<String> parseGuid(String json) {
        List<String> ids = new ArrayList<>();
        JSONObject data = data(json);
        JSONArray guids = data == null ? null : data.optJSONArray("guids");
        if (guids != null) {
            for (int i = 0; i < guids.length(); i++) {
                ids.add(guids.optString(i));
            }
        }
        return ids;
    }

    /** data.personId of a register answer, or null. */
    public static String parsePersonId(String json) {
        JSONObject data = data(json);
        return data == null || !data.has("personId") ? null : data.optString("personId");
    }

    private static JSONObject data(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json).optJSONObject("data");
        } catch (Exception e) {
            return null;
        }
    }
}
