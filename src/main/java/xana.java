/**
 * An unchecked exception type with no members of its own.
 */
public final class xana extends RuntimeException
{
}
