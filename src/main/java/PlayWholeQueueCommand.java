/**
 * A task that always starts at index 0 and covers the whole queue.
 */
final class PlayWholeQueueCommand extends PlayTheseCommand
{

   PlayWholeQueueCommand(final BufferState fixedRateState)
   {
       super(fixedRateState, false, 1);
   }

   public final int getStartIndex()
   {
       return 0;
   }

   protected final boolean isWholeQueue()
   {
       return true;
   }
}
