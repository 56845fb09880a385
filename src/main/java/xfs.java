// File system error: base of the errors about writing to the phone's file system.
import java.io.IOException;

public class xfs extends IOException
{
}
