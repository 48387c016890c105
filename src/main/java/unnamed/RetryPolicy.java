package unnamed;

/**
 * Retry policy for details
 */
public interface RetryPolicy {
	/**
	 * Sets a retry
	 * @param error to handle
	 * @throws RequestException if more retries are not supported
	 */
	void retry(RequestException error) throws RequestException;
}
