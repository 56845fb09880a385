/**
 * Keeps the requested and available byte counts and builds its message from both.
 */
public class xfsf extends xfs 
{
    public xfsf(long bytesRequested, long bytesAvailable)
    {
        f_bytesRequested = bytesRequested;
        f_bytesAvailable = bytesAvailable;
    }
    
    public String toString()
    {
        // Example: 100 and 40 give "Unable to write 100 bytes ... only 40 bytes are available."
        return "Unable to write "+ f_bytesRequested +" bytes to the file system " +
               "because only " + f_bytesAvailable + " bytes are available.";
    }
    
    long f_bytesRequested;
    long f_bytesAvailable;

}
