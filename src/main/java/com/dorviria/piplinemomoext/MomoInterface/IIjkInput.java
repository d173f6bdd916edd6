/*
 * Source input that adds playback control, including seeking to a position given in milliseconds.
 */
package com.dorviria.piplinemomoext.MomoInterface;

import com.dorviria.pipline.MomoInterface.input.ISourceInput;

public interface IIjkInput extends ISourceInput {
	void start();
	
	void stop();
	
	void pause();
	
	void resume();
	
	void seek(long msec);
}
