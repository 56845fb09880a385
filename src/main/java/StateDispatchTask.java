/**
 * Acts on the selected index of the target's item list. Index 1 schedules a
 * WeeklySubscriptionCommand, with a MenuItem as its action, and shows a TimedDialog. Index 2 finds
 * a store for Settings.mainTarget and passes it to the state listener. Any other value shows the
 * target's listener screen, with getCanvas called before each AppCanvas.show.
 */
public final class StateDispatchTask extends Action
{
    private final ActionTarget state;

    public StateDispatchTask(ActionTarget controller)
    {
        this.state = controller;
    }

    public final void execute() throws Exception
    {
        int action = state.itemList.selected;
        
        if (action == 1)
        {
            TimedDialog dialog = new TimedDialog(Settings.getText((short) 312));
            dialog.hideTitle(false);            
            dialog.setVisible(false);

            WeeklySubscriptionCommand parental = new WeeklySubscriptionCommand(AppController.settingsModel,
                    state.listener, state.actionTarget, Keys.SUBSCRIPTION);
                
            MenuItem item = new MenuItem(state.listener);
            
            parental.action = item;            

            AppController.getTaskScheduler().schedule(parental);
            AppController.getCanvas();

            AppCanvas.show(dialog);
        }
        else if (action == 2)
        {
            UrlLauncherTask menu = AppController.findStore(Settings.mainTarget, false);

            AppController.stateListener.onItemSelected(menu, state);
        }
        else
        {
            AppController.getCanvas();
            AppCanvas.show(state.listener);
        }
    }
}
