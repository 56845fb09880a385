/*
 * A PUT request record of type 61, kept in RMS under its type key. It carries eight profile
 * strings, two dates and a user Guid. readBody and writeBody handle the superclass part first and
 * then these fields in the same fixed order, so a field added to one method must be added at the
 * same position in the other, or later fields would be read out of place.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class PutRequestData extends RequestRecord {
	public String name;
	public String email;
	public String phone;
	public String street;
	public String city;
	public String region;
	public String postcode;
	public String country;
	private Date createdDate;
	private Date modifiedDate;
	/** The user's id, sent with each session request. */
	public Guid userGuid;
	/** Server message about the status, shown with it. */
	public StringPairList state2;
	
	
	public final byte getType()
	  {
	    return 61;
	  }

	public final String getMethod()
	  {
	    return "PUT";
	  }

	public final byte getKind()
	  {
	    return Record.KIND_RMS;
	  }

	public final String getFileName()
	  {
	    return getTypeKey();
	  }

	public final void readBody(SerializableRecord record, InputStream stream)
	  throws IOException
	  {
	    super.readBody(record, stream);
	    DataInput reader;
	    // The reader wraps the same stream after super.readBody has consumed the base fields, so
	    // reading continues straight after them.
	    this.name = (reader = new DataInput(stream)).readString();
	    this.email = reader.readString();
	    this.phone = reader.readString();
	    this.street = reader.readString();
	    this.city = reader.readString();
	    this.region = reader.readString();
	    this.postcode = reader.readString();
	    this.country = reader.readString();
	    this.createdDate = reader.readDate();
	    this.modifiedDate = reader.readDate();
	    this.userGuid = reader.readGuid();
	  }

	public final void writeBody(SerializableRecord record, ObjectDataWriter writer)
	  throws IOException
	  {
	    super.writeBody(record, writer);
	    // The order here mirrors readBody: eight strings from name to country, then the two dates,
	    // then the Guid.
	    writer.writeString(this.name);
	    writer.writeString(this.email);
	    writer.writeString(this.phone);
	    writer.writeString(this.street);
	    writer.writeString(this.city);
	    writer.writeString(this.region);
	    writer.writeString(this.postcode);
	    writer.writeString(this.country);
	    writer.writeOptionalDate(this.createdDate);
	    writer.writeOptionalDate(this.modifiedDate);
	    writer.writeOptionalGuid(this.userGuid);
	  }

	public final byte getRequestKind()
	  {
	    return 1;
	  }

	/** Active only once the server has set status 1 for it. */
	public final boolean isActive()
	  {
	    return status == 1;
	  }
}
