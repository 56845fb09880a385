/**
 * Log of AppController.auxLog, file label "34", required, at level 1.
 */
public final class AuxLog extends LogBuffer
{
    public AuxLog()
    {
        // Every instance is alike: the label, the required flag and the level are all constants.
        super(2);
    }

    public final String getLabel()
    {
        return "34";
    }

    public final boolean isRequired()
    {
        return true;
    }

    public final int getLevel()
    {
        return 1;
    }
}
