package com.talvetra.momomediaext.utils;

import com.talvetra.momomediaext.sei.JsonHelper;

/**
 * The server-side mix of a room: canvas size, mix bitrate and the id of the user the layout is
 * for. It travels to the pusher as SEI in its JSON form.
 */
public class MMLiveTranscoding {
    public int canvasWidth;
    public int canvasHeight;
    public int videoBitrate;
    public String mid;

    @Override
    public String toString() {
        return JsonHelper.toJsonString(this);
    }
}
