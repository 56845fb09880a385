/**
 * Record list with type code 5, the code ElementCodec maps to this class; its elements are
 * IntegerItem and its table names itself.
 */
public final class IntegerRecord extends RecordList
{
    public IntegerRecord()
    {
    }

    public final Short getShortCode()
    {
        return Keys.INTEGER_RECORD;
    }

    public final Object[][] getTable()
    {
        return new Object[][]
        {   
            {Keys.INTEGER_PARAM, this}
        };
    }

    public final byte getType()
    {
        return 5;
    }

    public final Record[] createArray(int size)
    {
        return new IntegerItem[size];
    }
}
