import javax.microedition.lcdui.Image;

// Row with an icon, a name line and a value line (painted by NameValuePainter); reversed puts the value on top.
public interface NamedSource {
    String getName();

    String getValue();

    /**
     * May return null, as MessageRow does for a null node or an unknown state.
     */
    Image getImage();

    boolean getReversed();
}
