/*
 * Pairs a stream name with an owner flag and turns both into JSON through Gson.
 */
package com.dorviria.piplineext.config;

import com.google.gson.Gson;

public class PathModel {
    public String  streamName;
    public boolean owner;

    public PathModel(String streamName, boolean owner) {
        this.streamName = streamName;
        this.owner = owner;
    }

    /**
     * Builds a new Gson on each call.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this, PathModel.class);
    }
}
