/*
 * Maps a numeric scan code to a user-facing tip string, read through MUIUtils from this module's
 * string resources; several codes share one tip, and any code without a case gets the front-face
 * tip.
 */
package com.talvetra.mncertification;

import android.content.Context;

import com.dorviria.xscan.utils.MUIUtils;

public class CertifyHelper {
    public static String getScanMsgByErrorCode(Context context, int errorCode) {
        // Starting with the front-face tip makes it the result for every code missing from the
        // switch, so the default branch only breaks.
        String msg = MUIUtils.getString(context, R.string.tip_detect_front_face);
        switch (errorCode) {
            // Codes 42 through 45 pick the same tip as the starting value, so they return exactly
            // what an unlisted code returns.
            case 42: {
                msg = MUIUtils.getString(context, R.string.tip_detect_front_face);
                break;
            }
            case 43: {
                msg = MUIUtils.getString(context, R.string.tip_detect_front_face);
                break;
            }
            case 44: {
                msg = MUIUtils.getString(context, R.string.tip_detect_front_face);
                break;
            }
            case 45: {
                msg = MUIUtils.getString(context, R.string.tip_detect_front_face);
                break;
            }
            case 36: {
                msg = MUIUtils.getString(context, R.string.tip_detect_not_center_face);
                break;
            }

            case 38: {
                msg = MUIUtils.getString(context, R.string.tip_detect_dark);
                break;
            }
            // Codes 39, 40 and 41 all resolve to tip_detect_light, while 38 alone uses
            // tip_detect_dark.
            case 39: {
                msg = MUIUtils.getString(context, R.string.tip_detect_light);
                break;
            }
            case 40: {
                msg = MUIUtils.getString(context, R.string.tip_detect_light);
                break;
            }
            case 41: {
                msg = MUIUtils.getString(context, R.string.tip_detect_light);
                break;
            }
            case 37: {
                msg = MUIUtils.getString(context, R.string.tip_detect_blur_face);
                break;
            }
            case 35: {
                msg = MUIUtils.getString(context, R.string.tip_detect_occ_face);
                break;
            }
            // The only negative code handled, -1, gives the preparing tip rather than a
            // face-position tip.
            case -1: {
                msg = MUIUtils.getString(context, R.string.tip_detect_preparing);
                break;
            }
            default: {
                break;
            }
        }
        return msg;
    }
}
