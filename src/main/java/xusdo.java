/**
 * Adds only constructors, so its toString is inherited from xda.
 */
public final class xusdo extends xda
{

    public xusdo()
    {
    }

    public xusdo(int byCode, int i)
    {

    }
}
