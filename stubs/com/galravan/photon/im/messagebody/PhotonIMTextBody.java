// Stand-in for the Photon IM SDK's text body (maker's SDK, not served): the app keeps every
// message's JSON in it.
package com.galravan.photon.im.messagebody;

public class PhotonIMTextBody extends PhotonIMBaseBody {
    public String content;

    public PhotonIMTextBody() {
    }

    public PhotonIMTextBody(String content) {
        this.content = content;
    }
}
