/**
 * Searches for queryText and splits the results into two nodes: the first five entries, then the
 * rest, separated by a divider.
 */
public class SearchResultsTask extends CachedTask{
	public String queryText;
	public int searchType;

	public SearchResultsTask(String name, String description) {
		super(name, description);
	}

	public final ItemContainer createRoot() {
		TreeNode firstNode = null;
		TreeNode restNode = null;
		String title = Settings.getString((short)116);
		SearchItem search;
		(search = new SearchItem()).cacheable = false;
		String type = "";
		int kind = 0;
		// searchType selects the result kind and the node class. Cases 2 and 3 both send
		// "release". Any other value leaves both nodes null, and setFilter below then fails.
		switch(this.searchType) {
		case 0:
			kind = 4;
			type = "artist";
			firstNode = new ItemScreen(search);
			restNode = new ItemScreen(search);
			break;
		case 1:
			kind = 12;
			type = "track";
			firstNode = new BufferState(search, null);
			restNode = new BufferState(search, null);
			break;
		case 2:
			kind = 1;
			type = "release";
			firstNode = new ItemTree(search);
			restNode = new ItemTree(search);
			break;
		case 3:
			kind = 10;
			type = "release";
			firstNode = new ListModelBase(search);
			restNode = new ListModelBase(search);
			break;
		default:
			break;
		}

		search.kind = (byte) kind;
		search.query = this.queryText;
		search.type = type;
		// the first node keeps entries 0..4, the second one the rest
		IntRangeFilter firstFilter = new IntRangeFilter(0, 4);
		SortOrderComparator firstOrder = new SortOrderComparator();
		IntRangeFilter restFilter = new IntRangeFilter(5, Integer.MAX_VALUE);
		SortOrderComparator restOrder = new SortOrderComparator();
		firstNode.setFilter(firstFilter);
		firstNode.setComparator(firstOrder);
		restNode.setFilter(restFilter);
		restNode.setComparator(restOrder);
		ListContainer container = new ListContainer(title, this.getView());
		ItemContainer base = container;
		// The header is shown only when the container supplies one.
		if(container.countItem != null) {
			base.addOrReplace((Object) base.countItem);
		}

		container.addComponent(firstNode, false);
		container.addChild(container.separator);
		container.addComponent(restNode, false);
		container.focusIndex = 0;
		PriorityTask task;
		(task = new SearchTask(container, this, new TreeNode[]{firstNode, restNode})).setCode(CodeConstants.SHORT_CODE_27);
		task.resultRows = new Object[][]{{CodeConstants.BYTE_CODE_46, this.queryText}, {CodeConstants.BYTE_CODE_45, type}};
		this.setCommand(task);
		return container;
	}
}
