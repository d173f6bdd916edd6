/*
 * Wraps the relative server path that a TrackData is reported to.
 */
package com.dorrelix.qiaoqiao.track.vo

data class Path(val pathToServer: String) {

    companion object {
        /**
         * A shared constant for the plain report/ path.
         */
        val PATH_REPORT = Path("report/")
    }
}
