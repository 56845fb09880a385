/**
 * The form of a member action (ActionItem): who to send to (phone number or name) and a message;
 * its send command is SendMemberMessageAction.
 */
public final class ActionDialog extends ScrollableList {
	/** CodeConstants.BYTE_CODE_119 when the recipient is given by phone number, else the action code as a byte. */
	public Byte mode;
	public TextInputField msisdnField;
	public TextInputField nameField;
	public TextInputField messageField;

	/**
	 * The fields start with the given member's number and name, or else with those entered last
	 * time (the text variables memberMsisdn and otherMemberName). Only the field the mode asks
	 * for is shown; SendMemberMessageAction reads both.
	 */
	public ActionDialog(String title, Short code, MemberEntry member, ActionItem item) {
		super(title);
		listStyle = 1;
		// == compares Short references, so only the SHORT_CODE_119 object itself matches, not an
		// equal value. Any other code is narrowed to a byte, and values above 127 wrap to
		// negative.
		mode = code == CodeConstants.SHORT_CODE_119 ? CodeConstants.BYTE_CODE_119 : new Byte((byte) code.shortValue());

		String msisdn = member != null ? member.msisdn : Settings.getValue("memberMsisdn", Settings.properties);
		String name = member != null ? member.getTitleText() : Settings.getValue("otherMemberName", Settings.properties);
		msisdnField = new TextInputField(Settings.getText((short) 222), msisdn, 20, 3);
		nameField = new TextInputField(Settings.getText((short) 221), name, 50, 0);
		messageField = new TextInputField(Settings.getText((short) 223), null, 160, 0);
		messageField.setVisibleLines(3);
		// Flag 70 gives each field its own menu command listener.
		if (Settings.getFlag((short) 70)) {
			msisdnField.commandListener = new MenuCommandListener(msisdnField);
			nameField.commandListener = new MenuCommandListener(nameField);
			messageField.commandListener = new MenuCommandListener(messageField);
		}

		// mode is a Byte, so equals compares values here, unlike the reference test above.
		TextInputField recipient = mode.equals(CodeConstants.BYTE_CODE_119) ? msisdnField : nameField;
		addText(recipient.label);
		// The recipient field takes the first focus.
		selectedIndex = addItem(recipient);
		addText(messageField.label);
		addItem(messageField);

		Option send = item.createView();
		addCommand(send);
		addCommand(item.option);
		// The send view is the default command, so select sends the message.
		defaultCommand = send;
		// The tab commands come after the send and item commands.
		for (int i = 0; i < AppController.tabCommands.length; i++) {
			addCommand(AppController.tabCommands[i]);
		}
		setListener(AppController.stateListener);
	}
}
