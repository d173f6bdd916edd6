/*
 * Wraps a list of PublishData under dates; the setter keeps the caller's list reference, not a
 * copy.
 */
package com.dorrelix.qiaoqiao.home.bean;

import java.io.Serializable;
import java.util.List;

public class DatePublish implements Serializable {
    public List<PublishData> dates;

    public List<PublishData> getDates() {
        return dates;
    }

    public void setDates(List<PublishData> dates) {
        this.dates = dates;
    }
}
