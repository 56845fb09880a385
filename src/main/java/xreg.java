/**
 * Checked exception with a public message string and ErrorPresentation; no constructor here sets
 * them.
 */
public class xreg extends Exception
{
    public String message;

    public ErrorPresentation trackInfo;
}
