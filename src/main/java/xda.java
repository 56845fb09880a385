/**
 * Its message reports a build id mismatch when expectedBuildGuid is set, and otherwise a customer
 * id mismatch.
 */
public class xda extends xdf
{

    public xda()
    {
    }

    public String toString()
    {
        // A null expectedBuildGuid selects the customer message even if actualBuildGuid is set.
        if (expectedBuildGuid != null)
        {
            return super.toString() + ": Expecting buildGuid " + expectedBuildGuid + " but was " + actualBuildGuid;
        }
        else
        {
            return super.toString() + ": Expecting customerGuid " + expectedCustomerGuid + " but was " + actualCustomerGuid;
        }
    }

    public Guid expectedBuildGuid;
    public Guid actualBuildGuid;

    public Guid expectedCustomerGuid;
    public Guid actualCustomerGuid;
}
