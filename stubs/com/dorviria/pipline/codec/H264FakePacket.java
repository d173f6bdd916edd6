// Stand-in for the maker's media SDK class H264FakePacket (com.dorviria.pipline.codec), not served on any registry: only the members this project calls.
package com.dorviria.pipline.codec;

/** Holds the blank YUV frame a pusher encodes while it has no camera picture. */
public class H264FakePacket {
    public static byte[] fakeYUVFrame;
}
