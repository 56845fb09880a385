import java.util.TimerTask;

import javax.microedition.lcdui.Display;

public final class DisplayRefreshTask extends TimerTask 
{
	private AppScreen form = null;
	private Display display = null;

	public DisplayRefreshTask(AppScreen f, Display d) 
	{
		form = f;
		display = d;
	}

	/**
	 * Runs on the timer's thread. The canvas is made current only when it is not already shown.
	 */
	public final void run()
	{
		if (form != null)
		{
			MainCanvas container = Controller.getCanvas();
			container.show(form);
			if (display != null)
			{
				boolean mainDisplayed = Controller.display != null && Controller.display.getCurrent() == Controller.getCanvas();
				if (!mainDisplayed)
				{
					display.setCurrent(Controller.getCanvas());
				}
			}
		}
	}
}
