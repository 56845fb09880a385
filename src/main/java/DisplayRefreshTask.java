/*
 * Timer task that shows its stored screen on the shared application canvas. When a Display was
 * also given, it makes that canvas current unless the controller's display is already showing it.
 */
import java.util.TimerTask;

import javax.microedition.lcdui.Display;

public final class DisplayRefreshTask extends TimerTask 
{
	private Screen form = null;
	private Display display = null;

	public DisplayRefreshTask(Screen f) 
	{
		this(f, null);
	}

	public DisplayRefreshTask(Screen f, Display d) 
	{
		form = f;
		display = d;
	}

	public final void run()
	{
		if (form != null)
		{
			AppCanvas container = AppController.getCanvas();
			container.show(form);
			if (display != null)
			{
				boolean mainDisplayed = AppController.display != null && AppController.display.getCurrent() == AppController.getCanvas();
				if (!mainDisplayed)
				{
					display.setCurrent(AppController.getCanvas());
				}
			}
		}
	}
}
