import java.util.Date;

public final class SendMessageTask2 extends Action
{

    private final ActionItem account; // "account" is actually the related action (e.g., ActionItem)

    public SendMessageTask2(ActionItem relatedAction) {
        super(Settings.getString((short) 229), 1, 0);
        this.account = relatedAction;
    }

    /**
     * Validates the form according to its mode before anything is sent. Only the first error found
     * is shown, and nothing is sent in that case.
     */
    public final void execute() {
        // Get form field values from the related ItemAction's internal properties
        ActionDialog formProps = this.account.form;
        // Despite the name, this holds the msisdn field, trimmed as it is stored and sent.
        String lastName = formProps.msisdnField.text.toString().trim();
        String firstName = (formProps.nameField.text.toString() != null) ? formProps.nameField.text.toString().trim() : null;
        String userMsisdn = ((RequestRecord) AppController.purchaseModel).msisdn;
        String userEmail = AppController.purchaseModel.member.getEmail();
        boolean isValid = true;
        String errorMessage = null;
        if (formProps.mode.equals(CodeConstants.BYTE_CODE_119)) {
            // Validate phone
            if (lastName == null || lastName.length() == 0) {
                errorMessage = Settings.getString((short) 283);
            } else if (userMsisdn != null && (userMsisdn.length() - lastName.length() == 0 && userMsisdn.equals(lastName)
                    || userMsisdn.length() - lastName.length() == 1 && lastName.startsWith("0") && lastName.substring(1).equals(userMsisdn.substring(2)))) {
                errorMessage = Settings.getString((short) 289);
            }
        } else if (firstName == null || firstName.length() == 0) {
            errorMessage = Settings.getString((short) 284);
        } else if (userEmail != null && userEmail.equalsIgnoreCase(firstName)) {
            errorMessage = Settings.getString((short) 288);
        }
        if (errorMessage != null) {
            isValid = false;
            ErrorReport report = new ErrorReport(errorMessage, formProps);
            AppController.getAlerts();
            AppCanvas.show(report);
        }
        if (isValid) {
            // Prepare the request message
            Guid guid = AppController.dataFacade.createGuid();
            // Type code 60 creates the outgoing message record under a new guid.
            NamedValueRecord requestMsg = (NamedValueRecord) Record.codec.createObject((byte) 60, guid);
            requestMsg.source = AppController.purchaseModel.member;
            requestMsg.kind = 5;
            ((ItemImpl) requestMsg).status = 7;

            String senderFirst = null;
            if (this.account.form.nameField.text.toString() != null) {
                senderFirst = this.account.form.nameField.text.toString().trim();
            }

            String senderLast = null;
            if (this.account.form.msisdnField.text.toString() != null) {
                senderLast = this.account.form.msisdnField.text.toString().trim();
            }
            requestMsg.name = senderFirst;
            requestMsg.value = senderLast;
            // The entered name and number are stored so the form can be prefilled next time.
            Settings.setValue("otherMemberName", senderFirst);
            Settings.setValue("memberMsisdn", senderLast);
            requestMsg.setText(this.account.form.messageField.text.toString());
            
            // The send time is shifted by the offset to the server clock.
            requestMsg.created = new Date(System.currentTimeMillis() + SerializableRecord.serialVersion);
			requestMsg.setPending(true);

               
            String message;
            // The confirmation text follows the action code, while validation above follows the
            // form mode.
            if (this.account.actionCode == CodeConstants.BYTE_CODE_119) {
                message = Settings.getString((short) 236);
            } else {
                message = Settings.getString((short) 224);
            }
            ErrorReport notice = new ErrorReport(message, this.account.parentScreen);
            AppController.getAlerts();
            AppCanvas.show(notice);
            OrderList orders = AppController.purchaseModel.member.orders;
            // The send runs as a release task in the sync group, and the order list is marked with
            // status 5 while it runs.
            ReleaseTask releaseTask = new ReleaseTask(orders, requestMsg, true);
            releaseTask.nextTask = AppController.getSyncTasks();
            orders.status = 5; 
            
            this.setCommand(releaseTask);
        }
    }

}
