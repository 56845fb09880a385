/*
 * Wraps streams for plain or enciphered transfer according to mode. It also offers one-shot
 * helpers that run strings and byte arrays through an Rc4Cipher keyed from a string decoded by
 * ByteCodec. The stream wrappers buffer enciphered data in 4096-byte blocks.
 */
import java.io.InputStream;
import java.io.OutputStream;

public class StreamCodec {
  public byte mode; // 0 - plain, 1 - encrypted
  public String key;

  public final InputStream wrapInput(final InputStream in) {
    InputStream result = null;
    // A mode other than 0 or 1 returns null.
    switch (mode) {
      case 0:
        result = in;
        break;
      case 1:
        result = new BufferedInput(new 
                  TransformInputStream
                  (in, new Rc4Cipher(), 
                  this.key),
		  
                  4096);
      break;
    }
    return result;
  }



  public final OutputStream wrapOutput(final OutputStream in) {
    OutputStream result = null;
     switch (mode) {
      case 0:
	result = in;
      break;
      case 1:
	  result =   new BufferedOutput 
            (new EncryptingOutputStream(in, new Rc4Cipher(), this.key), 
             4096);
      break;
    }
    return result;
  }

   public static String encryptString(String key, String string) {
    if(string == null) {
      return null;
    }
    // GetBytes and new String use the platform default charset, so the result depends on it.
    byte[] ret_data = encryptBytes(key, string.getBytes());
    return new String(ret_data);
  }

  public static byte[] encryptBytes(String key, byte[] data) {
    KeyParam userKey = new KeyParam(ByteCodec.toBytes(key));

    Rc4Cipher cipher = new Rc4Cipher();
    cipher.setKey(userKey);


    byte[]cipherInput=data;

    // Input goes through Base64Text.fromBase64 before the cipher, so the returned bytes are cipher
    // output.
    cipherInput = Base64Text.fromBase64(cipherInput);

    byte[] ret_data = new byte[cipherInput.length];

    cipher.process(cipherInput, 0, cipherInput.length, ret_data, 0);
    return ret_data;
  }

  public static String decryptString(String key, String string) {
    if(string == null) {
      return null;
    }
    byte[] ret_data = decryptBytes(key, string.getBytes());
    return new String(ret_data);
  }

  public static byte[] decryptBytes(String key, byte[] data) {
    KeyParam userKey = new KeyParam(ByteCodec.toBytes(key));



    Rc4Cipher cipher = new Rc4Cipher();
    cipher.setKey(userKey);


    byte[]cipherInput=data;

    byte[] ret_data = new byte[cipherInput.length];

    cipher.process(cipherInput, 0, cipherInput.length, ret_data, 0);
    // Here the order is reversed: the cipher runs first, then Base64Text.toBase64 is applied to
    // the result.
    ret_data =Base64Text.toBase64(ret_data);
    return ret_data;
  }
   static RandomBytes randomBytes = new RandomBytes();


}
