/*
 * StreamFilter that hands back the very stream it is given, on both input and output.
 */
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Passes streams through unchanged.
 */
public final class IdentityFilter implements StreamFilter
{
    public IdentityFilter()
    {
    }

    public final InputStream wrapInput(InputStream in)
    {
        return in;
    }

    public final OutputStream wrapOutput(OutputStream out)
    {
        return out;
    }
}
