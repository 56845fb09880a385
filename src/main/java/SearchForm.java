/**
 * Screen holding one text field and a three-row choice group. The choice group's selected row
 * comes from the constructor's mode.
 */
public final class SearchForm extends ScrollableList {
    TextInputField textField;
    ChoiceGroup choiceGroup;

    private Action backOption;
    private Option searchCommand;

    public SearchForm(Screen screen, int mode) {
        super(Settings.getString((short) 115));
        // Form style: up and down move focus between the text field and the choice group.
        listStyle = 1;

        textField = new TextInputField(null, null, 20, 0);
        // With flag 70 set, TextInputField.isKeyHandled hands digit and edit keys straight to
        // commandListener without a null check, so the listener must be installed under the same
        // flag.
        if (Settings.getFlag((short) 70)) {
            textField.commandListener = new MenuCommandListener(textField);
        }

        choiceGroup = new ChoiceGroup(Settings.getString((short) 118));
        choiceGroup.addRow(Settings.getString((short) 119));
        choiceGroup.addRow(Settings.getString((short) 120));
        choiceGroup.addRow(Settings.getString((short) 121));

        // Modes 0, 1 and 2 select the row with the same index. Any other mode selects no row here.
        if (mode == 0) {
            choiceGroup.selectRow(0);
        }
        else if (mode == 1) {
            choiceGroup.selectRow(1);
        }
        else if (mode == 2) {
            choiceGroup.selectRow(2);
        }

        this.searchCommand = new SearchFormAction(this);
        // Type 2 puts this option on the right soft key.
        backOption = new MenuItem(Settings.getString((short) 8), Settings.getString((short) 8), 2, 1, screen);
        addItem(textField);
        addItem(choiceGroup);
        addCommand(searchCommand);
        addCommand(backOption);
        addCommand(new ClearSearchAction(this));
        addCommand(AppController.basicKeyCommand);
        addCommand(AppController.errorTracker);
        if (Settings.hasOption((short) 59)) {
            addCommand(AppController.commandSet);
        }
        // The search command is the default command, so it is also added above as a regular
        // command.
        defaultCommand = searchCommand;
        // Replaces the title given to super (string 115) with string 387, and that is the title
        // painted.
        super.title = Settings.getString((short) 387);
        for (int i = 0; i < AppController.tabCommands.length; ++i) {
            addCommand(AppController.tabCommands[i]);
        }
        // Focus starts on the text field; onVisibilityChanged applies it when the screen is shown.
        selectedIndex = 0;
    }
}
