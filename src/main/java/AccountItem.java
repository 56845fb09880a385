/**
 * Menu row for one saved account, whose data is the SavedMenuState taken from the inherited source
 * field; getAccount casts it on first use and caches it. getTitle returns the account's title, or
 * an empty string when that is null. getMainItem creates one AccountDetails for the account and
 * reuses it afterwards. getSelected and the single child entry built by getItems both hand out
 * that same instance. The row is always selectable and enabled, has priority 1, and getUrl returns
 * the account's key name.
 */
public final class AccountItem extends UrlImageItem {
    private SavedMenuState account;
    private Option detailsItem;
    private Option[] items;

    public AccountItem() {
        super(ResourceStore.getIconStore());
    }

    public final String getTitle() {
        SavedMenuState menuState = getAccount();
        String title;
        if (menuState.getTitle() != null) {
            title = menuState.getTitle();
        }
        else {
            title = "";
        }
        return title;
    }

    public final Option getMainItem() {
        SavedMenuState menuState = getAccount();
        if (detailsItem == null) {
            detailsItem = new AccountDetails(menuState);
        }
        return detailsItem;
    }

    /** Run when the row is chosen: the details item. */
    public final Option getSelected() {
        return getMainItem();
    }

    public final boolean isSelectable() {
        return true;
    }

    public final boolean isEnabled() {
        return true;
    }

    private SavedMenuState getAccount() {
        if (account == null) {
            account = (SavedMenuState) source;
        }
        return account;
    }

    public final Option[] getItems() {
        if (items == null) {
            items = new Option[1];
            items[0] = new ChildMenuItem(Settings.getString((short) 25), 8, 0, getMainItem());
        }
        return items;
    }

    public final int getPriority() {
        return 1;
    }

    public final String getUrl() {
        return getAccount().getKeyName();
    }
}
