/**
 * Combines item filters with a logical AND. A value matches only if every non-null filter in the
 * array accepts it, so a null array, an empty array or null entries accept everything.
 */
public final class CompositeFilter implements ItemFilter {

	private ItemFilter[] filters;

	public CompositeFilter(ItemFilter[] filters) {
		this.filters = filters;
	}

	public final boolean matches(Object value) {
		if(this.filters != null) {
			for(int i = 0; i < this.filters.length; ++i) {
				ItemFilter filter;
				if((filter = this.filters[i]) != null && !filter.matches(value)) {
					return false;
				}
			}
		}

		return true;
	}

}
