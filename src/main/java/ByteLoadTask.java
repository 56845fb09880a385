import java.io.ByteArrayInputStream;

/**
 * Task the server sends with a record's serialized bytes: reads them into the record and tells its
 * listeners.
 */
public final class ByteLoadTask extends PriorityTask
{
	private Record record;
	private byte[] payload;

	public ByteLoadTask(Record record, Screen scope, byte[] payload)
	{
		this.record = record;
		this.scope = scope;
		this.payload = payload;
		this.name = "byteload";
	}

	public final void doRun() throws Exception
	{
		record.readStream(new ByteArrayInputStream(payload));
		// Event 6 is sent only after the whole payload was read; if reading throws, no event is
		// sent.
		record.onEvent(record, (byte) 6, null);
	}
}
