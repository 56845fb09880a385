/**
 * Navigation listener: hears the option chosen on a screen (AppController, dialogs, list screens).
 */
public interface NavigationListener {
	/**
	 * item may be a task as well as a plain option, for example a UrlLauncherTask.
	 */
	void onItemSelected(Option item, Screen from);
}
