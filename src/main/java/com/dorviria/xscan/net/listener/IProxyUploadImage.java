package com.dorviria.xscan.net.listener;

import java.io.File;
import java.util.List;

/** An app's own upload of the captured images; it answers with the upload's JSON (data.guids). */
public interface IProxyUploadImage {
    interface IProxyUploadImageNetResult {
        void proxyUploadImageResult(String json);
    }

    void proxyUploadImage(List<File> images, IProxyUploadImageNetResult result);
}
