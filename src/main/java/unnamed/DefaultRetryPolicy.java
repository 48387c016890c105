package unnamed;

/**
 * Default retry policy for requests.
 */
public class DefaultRetryPolicy implements RetryPolicy {

	private int timeout;
	private int currentRetry;
	private final int maxRetries;
	private final float backoffMultiplier;

	/** The default timeout in milliseconds */
	public static final int DEFAULT_TIMEOUT_MS = 2500;

	/** The default number of retries */
	public static final int DEFAULT_MAX_RETRIES = 1;

	/** The default backoff multiplier */
	public static final float DEFAULT_BACKOFF_MULT = 1f;

	/**
	 * Constructs a new retry policy using the default timeouts.
	 */
	public DefaultRetryPolicy() {
		this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
	}

	/**
	 * Constructs a new retry policy.
	 * @param timeout the initial starting timeout.
	 * @param maxRetries the maximum number of retries.
	 * @param backoffMultiplier backoff multiplier
	 */
	public DefaultRetryPolicy(int timeout, int maxRetries, float backoffMultiplier) {
		this.timeout = timeout;
		this.maxRetries = maxRetries;
		this.backoffMultiplier = backoffMultiplier;
	}

	@Override
	public void retry(RequestException error) throws RequestException {
		// The count rises before the check, so retry() passes maxRetries times and throws on the
		// next call. With the defaults, the first call passes and the second throws.
		currentRetry++;
		// The timeout grows by timeout * multiplier on each call: 2500 ms with multiplier 1
		// becomes 5000, then 10000.
		timeout += timeout * backoffMultiplier;
		if (!canRetry()) {
			throw error;
		}
	}

	protected boolean canRetry() {
		return currentRetry <= maxRetries;
	}

}
