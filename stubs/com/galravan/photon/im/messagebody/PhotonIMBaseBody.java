// Stand-in for the Photon IM SDK's message body base (maker's SDK, not served): the body a
// PhotonIMMessage carries.
package com.galravan.photon.im.messagebody;

public class PhotonIMBaseBody {
}
