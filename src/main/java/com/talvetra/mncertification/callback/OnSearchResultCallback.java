/*
 * Receives a search request's outcome: a SearchResult, or a failure code and message.
 */
package com.talvetra.mncertification.callback;

import com.talvetra.mncertification.resultbean.SearchResult;

public interface OnSearchResultCallback {
    void onSuccess(SearchResult result);

    void onFailure(int code, String msg);
}
