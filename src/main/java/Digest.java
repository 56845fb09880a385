/**
 * MD5 message digest (RFC 1321): 16 bytes from any input, used to turn names into fixed-length
 * file names.
 */
public final class Digest
{
	private static final int[] S = {
		7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22,
		5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20,
		4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
		6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21 };

	/**
	 * Filled once when the class loads. Each value is cast through long because products above
	 * 2^31 would saturate in a direct int cast, while long-to-int keeps the low 32 bits.
	 */
	private static final int[] K = new int[64];

	static {
		// K[i] = floor(abs(sin(i + 1)) * 2^32)
		for (int i = 0; i < 64; i++)
			K[i] = (int) (long) (Math.abs(Math.sin(i + 1)) * 4294967296.0);
	}

	private int[] state = new int[4];
	private byte[] block = new byte[64];
	/**
	 * blockLength counts the bytes waiting in block, from 0 to 63; byteCount is the total fed in
	 * and supplies the length field.
	 */
	private int blockLength;
	private long byteCount;

	public Digest()
	{
		reset();
	}

	private void reset()
	{
		state[0] = 0x67452301;
		state[1] = 0xefcdab89;
		state[2] = 0x98badcfe;
		state[3] = 0x10325476;
		blockLength = 0;
		byteCount = 0;
	}

	public final void update(byte[] in, int off, int len)
	{
		for (int i = 0; i < len; i++) {
			block[blockLength++] = in[off + i];
			if (blockLength == 64) {
				transform();
				blockLength = 0;
			}
		}
		byteCount += len;
	}

	/**
	 * Pads the input, writes the 16-byte digest to out and starts over.
	 */
	public final void doFinal(byte[] out)
	{
		// The bit length is taken before padding because the padding calls below also raise
		// byteCount. Example: with 60 bytes in, 0x80 makes 61, zeros fill to 64 and trigger a
		// transform, then 56 more zeros precede the 8-byte little-endian length, so two blocks are
		// processed.
		long bits = byteCount << 3;
		update(new byte[] { (byte) 0x80 }, 0, 1);
		while (blockLength != 56)
			update(new byte[1], 0, 1);
		byte[] length = new byte[8];
		for (int i = 0; i < 8; i++)
			length[i] = (byte) (bits >>> (8 * i));
		update(length, 0, 8);
		// The digest is state read little-endian: out[0] is the low byte of state[0].
		for (int i = 0; i < 16; i++)
			out[i] = (byte) (state[i >> 2] >>> (8 * (i & 3)));
		reset();
	}

	private void transform()
	{
		int[] x = new int[16];
		for (int i = 0; i < 16; i++)
			x[i] = (block[4 * i] & 0xff) | ((block[4 * i + 1] & 0xff) << 8) | ((block[4 * i + 2] & 0xff) << 16) | ((block[4 * i + 3] & 0xff) << 24);
		int a = state[0], b = state[1], c = state[2], d = state[3];
		for (int i = 0; i < 64; i++) {
			int f, g;
			if (i < 16) {
				f = (b & c) | (~b & d);
				g = i;
			} else if (i < 32) {
				f = (d & b) | (~d & c);
				g = (5 * i + 1) & 15;
			} else if (i < 48) {
				f = b ^ c ^ d;
				g = (3 * i + 5) & 15;
			} else {
				f = c ^ (b | ~d);
				g = (7 * i) & 15;
			}
			int t = d;
			d = c;
			c = b;
			int sum = a + f + K[i] + x[g];
			// b gains sum rotated left by S[i], while the other three words shift down one place.
			b = b + ((sum << S[i]) | (sum >>> (32 - S[i])));
			a = t;
		}
		state[0] += a;
		state[1] += b;
		state[2] += c;
		state[3] += d;
	}
}
