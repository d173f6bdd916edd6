/*
 * Stores a log record as string slots indexed by key: subclasses size and pre-fill the array,
 * callers push values by key, and toString joins them as {a,b,c}.
 */
package com.dorviria.pipline.logger.model;

import android.text.TextUtils;

public class MomoLogModel {
    protected String[] parmeter;
    protected int pushSize = 0;

    public MomoLogModel() {
    }

    public void push(int key, String content) {
        // Null or empty content is ignored, so the slot keeps its previous value, and keys past
        // the array end are dropped.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (key < parmeter.length)
            parmeter[key] = content;
    }

    @Override
    public String toString() {
        if (parmeter == null) {
            return "";
        }
        // Zero means no limit was set, so every slot is printed; the length is also stored, so
        // later calls keep that limit.
        if (pushSize == 0) {
            pushSize = parmeter.length;
        }
        int i = 0;
        String log = "{";
        int j = 0;

        while (i < pushSize) {

            if (j != 0) {
                log += ",";
            }
            j++;
            log += parmeter[i];
            i++;
        }
        log += "}";
        return log;
    }
}
