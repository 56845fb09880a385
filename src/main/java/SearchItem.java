/*
 * A search result list of record type 33 that carries a query, a type string and a has-more flag.
 * readBody reads the inherited list, then the flag and the query, and collects the ResultItem
 * entries into a child list. writeBody writes only the inherited part, the flag and the query.
 * buildSearchUrl turns the query and the type into a Search request path.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public final class SearchItem extends RecordList implements Searchable {
    public String query;
    public boolean hasMore;
    public String type;
    public byte kind;
    /**
     * Filled only by readBody and holds only ResultItem entries from the record list.
     */
    private ItemVector children;

    public SearchItem() {
        super();
        children = new ItemVector();
    }

    public final byte getType() {
        return 33;
    }

    public final void readBody(SerializableRecord context, InputStream recordStream) throws IOException {
        super.readBody(context, recordStream);
        DataReader reader = new DataReader(recordStream);
        this.hasMore = reader.readBoolean();
        this.query = reader.readString();
        Record[] list = getItemArray();
        if (list != null) {
            // Record kinds other than ResultItem stay in the list but are not added here.
            for (int i = 0; i < list.length; i++) {
                if (list[i] instanceof ResultItem) {
                    this.children.add(list[i]);
                }
            }
        }
    }

    public final void writeBody(SerializableRecord context, ObjectDataWriter out) throws IOException {
        // Field order here must match readBody: the flag, then the query.
        super.writeBody(context, out);
        out.writeBoolean(this.hasMore);
        out.writeString(this.query);
    }

    public final ItemVector getChildList() {
        return this.children;
    }

    public final String buildSearchUrl() {
        String encoding;
        String eQuery;
        // UTF-8 first, then the platform encoding, else the raw query without an encoding parameter
        try {
            encoding = "UTF-8";
            eQuery = UrlEncoder.encode(this.query, encoding);
        } catch (UnsupportedEncodingException e) {
            try {
                encoding = System.getProperty("microedition.encoding");
                eQuery = UrlEncoder.encode(this.query, encoding);
            } catch (UnsupportedEncodingException e2) {
                encoding = null;
                eQuery = this.query;
            }
        }
        // With a query that encodes unchanged, e.g. cats with type music, this gives
        // Search?text=cats&type=music&enc=UTF-8.
        String url = "Search?text=" + eQuery + "&type=" + this.type;
        if (encoding != null) {
            url = url + "&enc=" + encoding;
        }
        return url;
    }
}
