/*
 * Checks a send-to-member form and, when it passes, builds a pending member message and queues it
 * on the member's order list. The form mode decides which field is checked: the typed number must
 * be non-empty and differ from the user's own number, or else the name must be non-empty and
 * differ from the user's email. A failed check shows an error report over the form and nothing is
 * sent. On success, the typed name and number are saved in settings, a confirmation is shown, and
 * an AddToListTask followed by the sync tasks becomes this action's command.
 */
import java.util.Date;

public final class SendMemberMessageAction extends Action
{

    private final ActionItem memberItem;

    public SendMemberMessageAction(ActionItem relatedAction) {
        super(Settings.getString((short) 229), 1, 0);
        this.memberItem = relatedAction;
    }

    public final void execute() {
        // Get form field values from the related ActionItem's form
        ActionDialog formProps = this.memberItem.form;
        String typedMsisdn = formProps.msisdnField.text.toString().trim();
        String typedName = (formProps.nameField.text.toString() != null) ? formProps.nameField.text.toString().trim() : null;
        String userMsisdn = ((RequestRecord) AppController.purchaseModel).msisdn;
        String userEmail = AppController.purchaseModel.member.getEmail();
        boolean isValid = true;
        String errorMessage = null;
        // Mode BYTE_CODE_119 checks the phone field; any other mode checks the name field.
        if (formProps.mode.equals(CodeConstants.BYTE_CODE_119)) {
            // Validate phone
            if (typedMsisdn == null || typedMsisdn.length() == 0) {
                errorMessage = Settings.getString((short) 283);
            } else if (userMsisdn != null && (userMsisdn.length() - typedMsisdn.length() == 0 && userMsisdn.equals(typedMsisdn)
                    || userMsisdn.length() - typedMsisdn.length() == 1 && typedMsisdn.startsWith("0") && typedMsisdn.substring(1).equals(userMsisdn.substring(2)))) {
                // The number counts as the user's own when it is equal, or when it is one
                // character shorter, starts with "0" and matches the user's number after its first
                // two characters. For example, user "44123" and typed "0123" match, because "123"
                // equals "123".
                errorMessage = Settings.getString((short) 289);
            }
        } else if (typedName == null || typedName.length() == 0) {
            errorMessage = Settings.getString((short) 284);
        } else if (userEmail != null && userEmail.equalsIgnoreCase(typedName)) {
            errorMessage = Settings.getString((short) 288);
        }
        // Any error message marks the form invalid, so the message block below is skipped.
        if (errorMessage != null) {
            isValid = false;
            ErrorReport report = new ErrorReport(errorMessage, formProps);
            AppController.getAlerts();
            AppCanvas.show(report);
        }
        if (isValid) {
            // Prepare the request message
            Guid guid = AppController.dataFacade.createGuid();
            // A type-60 record is created through the codec with a fresh Guid. The cast to
            // MemberMessage below depends on the codec returning that class for type 60.
            NamedValueRecord requestMsg = (NamedValueRecord) Record.codec.createObject((byte) 60, guid);
            requestMsg.source = AppController.purchaseModel.member;
            requestMsg.kind = 5;
            ((MemberMessage) requestMsg).status = 7;

            String friendName = null;
            if (this.memberItem.form.nameField.text.toString() != null) {
                friendName = this.memberItem.form.nameField.text.toString().trim();
            }

            String friendMsisdn = null;
            if (this.memberItem.form.msisdnField.text.toString() != null) {
                friendMsisdn = this.memberItem.form.msisdnField.text.toString().trim();
            }
            requestMsg.name = friendName;
            requestMsg.value = friendMsisdn;
            // The typed name and number are kept in settings under fixed keys, separately from the
            // message record.
            Settings.setValue("otherMemberName", friendName);
            Settings.setValue("memberMsisdn", friendMsisdn);
            requestMsg.setText(this.memberItem.form.messageField.text.toString());
            
            // The creation time is the current clock plus SerializableRecord.serialVersion, and
            // the record is marked pending until it is handled.
            requestMsg.created = new Date(System.currentTimeMillis() + SerializableRecord.serialVersion);
			requestMsg.setPending(true);

               
            String message;
            // The confirmation text depends on the item's actionCode, not on the form mode used
            // for validation.
            if (this.memberItem.actionCode == CodeConstants.BYTE_CODE_119) {
                message = Settings.getString((short) 236);
            } else {
                message = Settings.getString((short) 224);
            }
            ErrorReport notice = new ErrorReport(message, this.memberItem.parentScreen);
            AppController.getAlerts();
            AppCanvas.show(notice);
            OrderList orders = AppController.purchaseModel.member.orders;
            AddToListTask releaseTask = new AddToListTask(orders, requestMsg, true);
            // The sync tasks are chained to run after the add task, and the order list's status is
            // set to 5 before the command is set.
            releaseTask.nextTask = AppController.getSyncTasks();
            orders.status = 5; 
            
            this.setCommand(releaseTask);
        }
    }

}
