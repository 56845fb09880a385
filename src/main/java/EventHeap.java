/**
 * Binary min-heap of tasks. The array is indexed from 1; heap[i] is not
 * greater than heap[2*i] and heap[2*i+1].
 */
final class EventHeap
{
    /**
     * Slot 0 is never used, so room for 127 tasks before the first growth.
     */
    PriorityTask[] nodes = new PriorityTask[128];

    /**
     * The number of elements in the heap; also the index of the last one.
     */
    private int size = 0;

    /**
     * Specifies if an event is already contained in the queue.
     *
     * @param  event  - Task to find the existence of.
     *
     * @return If event is found then <code>true</code> else <code>false</code>
     */
    public final boolean contains(PriorityTask event)
    {
        boolean found = false;

        // Scans the whole array, including empty slots, and matches with equals rather than
        // identity.
        for (int i = 0; !found && i < nodes.length; i++)
        {
            if (nodes[i] != null)
            {
                found = nodes[i].equals(event);
            }
        }

        return found;
    }

    final void insert(PriorityTask event)
    {
        // Expand the array.
        if (++size == nodes.length)
        {
            PriorityTask[] NewArray = new PriorityTask[2 * nodes.length];
            System.arraycopy(nodes, 0, NewArray, 0, size);

            nodes = NewArray;
        }

        nodes[size] = event;

        // Sift up: swap with the parent at i/2 while the parent has a greater priority.
        for (int i = size; i > 1; i >>= 1)
        {
            if (nodes[i >> 1].comparePriority(nodes[i]) >  0)
            {
                PriorityTask task = nodes[i >> 1];
                nodes[i >> 1] = nodes[i];
                nodes[i] = task;
            }
            else
            {
                break;
            }
        }
    }

    /**
     * Remove the element from the top of the queue and restructure the
     * heap. The PriorityTask that is to be removed is <i>explicitly</i>
     * at the first position in the array.
     */
    final void removeMin()
    {
        // Put the last position onto the top node and then
        // perform a down heap to make sure the heap structure
        // is valid.
        nodes[1] = nodes[size];
        nodes[size--] = null;

        for (int i = 1, child; ((child = i << 1) <= size) && (child > 0); i = child)
        {
            // Pick the smaller of the two children; child+1 exists only when child is less than
            // size.
            if ((child < size) && (nodes[child].comparePriority(nodes[child + 1]) > 0))
            {
                child++;
            }

            if (nodes[i].comparePriority(nodes[child]) <= 0)
            {
                break;
            }

            PriorityTask event = nodes[child];
            nodes[child] = nodes[i];
            nodes[i] = event;
        }
    }

    /**
     * Determine if the heap is empty.
     *
     * @return <code>true</code> if an instance has no elements, <code>false</code> otherwise
     */
    final boolean isEmpty()
    {
        return size == 0;
    }

    /**
     * Clear all entries in the array. Simply sets size to zero and clears all entries for the array.
     * However the array is not trimmed to size.
     */
    final void clear()
    {
        // Clear all the entries of the array.
        // Make sure that size variable is updated to zero.
        for (int i = 1; i <= size; nodes[i++] = null)
        {
            ;
        }

        size = 0;
    }
}
