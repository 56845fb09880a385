/**
 * Weekly subscription command that passes false to its base, with depth 10 and name "unsubscribe".
 */
public final class UnsubscribeRequest extends WeeklySubscriptionCommand
{
    public UnsubscribeRequest(Purchase purchase, Screen screen, Action action, Short short1)
    {
        super(purchase, screen, action, false, short1);
        ((PriorityTask) (this)).depth = 10;
        name = "unsubscribe";
    }
}
