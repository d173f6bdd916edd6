package project.android.imageprocessing.filter;

import java.util.List;

import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.output.GLTextureInputRenderer;

/**
 * 根据时间戳 来处理的filter.
 * 
 *
 */
public class ProcessByTimeFilter extends BasicFilter implements
		OnUpdateFrameTimestamp {

	/** The start render time stamp. */
	private long startRenderPts;
	/** The stop render time stamp. */
	private long stopRenderPts;

	/** The temp current frame time stamp. */
	private long curFramePts;

	/** ignore render filter. */
	private BasicFilter holdFilter = null;

	/**
	 * Instantiates a new time processing filter.
	 * 
	 * @param holdFilter
	 *            ignore render filter.
	 */
	public ProcessByTimeFilter(BasicFilter holdFilter) {
		if (holdFilter != null) {
			this.holdFilter = holdFilter;
		} else {
			this.holdFilter = new BasicFilter() {

				@Override
				public void newTextureReady(int texture,
						GLTextureOutputRenderer source, boolean isNew) {
					super.newTextureReady(texture, source, isNew);
				}

			};

		}
		super.addTarget(this.holdFilter);
	}

	/**
	 * Sets the start render time stamp.
	 * 
	 * @param startRenderPts
	 *            the new start render time stamp
	 */
	public void setStartPts(long startRenderPts) {
		this.startRenderPts = startRenderPts;
	}

	/**
	 * Sets the stop render time stamp.
	 * 
	 * @param stopRenderPts
	 *            the new stop render time stamp
	 */
	public void setStopRenderPts(long stopRenderPts) {
		this.stopRenderPts = stopRenderPts;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see project.android.imageprocessing.filter.BasicFilter#onDrawFrame()
	 */
	@Override
	public void onDrawFrame() {

		// holdFilter is non-null once construction finishes, so only this branch runs; both paths
		// forward the input texture unchanged, with this filter as source.
		if (holdFilter != null) {
			// The window is inclusive and both bounds default to 0: with start 1000 and stop 5000,
			// frames 1000 through 5000 go to the inherited targets list, read directly instead of
			// through getTargets(), which returns holdFilter's list.
			if (this.curFramePts >= this.startRenderPts
					&& this.curFramePts <= this.stopRenderPts) {
				for (GLTextureInputRenderer target : targets) {
					if (target != null) {
						target.newTextureReady(texture_in, this, true);
					}
				}
			} else {
				for (GLTextureInputRenderer target : holdFilter.getTargets()) {
					if (target != null) {
						target.newTextureReady(texture_in, this, true);
					}
				}
			}

		} else {
			super.onDrawFrame();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * project.android.imageprocessing.filter.BasicFilter#addTarget(project.android
	 * .imageprocessing.output.GLTextureInputRenderer)
	 */
	@Override
	public synchronized void addTarget(GLTextureInputRenderer newTarget) {
		// Targets are stored in holdFilter's list, not the inherited one.
		if (holdFilter != null) {
			holdFilter.addTarget(newTarget);
		} else {
			super.addTarget(newTarget);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * project.android.imageprocessing.filter.BasicFilter#removeTarget(project
	 * .android.imageprocessing.output.GLTextureInputRenderer)
	 */
	@Override
	public void removeTarget(GLTextureInputRenderer targetToRemove) {
		if (holdFilter != null) {
			holdFilter.removeTarget(targetToRemove);
		} else {
			super.removeTarget(targetToRemove);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see project.android.imageprocessing.filter.BasicFilter#clearTarget()
	 */
	@Override
	public void clearTarget() {

		if (holdFilter != null) {
			holdFilter.clearTarget();
		} else {
			super.clearTarget();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see project.android.imageprocessing.filter.BasicFilter#getTargets()
	 */
	@Override
	public List<GLTextureInputRenderer> getTargets() {

		if (holdFilter != null) {
			return holdFilter.getTargets();
		} else {
			return super.getTargets();
		}

	}

	/**
	 * Must be called before each onDrawFrame; otherwise the previous frame's timestamp picks the
	 * branch.
	 */
	@Override
	public void updateFrameTimestamp(long curFramePts) {
		this.curFramePts = curFramePts;
	}

	@Override
	public void destroy() {
		
		// holdFilter is destroyed along with this filter, including one passed to the constructor.
		if(null!=holdFilter){
			holdFilter.destroy();
		}
		super.destroy();
	}

}
