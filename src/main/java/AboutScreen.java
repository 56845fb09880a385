/*
 * Shows the About screen as a menu of text rows: the app version and zero-padded revision, which
 * are also written into Settings.properties, then the status record's value, the discount setting
 * and the account's device id, company and contact. getCommand returns a loading task for the
 * status record while that record is not yet loaded, and registers this action as the task's item
 * listener. accept just runs execute again. execute rebuilds the whole list on every call and ends
 * by showing it through Navigator.
 */
import javax.microedition.midlet.MIDlet;

public final class AboutScreen extends Action implements Callback {
    
    private Option callback;
    
    public AboutScreen(Option option) {
        super(Settings.getText((short) 54), Settings.getText((short) 54), 8, 0);
        this.callback = option;
    }
    
    @Override
    public final boolean isEnabled() {
        return true;
    }
    
    @Override
    public final boolean isLocal() {
        return true;
    }
    
    @Override
    public final PriorityTask getCommand() {
        // A null result means no loading step is needed, because the status record is already
        // loaded.
        if (!AppController.purchaseModel.statusRecord.isLoaded()) {
            TrackListModel model = new TrackListModel(AppController.purchaseModel.statusRecord);
            model.itemListener = this;
            return model;
        } else {
            return null;
        }
    }
    
    @Override
    public final void execute() {
        MIDlet midlet = AppController.midlet;
        Settings.load();
        // Both property keys share the prefix "about.", giving "about.version" and
        // "about.revision".
        String key = new StringBuffer().append("about").append(".").toString();
        if (midlet != null) {
            Settings.properties.put(new StringBuffer().append(key).append("version").toString(), midlet.getAppProperty("MIDlet-Version"));
            String revision = String.valueOf(Settings.revision);
            // Left-pads with zeros to at least six characters: revision 1234 becomes "001234", and
            // a seven-digit value is kept unchanged.
            while (revision.length() < 6) {
                revision = new StringBuffer().append("0").append(revision).toString();
            }
            Settings.properties.put(new StringBuffer().append(key).append("revision").toString(), revision);
        }
        MainMenu list = new MainMenu(Settings.getText((short) 33), this.callback, Settings.getText((short) 24));
        list.selectedIndex = 0;
        list.addText(Settings.getText((short) 169));
        WrappedText entry = new WrappedText(Settings.getText((short) 34), null, false);
        list.add(entry);
        // The optional line is added only when text 443 is non-empty, and it is linked to the
        // entry above it.
        if (Settings.getText((short) 443) != null && Settings.getText((short) 443).length() > 0) {
            list.add(new WrappedText(Settings.getText((short) 443), entry, false));
        }
        list.addText("\n");
        // Before the status record is loaded, this row shows a newline instead of a value.
        list.add(new WrappedTextBox(Settings.getText((short) 35), AppController.purchaseModel.statusRecord.isLoaded() ? String.valueOf(AppController.purchaseModel.statusRecord.getValue()) : "\n"));
        CustomerAccount model = AppController.purchaseModel;
        if (model != null) {
            String discountText;
            if (AppController.settingsModel.discountEnabled) {
                discountText = Settings.getText((short) 21);
            } else {
                discountText = Settings.getText((short) 22);
            }
            // If the chosen discount state has no text, the row is left out entirely.
            if (discountText != null) {
                list.add(new WrappedTextBox(Settings.getText((short) 417), discountText));
            }
            String deviceId = model.getDeviceId();
            String companyName = model.companyName;
            String contactInfo = model.getContactInfo();
            // Each account row is added only when its value is non-null, so the menu shows zero to
            // three of them.
            if (deviceId != null) {
                list.add(new WrappedTextBox(Settings.getText((short) 38), deviceId));
            }
            if (companyName != null) {
                list.add(new WrappedTextBox(Settings.getText((short) 39), companyName));
            }
            if (contactInfo != null) {
                list.add(new WrappedTextBox(Settings.getText((short) 40), contactInfo));
            }
        }
        AppController.getCanvas();
        Navigator.show(list);
    }
    
    @Override
    public final Short getDefaultCode() {
        return Codes.ABOUT_SCREEN;
    }
    
    @Override
    public final void accept(int input) {
        this.execute();
    }
}
