/*
 * Log record for entering a conference, with three inherited parameter slots and a settable push
 * size.
 */
package com.dorviria.piplineext.logger.model;

import com.dorviria.pipline.logger.model.MomoLogModel;

public class ConferenceStartModel extends MomoLogModel{
	//进入会议
	public static int LOG_KEY_MIXEDID = 2;
	public static int LOG_KEY_ROLE = 1;
	public static int LOG_KEY_TIMESTAMP = 0;
	public ConferenceStartModel()
	{
		// One slot per LOG_KEY index 0 to 2, each preset to a single space.
		parmeter = new String[]{" "," "," "};
	}
	public void setPushSize(int size)
	{
		pushSize = size;
	}
}
