/*
 * A record of type 23 that groups eleven sub-records, each created with the object and then read,
 * written and deallocated together. readBody and writeBody first handle the superclass part and
 * then visit the sub-records in one fixed order, from defaults to soundSet, passing false for
 * each. The stream format depends on that order, so a sub-record can only be added or moved in
 * both methods at once.
 */
import java.io.IOException;
import java.io.InputStream;

public final class SerializedState extends NamedEntry {

	private ProtocolDefaults defaults = new ProtocolDefaults();
	public DefaultSection fontSet = new DefaultSection();
	public CommandSection commandSet = new CommandSection();
	public ShortCodeSixRecord styleSet = new ShortCodeSixRecord();
	public ShortCodeSevenRecord colorSet = new ShortCodeSevenRecord(); 
	public QueueList nodeSet = new QueueList(); 
	public TimerSection timerSet = new TimerSection();
	private EmptyType listSet = new EmptyType();
	private SingleModeFilter dataSet = new SingleModeFilter();
	private MemberList keySet = new MemberList();
	private ItemSource soundSet = new ItemSource();

	public final byte getType() {
		return 23;
	}
	
	public final void readBody(SerializableRecord record, InputStream stream)throws IOException{
		 super.readBody(record, stream);
		 DataInput reader;
		(reader = new DataInput(stream)).readRecord(record, this.defaults, false);
		reader.readRecord(record, this.fontSet, false);
		reader.readRecord(record, this.commandSet, false);
		reader.readRecord(record, this.styleSet, false);
		reader.readRecord(record, this.colorSet, false);
		reader.readRecord(record, this.nodeSet, false);
		reader.readRecord(record, this.timerSet, false);
		reader.readRecord(record, this.listSet, false);
		reader.readRecord(record, this.dataSet, false);
		reader.readRecord(record, this.keySet, false);
		reader.readRecord(record, this.soundSet, false);
	}

	public final void writeBody(SerializableRecord record, ObjectDataWriter writer)throws IOException{
		super.writeBody(record, writer);
		// Must mirror readBody exactly, since each section is read back at the position where it
		// was written.
		writer.writeRecord(record, this.defaults, false);
		writer.writeRecord(record, this.fontSet, false);
		writer.writeRecord(record, this.commandSet, false);
		writer.writeRecord(record, this.styleSet, false);
		writer.writeRecord(record, this.colorSet, false);
		writer.writeRecord(record, this.nodeSet, false);
		writer.writeRecord(record, this.timerSet, false);
		writer.writeRecord(record, this.listSet, false);
		writer.writeRecord(record, this.dataSet, false);
		writer.writeRecord(record, this.keySet, false);
		writer.writeRecord(record, this.soundSet, false);
	}

	public final void deallocate() { 
	    // Releases each section in the same order as reading and writing.
	    this.defaults.deallocate(); 
	    this.fontSet.deallocate();
	    this.commandSet.deallocate();
	    this.styleSet.deallocate();
	    this.colorSet.deallocate();
	    this.nodeSet.deallocate();
	    this.timerSet.deallocate();
	    this.listSet.deallocate(); 
	    this.dataSet.deallocate(); 
	    this.keySet.deallocate(); 
	    this.soundSet.deallocate(); 
	}

}
