/*
 * Holds the parsed nearby-place list. The outer bean carries the pois array, and each POIBean
 * holds one entry's id, name and address, all through plain getter and setter pairs that a JSON
 * mapper can fill.
 */
package com.dorrelix.qiaoqiao.home.bean;

import java.util.List;

/**
 * Places near a position, as square/poi/nearby returns them: {"pois": [{"id", "name", "address"}]}.
 */
public class POINearbyBean {
    /**
     * Starts as null; nothing here replaces it with an empty list.
     */
    private List<POIBean> pois;

    public List<POIBean> getPois() {
        return pois;
    }

    public void setPois(List<POIBean> pois) {
        this.pois = pois;
    }

    /**
     * Static, so a parser can create entries without an outer instance.
     */
    public static class POIBean {
        private String id;
        private String name;
        private String address;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
