/**
 * Log entry with fixed label "34", required, at level 1.
 */
public final class FixedCodeType extends LogBuffer
{
    public FixedCodeType()
    {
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
