// Stand-in for the GL image-processing library (project.android.imageprocessing), not served on any registry: only the members this project calls; nothing is drawn.
package project.android.imageprocessing.inter;

/** A stage whose effect depends on the track time. */
public interface IVideoTrackTime {
    void setTimeStamp(long timeStamp);
}
