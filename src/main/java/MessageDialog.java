/*
 * Builds a timed dialog for an error presentation. create resolves the message text, either from
 * the presentation or from the settings string table. It then collects the options that the
 * presentation's flags ask for, with one key name per option, and wires them into the dialog. With
 * two or more options, the choice list shows one row per name and an IndexedAction runs the chosen
 * option. With exactly one option, selecting runs it directly. When no message can be found, no
 * dialog is built and null is returned.
 */
import java.util.Vector;

public final class MessageDialog extends Alert
{
    /**
     * The option argument is unused; each non-null message and reference becomes one newline-ended
     * line of the title text.
     */
    private MessageDialog(Option option, String title, String message, String reference)
    {
        // firstLines is static because a super call must come first. It builds the same text that
        // the body then passes to setTitleText.
        super(title, firstLines(message, reference), "");
        StringBuffer fullText = new StringBuffer();
        if(message != null)
        {
            fullText.append(message);
            fullText.append("\n");
        }
        if(reference != null)
        {
            fullText.append(reference);
            fullText.append("\n");
        }
        setTitleText(fullText.toString());
    }

    /**
     * With both arguments null the result is an empty string.
     */
    private static String firstLines(String message, String reference)
    {
        StringBuffer hiddenTitleText = new StringBuffer();
        if(message != null)
        {
            hiddenTitleText.append(message);
            hiddenTitleText.append("\n");
        }
        if(reference != null)
        {
            hiddenTitleText.append(reference);
            hiddenTitleText.append("\n");
        }
        return hiddenTitleText.toString();
    }

    /**
     * options and keyNames are parallel vectors, and every add to one is matched on the other, so
     * index i of both describes the same entry. defaultOption is set to null once shuffle or
     * repeat adds an option, so the default step below skips it.
     */
    public static TimedDialog create(Option defaultOption, ErrorPresentation trackInfo, String reference, String message, Short errorCode, Screen reps)
    {
        MessageDialog messageDialog = null;
        String keyText = null;
        String dialogTitle = null;
        // The title is taken from the next node only when no message was passed in. A message
        // passed in by the caller leaves the title null.
        if(message == null)
        {
            short commandVolume = trackInfo.getVolume();
            StringPairList commandWheel;
            // The root node's value wins. The volume is used as a string id only when there is no
            // root node and the volume is not negative.
            if((commandWheel = trackInfo.getRootNode()) != null)
            {
                message = commandWheel.getValue();
            } else
            if(commandVolume >= 0)
            {
                message = Settings.getString(commandVolume);
            }
            if(trackInfo.getNextNode() != null)
            {
                dialogTitle = trackInfo.getNextNode().getValue();
            }
        }
        if(message != null)
        {
            message = Settings.formatText(message, Settings.textFormat);
        }
        Vector options = new Vector();
        Vector keyNames = new Vector();
        // Muted adds two entries, the main-menu target named by string 21 and the default option
        // named by string 405. Because the default option is then already in options, the contains
        // check below does not add it twice.
        if(trackInfo.isMuted())
        {
            options.addElement(new MenuItem(new ActionTarget(AppController.mainMenu.getRoot(true), AppController.settingsModel.isActive(), AppController.mainMenu, 1)));
            keyNames.addElement(Settings.getString((short)21));
            options.addElement(defaultOption);
            keyNames.addElement(Settings.getString((short)405));
        }
        if(trackInfo.isShuffled())
        {
            String keyValue;
            // Looks up kind 3 first and falls back to kind 2 when it is absent.
            if((keyValue = AppController.stringTable.find(Settings.stringKey, (byte)3)) == null)
            {
                keyValue = AppController.stringTable.find(Settings.stringKey, (byte)2);
            }
            options.addElement(AppController.newStore(Settings.formatText(keyValue, Settings.textFormat), true));
            keyNames.addElement(Settings.getString((short)20));
            defaultOption = null;
        }
        // && binds tighter than ||, so this holds when repeat is set. It also holds when nothing
        // was added yet, the code equals RETRYABLE_ERROR and the subscription model is inactive.
        // Either case also stops the task scheduler.
        if(trackInfo.isRepeat() || options.size() == 0 && errorCode != null && errorCode.equals(CodeConstants.RETRYABLE_ERROR) && !AppController.subscriptionModel.isActive())
        {
            ExitAction replayOption = AppController.basicKeyCommand;
            keyText = Settings.getString((short)1);
            options.addElement(replayOption);
            keyNames.addElement(keyText);
            defaultOption = null;
            AppController.getTaskScheduler().stop();
        }
        if(defaultOption != null && !options.contains(defaultOption))
        {
            options.addElement(defaultOption);
            keyNames.addElement(Settings.getString((short)20));
        }
        if(trackInfo.getName() != null)
        {
            options.addElement(AppController.findStore(Settings.formatText(trackInfo.getName(), Settings.textFormat), false));
            keyNames.addElement(Settings.getString((short)306));
        }
        // Without a message, null is returned even though options were gathered and the scheduler
        // may already have been stopped.
        if(message != null)
        {
            messageDialog = new MessageDialog(defaultOption, dialogTitle, message, reference);
            if(keyText != null)
            {
                messageDialog.setCaption(keyText);
            }
            // Example: muted together with a track name gives three options, so three rows are
            // added and row 0 is preselected.
            if(options.size() > 1)
            {
                ChoiceGroup scrollableItemList = messageDialog.choices;
                Option actions[] = new Option[options.size()];
                for(int i = 0; i < options.size(); i++)
                {
                    actions[i] = (Option)options.elementAt(i);
                    scrollableItemList.addRow((String)keyNames.elementAt(i));
                }

                IndexedAction itemListActionTarget = new IndexedAction(scrollableItemList, actions, reps);
                messageDialog.setSelectAction(itemListActionTarget);
                scrollableItemList.selectRow(0);
            } else
            {
                // Reached with zero or one option. The dialog is shown and blink is set in both
                // cases.
                messageDialog.setVisible(true);
                messageDialog.blink   = true;
                // With no option at all the dialog keeps its default option and caption.
                if(options.size() == 1)
                {
                    messageDialog.setSelectAction((Option)options.elementAt(0));
                    messageDialog.setCaption((String)keyNames.elementAt(0));
                }
            }
            messageDialog.setListener(AppController.stateListener);
        }
        return messageDialog;
    }

    /** The option select runs (TimedDialog.setCallback). */
    private void setSelectAction(Option option)
    {
        setCallback(option);
    }
}
