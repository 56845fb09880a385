/**
 * Octet-stream upload part; each instance takes the next ackId from a static counter that starts
 * at 1.
 */
public final class PostPart extends HeaderInfo {
	private String contentType = "application/octet-stream";
	private static int nextId = 1;
	
	public PostPart() {
		super.type = this.contentType;
		this.ackId = Integer.toString(nextId++);
	}

	/**
	 * Convenience constructor for named data.
	 */
	public PostPart(String name, byte[] data) {
		this();
		this.name = name;
		setData(data);
	}
}
