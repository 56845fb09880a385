/** Name under which some classes read the shared CodeConstants (icon keys). */
public interface Icons extends CodeConstants {
}
