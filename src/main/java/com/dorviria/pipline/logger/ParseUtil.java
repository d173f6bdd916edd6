package com.dorviria.pipline.logger;

/** Turns pipeline error events into the code written in push logs. */
public class ParseUtil {
    /** The error's detail code when it carries one, otherwise its type. */
    public static int parseErrorCode(int what, int extra) {
        return extra != 0 ? extra : what;
    }
}
