/** Name under which some classes read the shared CodeConstants (request keys). */
public interface Keys extends CodeConstants {
}
