/**
 * Navigation listener: hears the option chosen on a screen (AppController, dialogs, list screens).
 */
public interface ItemListener2 {
	void onItemSelected(Option item, Screen from);
}
