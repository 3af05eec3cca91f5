package com.brararen.player;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A filtered input stream that reads only up to a fixed number of bytes.
 */

public class LimitedInputStream extends FilterInputStream {

	protected long remaining;
	protected boolean strict;

	/**
	 * Constructs a new instance of LimitedInputStream for the specified
	 * {@link InputStream} and limits it to the specified number of bytes.
	 * 
	 * @param in the InputStream to read from.
	 * @param limit the maximum number of bytes to read.
	 * @param strict if true, reaching the end of the underlying stream
	 * before the limit is reached is considered an error.
	 */	
	public LimitedInputStream(InputStream in, long limit, boolean strict){
		super(in);
		if (in == null) throw new NullPointerException("input stream is null");
		// A negative limit is treated as zero, so every read reports end of stream at once.
		remaining = limit < 0 ? 0 : limit;
		this.strict = strict;
	}
	
	/**
	 * Returns an estimated number of bytes that can be read
	 * without blocking.
	 *
	 * @return the number of bytes available.
	 * @throws IOException if an error occurs while getting the available number
	 *                     of bytes.
	 */
	@Override
	public int available() throws IOException {
		int count = in.available();
		// The result is capped at remaining. It fits an int whenever it is below count.
		return count > remaining ? (int) remaining : count;
	}

	/**
	 * Always returns false.
	 *
	 * @return {@code false}.
	 */
	@Override
	public boolean markSupported() {
		// Mark and reset are refused, since remaining would not be rewound.
		return false;
	}

	/**
	 * Reads a single byte from this stream and returns it as an integer in the
	 * range from 0 to 255. Returns -1 if the end of this stream has been
	 * reached.
	 * 
	 * @return the byte read or -1 if the end of the stream has been reached.
	 * @throws IOException if the stream is closed or another IOException occurs.
	 */
	@Override
	public int read() throws IOException {
		int c = (remaining == 0) ? -1 : in.read();
		// In strict mode, the underlying stream ending before the limit is an error, not a short
		// read.
		if (c == -1 && remaining > 0 && strict) {
			throw new IOException("unexpected end of stream");
		}
		// End of stream zeroes remaining, so later reads return -1 without touching the underlying
		// stream.
		remaining = (c != -1) ? remaining - 1 : 0;
		return c;
	}

	/**
	 * Reads bytes from this stream and stores them in the byte array {@code b}
	 * . Returns the number of bytes actually read or -1 if the end of the
	 * stream has been reached.
	 * 
	 * @return the number of bytes read or -1 if the end of the stream has been
	 *         reached.
	 * @throws IOException if the stream is closed or another IOException occurs.
	 */
	@Override
	public int read(byte[] b, int offset, int length) throws IOException {
		// The requested length is clipped, so no read goes past the limit.
		int result = (remaining == 0) ? -1 : in.read(b, offset, 
				length > remaining ? (int) remaining : length);
		if (result == -1 && remaining > 0 && strict) {
			throw new IOException("unexpected end of stream");
		}
		remaining = (result != -1) ? remaining - result : 0;
		return result;
	}

	/**
	 * Skips the specified number of bytes, or until the limit is reached 
	 * (whichever comes first).
	 *
	 * @param amount the number of bytes to skip.
	 * @return the number of bytes actually skipped.
	 * @throws IOException if {@code in} is closed or another I/O error occurs.
	 */
	@Override
	public long skip(long amount) throws IOException {
		// The amount is clipped to remaining, so skipping never passes the limit.
		long skipped = in.skip(amount > remaining ? remaining : amount);
		remaining -= skipped;
		return skipped;
	}

}
