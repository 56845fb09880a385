/*
 * Parses a semicolon-separated header into the inherited fields. The first segment, trimmed,
 * becomes the name, and later segments set ackId, offset, length or type by key prefix. Unknown
 * keys are ignored, and a null header leaves every field at its default.
 */
import java.util.Vector;

/**
 * One part a reply carries, as its Sent line describes it: the part's name, then its ackId, offset,
 * length and type; MstpResponse then sets the body bytes.
 */
public final class SentPart extends HeaderInfo {
    public SentPart(String head) {
        if (head != null) {
            head = head.trim();
            String delimiter = ";";
            String string = head;
            String[] lineParts;
            int i;
            Vector v = new Vector();
            // Splits by hand: "p; ackId=7; length=40" gives "p", " ackId=7" and " length=40". The
            // text after the last delimiter is always added, so the list is never empty.
            for (i = string.indexOf(delimiter); i >= 0; i = (string = string.substring(i + delimiter.length())).indexOf(delimiter)) {
                v.addElement(string.substring(0, i));
            }
            v.addElement(string);

            lineParts = new String[v.size()];
            if (v.size() > 0) {
                for (i = 0; i < v.size(); ++i) {
                    lineParts[i] = (String) v.elementAt(i);
                }
            }

            if (lineParts.length > 0) {
                head = lineParts[0].trim();
                this.name = head;
            }

            if (lineParts.length > 1) {
                for (i = 1; i < lineParts.length; ++i) {
                    head = lineParts[i].trim();
                    String str;
                    if (head.startsWith("ackId")) {
                        str = TextUtil.stripPrefixAndMarker(head, "ackId", "=");
                        this.ackId = str;
                    } else if (head.startsWith("offset")) {
                        if ((str = TextUtil.stripPrefixAndMarker(head, "offset", "=")) != null) {
                            // A non-numeric value makes Integer.parseInt throw
                            // NumberFormatException out of the constructor.
                            int num = Integer.parseInt(str);
                            this.offset = num;
                        }
                    } else if (head.startsWith("length")) {
                        if ((str = TextUtil.stripPrefixAndMarker(head, "length", "=")) != null) {
                            int num = Integer.parseInt(str);
                            this.length = num;
                        }
                    } else if (head.startsWith("type") && (str = TextUtil.stripPrefixAndMarker(head, "type", "=")) != null && str.startsWith("\"") && str.endsWith("\"") && str.length() > 2) {
                        str = str.substring(1, str.length() - 1);
                        this.type = str;
                    }
                }
            }
        }
    }
}
