// Stand-in for the Photon push client's notification (not served on Maven): id, title, content and the click action (an intent URI whose "type"/"param" extras the app reads).
package com.galravan.photon.push.notification;

import org.json.JSONException;
import org.json.JSONObject;

public class MoNotify {
    public final String id;
    public final String title;
    public final String content;
    /** Intent URI opened on click, e.g. from Intent.toUri(Intent.URI_INTENT_SCHEME). */
    public final String action;

    public MoNotify(String id, String title, String content, String action) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.action = action;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("title", title);
            json.put("content", content);
            json.put("action", action);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return "MoNotify" + toJson();
    }
}
