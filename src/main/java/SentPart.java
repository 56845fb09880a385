import java.util.Vector;

public final class SentPart extends HeaderInfo {
    /**
     * Splits on semicolons; the first part is the name and later parts set ackId, offset, length
     * or type by prefix. A null header leaves every field unset.
     */
    public SentPart(String head) {
        if (head != null) {
            head = head.trim();
            String delimiter = ";";
            String string = head;
            String[] cookies;
            int i;
            Vector v = new Vector();
            // Each pass cuts the string after the delimiter; the last remainder is added after the
            // loop, so "a;b" yields a and b.
            for (i = string.indexOf(delimiter); i >= 0; i = (string = string.substring(i + delimiter.length())).indexOf(delimiter)) {
                v.addElement(string.substring(0, i));
            }
            v.addElement(string);

            cookies = new String[v.size()];
            if (v.size() > 0) {
                for (i = 0; i < v.size(); ++i) {
                    cookies[i] = (String) v.elementAt(i);
                }
            }

            if (cookies.length > 0) {
                head = cookies[0].trim();
                this.name = head;
            }

            if (cookies.length > 1) {
                for (i = 1; i < cookies.length; ++i) {
                    head = cookies[i].trim();
                    String str;
                    if (head.startsWith("ackId")) {
                        str = TextUtil.stripPrefixAndMarker(head, "ackId", "=");
                        this.ackId = str;
                    } else if (head.startsWith("offset")) {
                        if ((str = TextUtil.stripPrefixAndMarker(head, "offset", "=")) != null) {
                            // A non-numeric value throws NumberFormatException from the
                            // constructor.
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
