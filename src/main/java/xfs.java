import java.io.IOException;

/** File system error: base of the errors about writing to the phone's file system. */
public class xfs extends IOException
{
}
