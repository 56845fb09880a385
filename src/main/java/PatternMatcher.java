/**
 * Watches key presses for the sequence 0, 7, 9 and tracks progress in state. It rebuilds the
 * owner's menu on every visibility change, before the superclass handles it.
 */
final class PatternMatcher extends ItemContainer
{

    private final DiscoverScreen owner;
    private int state;

    public PatternMatcher(DiscoverScreen mainmenuscreen, String s, Option option)
    {
        super(s, 3, option);
        owner = mainmenuscreen;
        state = 0;
    }

    public final void handleKeyRelease(int i)
    {
        super.handleKeyRelease(i);
    }

    public final void onVisibilityChanged(boolean flag)
    {
        owner.buildMenu();
        super.onVisibilityChanged(flag);
    }

    public final void handleKey(int i)
    {
        // Any key that does not match resets state to 0 and is not retried as a new start. For
        // example, the keys 0 0 7 9 leave state at 0.
        if(state == 0 && i == '0')
            state = 1;
        else
        if(state == 1 && i == '7')
            state = 2;
        else
        if(state == 2 && i == '9')
            state = 3;
        else
            state = 0;
        super.handleKey(i);
    }
}
