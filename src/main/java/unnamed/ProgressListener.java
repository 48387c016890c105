package unnamed;

/**
 * Forwards progress events.
 */
public interface ProgressListener {
	/**
	 * Forwards progress event to the upper layer
	 * @param type can be {@link TransferType#UPLOAD} or {@link TransferType#DOWNLOAD}
	 * @param now the current progress
	 * @param total the total size
	 */
	public void onProgress(TransferType type, long now, long total);
}
