/**
 * Orders Option objects by ascending getOrder() value. Equal orders, nulls and any pair that is
 * not two Options compare as equal.
 */
final class ItemComparator implements Comparator
{
    public final int compare(Object a, Object b)
    {
        if (a instanceof Option && b instanceof Option) {
            Option first = (Option)a;
            Option second = (Option)b;
            
            // both must be present to resolve
            if (first == null || second == null) return 0;
            
            int fOrder = first.getOrder();
            int sOrder = second.getOrder();
            
            if (fOrder == sOrder) return 0;
            else return (fOrder > sOrder) ? 1 : -1;
        } else {
            // don't care
            return 0;
        }
    }

    /**
     * The owner argument is not used.
     */
    ItemComparator(ChoiceGroup owner) {}
}
