/**
 * Receives one int value through its single method, accept.
 */
public interface Callback
{
    public abstract void accept(int i);
}
