// Stand-in for react-native-fetch-blob's RNFetchBlobReq (not served on Maven): no fetch task runs here, so no task has a progress config.
package com.RNFetchBlob;

public class RNFetchBlobReq {
    /** The progress config of the task taskId; none is ever registered here. */
    public static <T> T d(String taskId) {
        return null;
    }
}
