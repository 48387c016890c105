package unnamed;

public class RequestException extends Exception {
	/** Default exception */
	public RequestException() {
		super();
	}

	/**
	 * Exception with a message
	 *
	 * @param detailMessage is a detail it holds
	 */
	public RequestException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Exception with another thrown exception
	 *
	 * @param throwable is a detail it holds with another exception
	 */
	public RequestException(Throwable throwable) {
		// Wraps a lower-level failure as the cause so callers handle one checked type.
		super(throwable);
	}
}
