/*
 * Callback that receives either a failure status code with its exception, or result text.
 */
package com.dorrelix.qiaoqiao.home.intfs;

public interface RespCallback {
    void onFailure(int statusCode, Exception e);
    void onSucceed(String result);
}
