package unnamed;

/**
 * Runs one request; the result is read through getResult after execute returns.
 */
public interface Downloader {
	/**
	 * Execute http call
	 * @param request is the packaged request
	 */
	void execute(HttpRequest request) throws RequestException;

	/**
	 * Gets the parsed execution result
	 * @return the result
	 */
	HttpResult getResult();

	/**
	 * Sets an interface to overwrite for progress listening
	 * @param listener instance
	 */
	void setProgressListener(ProgressListener listener);
}
