import java.util.Random;

/**
 * Command that starts playback of the favourites playlist from a track chosen at random. It is
 * labelled from settings and does nothing when aboutCommand has no entries. getStartIndex favours
 * tracks whose slot is least common among the media player's items. attach points the node at
 * another list.
 */
public final class ShuffleFavouritesCommand extends PlayTrackCommand {

   public ShuffleFavouritesCommand() {
      super(Settings.getString((short) 173), Settings.getString((short) 173), Settings.getString((short) 436), new TrackListNode(AppController.purchaseModel.playlistModel, new SortOrderComparator()),true, 0);
      repeatMode = 2;
   }

   public final String getCommandLabel() {
      return Settings.getString((short) 174);
   }

   /** Its menu entry and its notice say "shuffle", not "play". */
   public final String getLabel() {
      return getCommandLabel();
   }

   public final void execute() throws Exception {
      // With no entries, execute returns without playing.
      if (AppController.aboutCommand.getEntryCount() > 0) {
         super.execute();
      }
   }

   /** Picks at random one of the tracks whose slot occurs least often in the media player's records. */
   public final int getStartIndex() {
      int pos = 0;
      // An empty list starts at index 0.
      if (source.getChildCount() > 0) {
         Random generator = new Random();
         int minValue = -1;
         int totalItems = source.getChildCount();
         Record[] tracks = source.getChildSources();
       int[] trkUrlCnt = new int[totalItems];
      // The media player returned for null is read as a RecordList of items to compare slots with.
      Record[] defContainers = ((RecordList)AppController.getMediaPlayer(null)).getItemArray();
         for (int i = 0; i < tracks.length; i++) {
            Record track = tracks[i];
            for (int j = 0; j < defContainers.length; j++) {
          Record container = defContainers[j];
              // Example: tracks with slots 4, 7 and 9 against player items with slots 4, 4 and 9
              // give counts 2, 0 and 1.
              if(track.getSlot() == container.getSlot()) {
                  trkUrlCnt[i]++;
              }
            }
         }
    	for(int i = 0; i < tracks.length; i++) {
    		// Continuing that example, the lowest count is 0.
    		if(minValue == -1 || trkUrlCnt[i] < minValue) {
                minValue = trkUrlCnt[i];
            }
        }
		//Assemble array with counts equal to minValue
      int matches = 0;
    	for(int i = 0; i < tracks.length; i++) {
    		if(trkUrlCnt[i] == minValue) {
    			matches++;
    		}
    	}
		// Holds every track tied at the lowest count, so a tie is broken at random.
		Record[] match = new Record[matches];
    	int n = 0;
      for(int i = 0; i < tracks.length; i++) {
    		if(trkUrlCnt[i] == minValue) {
			match[n] = tracks[i];
			n++;
    		}
    	}
      // In the example only the slot-7 track matches, so its index in the node is returned.
      Record track = match[Math.abs(generator.nextInt()) % match.length];
    		pos = source.indexOf(track);
      }
      return pos;
   }

   public final boolean hasPlayableTracks() {
      return true;
   }

   /** Shuffles that list from now on. */
   public final void attach(RecordList list) {
      // Later shuffles draw from the new list.
      source.setSource(list);
   }
}
