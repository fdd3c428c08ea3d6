package cz.obderen.fractor3.fractal;

/**
 * Controls a background render; AbstractDrawer builds these operations on a replaceable
 * DrawThread.
 */
public interface Drawer
{
	/**
	 * Returns true, if the draw thread is initializing.
	 * 
	 * @return true, if the draw thread is initializing.
	 */
	public boolean isThreadInitializing();
	
	
	/**
	 * Pauses the rendering.
	 */
	public void pauseRendering();
	
	
	/**
	 * Resumes the rendering.
	 */
	public void resumeRendering();

	
	/**
	 * Checks whether the draw thread is running or only waiting to
	 * resume.
	 * 
	 * @return true, if the draw thread is running or only waiting to
	 *         resume.
	 */
	public boolean isRunningOrWaiting();
	
	
	/**
	 * Immediately stops rendering.
	 */
	public void stopRendering();
	
	
	/**
	 * Starts rendering.
	 */
	public void startRendering();
	
	
	/**
	 * Returns true, if the rendering is active(not paused).
	 * 
	 * @return true, if the rendering is active(not paused).
	 */
	public boolean isActive();
}
