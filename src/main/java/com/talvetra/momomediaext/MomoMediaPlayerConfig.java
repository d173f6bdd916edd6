/*
 * Records a cache time, and reports hardware decoding as enabled whatever argument is passed.
 */
package com.talvetra.momomediaext;

public class MomoMediaPlayerConfig{
    private int mCatchTimeMs;

    public boolean enableHardwareDecode(boolean enable){
        return true;
    }
    public void setCacheTime(int time){
        mCatchTimeMs = time;
    }
}
