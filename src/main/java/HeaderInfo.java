/** One part of an MSTP message: a Put line sent or a Sent line received, with its body bytes. */
public abstract class HeaderInfo
{
	/** Name of the part: the address of the resource it carries. */
	public String name;

	/** Content type of the body. */
	public String type;

	/** Id the receiver acknowledges the part with. */
	public String ackId;

	/** Offset of the body among the bytes after the header block. */
	public int offset;

	/** Length of the body in bytes. */
	public int length;

	public byte[] data;

	public final void setData(byte[] data)
	{
		this.data = data;
		// A null body gives length 0, so length always matches the data set here; offset is not
		// touched.
		length = data == null ? 0 : data.length;
	}
}
