// Stand-in for the GL image-processing library (project.android.imageprocessing), not served on any registry: only the members this project calls; nothing is drawn.
package project.android.imageprocessing.ext;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.GLRenderer;

/** A GL render loop over one root stage; it never draws here. */
public class GLProcessingPipeline {
    private final List<GLRenderer> roots = new ArrayList<>();
    private final List<GLRenderer> toDestroy = new ArrayList<>();
    private int width;
    private int height;

    public void changeSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void addRootRenderer(GLRenderer root) { roots.add(root); }

    public void addFilterToDestroy(GLRenderer filter) { toDestroy.add(filter); }

    public void startRendering() {}

    public void onDrawFrame() {}

    public void destroy() {
        roots.clear();
        toDestroy.clear();
    }
}
