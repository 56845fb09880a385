/**
 * Final subclass of xreg that adds no members of its own.
 */
public final class XregTask extends xreg {
}
