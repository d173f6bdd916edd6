// Stand-in for the GL image-processing library (project.android.imageprocessing), not served on any registry: only the members this project calls; nothing is drawn.
package project.android.imageprocessing.input;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.output.GLTextureInputRenderer;

/** A GL stage whose output texture is handed to its targets. */
public class GLTextureOutputRenderer extends GLRenderer {
    protected List<GLTextureInputRenderer> targets = new ArrayList<>();

    public synchronized void addTarget(GLTextureInputRenderer target) {
        if (!targets.contains(target)) {
            targets.add(target);
        }
    }

    public synchronized void removeTarget(GLTextureInputRenderer target) {
        targets.remove(target);
    }

    public synchronized void clearTarget() {
        targets.clear();
    }

    public List<GLTextureInputRenderer> getTargets() { return targets; }

    public int getTextOutID() { return 0; }

    public void releaseFrameBuffer() {}

    public void unlockRenderBuffer() {}
}
