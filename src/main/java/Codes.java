/** Name under which some classes read the shared CodeConstants (result codes and record codes). */
public interface Codes extends CodeConstants {
}
