/**
 * A tab command: a soft-key option with a title and a type, compared by identity in
 * AppController.onItemSelected.
 */
public final class TitledIntItem extends Option {
	public TitledIntItem(String title, int type) {
		super(title, type, 0);
	}
}
