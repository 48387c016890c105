package unnamed;

/**
 * Proxy interface when writing data
 */
public interface ProgressWriter {
	void onComplete(int type, long transferred);

	boolean onStart(long transferred, long transferSize);

	/**
	 * offset and count select the slice of bytes to write.
	 */
	boolean write(byte[] bytes, int offset, int count);
}
