package unnamed;

/**
 * Proxy interface when writing data
 */
public interface ProgressWriter {
	void updateProgress(int type, long transferred);

	boolean checkProgress(long transferred, long transferSize);

	boolean writeChunk(byte[] bytes, int offset, int count);
}
