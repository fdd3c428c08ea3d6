package cz.obderen.fractor3.fractal;

/**
 * A subclass must carry out pause, resume and stop; AbstractDrawer relies on a paused thread being
 * in WAITING state.
 */
public abstract class DrawThread extends Thread
{
	/**
	 * Should return true, if this thread is in its intialization part.
	 * 
	 * @return true, if this thread is in its intialization part.
	 */
	public abstract boolean isInitializing();
	
	
	public abstract void pauseRendering();
	
	
	public abstract void resumeRendering();
	
	
	public abstract void stopRendering();
	
	
	/**
	 * Must return a new, unstarted thread of the same kind, because a Thread cannot be started
	 * twice.
	 */
	public abstract DrawThread createNew();
}
