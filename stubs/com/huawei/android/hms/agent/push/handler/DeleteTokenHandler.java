// Stand-in for Huawei's HMS Agent token handler (HMS push, not served on Maven).
package com.huawei.android.hms.agent.push.handler;

public interface DeleteTokenHandler {
    void onResult(int rst);
}
