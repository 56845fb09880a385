/**
 * The search command of the search form (SearchForm): searches the catalogue for the text typed, by
 * the kind chosen in the form (artist, track or release).
 */
public final class SearchFormAction extends Action {
	private final SearchForm form;

	public SearchFormAction(SearchForm form) {
		super(Settings.getString((short) 115), Settings.getString((short) 115), 4, 0);
		this.form = form;
	}

	/**
	 * The rows of the form's choice are SearchResultsTask's search types 0 and 1, then 3: releases as
	 * catalogue items, each with its item menu; the result list is opened through the navigation
	 * listener like any other action.
	 */
	public final void execute() {
		SearchResultsTask search = new SearchResultsTask(Settings.getString((short) 116), Settings.getString((short) 116));
		// Only surrounding spaces are dropped, and nothing here stops an empty query from being
		// searched.
		search.queryText = form.textField.text.toString().trim();
		// Rows 0 and 1 pass through unchanged; row 2 becomes type 3.
		search.searchType = form.choiceGroup.selected == 2 ? 3 : form.choiceGroup.selected;
		AppController.stateListener.onItemSelected(search, form);
	}
}
