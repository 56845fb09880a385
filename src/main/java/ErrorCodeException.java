/**
 * A runtime exception that carries an integer code, which its string form appends after a colon.
 */
public final class ErrorCodeException
  extends RuntimeException {
  
  private int code;

  public ErrorCodeException(int code) {
    super();
    this.code = code;
  }
  
  public final String toString(){
    return super.toString() + ":" + code;
  }
}
