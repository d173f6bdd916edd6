// Stand-in for the maker's on-device face engine (com.momocv), not served on any registry: only the members this project calls.
package com.momocv;

/** One image handed to the engine: NV21 (format 17, step = width) or 4-byte pixels A,R,G,B (format 4, step = width * 4). */
public class MMFrame {
    public byte[] data_ptr_;
    public int data_len_;
    public int width_;
    public int height_;
    public int step_;
    public int format_;
}
