/*
 * Receives a compare request's outcome: a CompareResult, or a failure code and message.
 */
package com.talvetra.mncertification.callback;

import com.talvetra.mncertification.resultbean.CompareResult;

public interface OnCompareResultCallback {
    void onSuccess(CompareResult result);

    void onFailure(int code, String msg);
}
