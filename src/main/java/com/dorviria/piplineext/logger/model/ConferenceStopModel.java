/*
 * Log record for ending a conference, with six inherited parameter slots addressed by the LOG_KEY
 * constants and a settable push size.
 */
package com.dorviria.piplineext.logger.model;

import com.dorviria.pipline.logger.model.MomoLogModel;

public class ConferenceStopModel extends MomoLogModel{
	//结束会议
	public static int LOG_KEY_ROLE = 1;
	public static int LOG_KEY_RECEIVESIZE = 2;
	public static int LOG_KEY_SENDSIZE = 3;
	public static int LOG_KEY_ERRCODE = 4;
	public static int LOG_KEY_USERID = 5;
	public static int LOG_KEY_TIMESTAMP = 0;
	public ConferenceStopModel()
	{
		// Six slots cover LOG_KEY indexes 0 through 5, each starting as a single space.
		parmeter = new String[]{" "," "," "," "," "," "};
	}
	public void setPushSize(int size)
	{
		pushSize = size;
	}
}
