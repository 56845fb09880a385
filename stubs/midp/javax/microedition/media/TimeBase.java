// Stand-in for JSR-135's javax.microedition.media.TimeBase, which MicroEmulator 2.0.4 does not ship:
// the interface as the specification gives it, for compiling against.
package javax.microedition.media;

public interface TimeBase {
	long getTime();
}
