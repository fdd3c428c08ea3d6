package cz.obderen.fractor3.fractal;

import java.lang.Thread.State;

/**
 * Base drawer that delegates to one DrawThread; a subclass must call setDrawThread before any
 * other public method, or they throw on a null thread.
 */
public abstract class AbstractDrawer implements Drawer
{
	private FractalViewModel model;
	private DrawThread drawThread;
	
	
	protected AbstractDrawer(FractalViewModel model)
	{
		this.model = model;
	}
	
	
	/**
	 * Returns true, if the underlying draw thread is initializing.
	 * 
	 * @return true, if the underlying draw thread is initializing.
	 */
	public boolean isThreadInitializing()
	{
		return drawThread.isInitializing();
	}

	
	/**
	 * Pauses the underlying draw thread.
	 */
	public void pauseRendering()
	{
		drawThread.pauseRendering();
	}
	
	
	/**
	 * Resumes the underlying draw thread.
	 */
	public void resumeRendering()
	{
		drawThread.resumeRendering();
	}
	
	
	/**
	 * Obtains the underlying view model.
	 * 
	 * @return the underlying view model.
	 */
	protected FractalViewModel getModel()
	{
		return model;
	}
	
	
	/**
	 * Sets the underlying draw thread.
	 * 
	 * @param drawThread underlying draw thread.
	 */
	protected void setDrawThread(DrawThread drawThread)
	{
		this.drawThread = drawThread;
	}
	
	
	/**
	 * Obtains the underlying draw thread.
	 * 
	 * @return the underlying draw thread.
	 */
	protected DrawThread getDrawThread()
	{
		return drawThread;
	}
	
	
	/**
	 * Returns true, if the rendering is active(not paused).
	 * 
	 * @return true, if the rendering is active(not paused).
	 */
	public boolean isActive()
	{
		// Only RUNNABLE counts as active, so a thread paused in WAITING, or briefly BLOCKED or
		// TIMED_WAITING, reports false.
		return drawThread.getState().equals(State.RUNNABLE);
	}
	

	/**
	 * Checks whether the underlying draw thread is running or only waiting to
	 * resume.
	 * 
	 * @return true, if the underlying draw thread is running or only waiting to
	 *         resume.
	 */
	public boolean isRunningOrWaiting()
	{
		State state = drawThread.getState();
		// WAITING is treated as a paused thread that can still be resumed; TIMED_WAITING and
		// BLOCKED are not included.
		if(state.equals(State.RUNNABLE)||state.equals(State.WAITING))
		{
			return true;
		}
		return false;
	}
	
	
	/**
	 * Stops rendering.
	 */
	public void stopRendering()
	{
		drawThread.stopRendering();
		// A paused thread would never see the stop request, so it is woken after stopRendering is
		// called; the order matters for join to return.
		if(drawThread.getState().equals(State.WAITING))
		{
			drawThread.resumeRendering();
		}
		try
		{
			// Blocks the caller until the thread ends; if interrupted, the interrupt is only
			// logged and the thread may still be running.
			drawThread.join();
		}
		catch(InterruptedException e)
		{
			System.err.println("Interrupted");
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Starts rendering.
	 */
	public void startRendering()
	{
		State threadState = drawThread.getState();
		// A Java Thread can be started only once, so a finished or running thread is replaced
		// through createNew instead of restarted.
		if(threadState.equals(State.NEW))
		{
			drawThread.start();
		}
		else if(threadState.equals(State.TERMINATED))
		{
			drawThread = drawThread.createNew();
			drawThread.start();
		}
		else
		{
			// A live thread is stopped and joined first so two threads never render into the same
			// model at once.
			stopRendering();
			drawThread = drawThread.createNew();
			drawThread.start();
		}
	}
}
