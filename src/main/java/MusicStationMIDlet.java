/*
 * MIDlet entry point. The first startApp creates the startup task, shows a splash image on the
 * application canvas, makes that canvas current and then runs startup on the calling thread.
 * destroyApp shuts the controller down only when the controller field is set.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * A <code>MIDlet</code> that initializes and starts the application.
 */
public final class MusicStationMIDlet extends MIDlet
{
	AppController controller;
	/** Startup task. */
	private StartupTask startupTask;
	
    public final void startApp() throws MIDletStateChangeException
    {
    	// startupTask also serves as a first-launch flag, so a resume after pauseApp skips all
    	// setup.
    	if (startupTask == null)
    	{
    		// any failure of this call is ignored
    		try 
    		{
    			Manager.createPlayer(null, null);
    		}
    		catch (Exception e) {}
    		startupTask = new StartupTask(this);
    		ImageBackdrop splashScreen = new ImageBackdrop("/splash.png");
			AppCanvas.show(splashScreen);
			Display.getDisplay(this).setCurrent(AppController.getCanvas());
			startupTask.run();
    	}
       	AppCanvas.shown = false;
    }
    
    public final void pauseApp() 
    {
    	
    }
    
    public final void destroyApp(boolean force) throws MIDletStateChangeException
    {
    	if (controller != null)
    	{
    		AppController.shutdown();
    	}
    }
}
