/*
 * Groups shared constants; the nested Intent class holds one string key.
 */
package com.dorrelix.qiaoqiao.base;

public interface Const {

    class Intent {
        public static final String KEY_JSON_DATA = "qiaoqiao_data_json";
    }

}
