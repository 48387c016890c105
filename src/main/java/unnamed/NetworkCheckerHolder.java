package unnamed;

/**
 * Holds the app-provided {@link NetworkChecker}, set via
 * {@link #setChecker(NetworkChecker)}.
 */
public class NetworkCheckerHolder {
	private static NetworkCheckerHolder instance = null;
	/**
	 * Null until setChecker is called, so callers must handle a null checker.
	 */
	private NetworkChecker checker = null;
	
	private NetworkCheckerHolder() {
	}
	
	/**
	 * Gets singleton instance
	 * @return instance
	 */
	synchronized public static NetworkCheckerHolder getInstance() {
		// Lazily created under the class lock, so only one instance is ever made.
		if (instance == null) {
			instance = new NetworkCheckerHolder();
		}
		return instance;
	}
	
	/**
	 * Gets the custom {@link NetworkChecker}.
	 * @return checker
	 */
	public NetworkChecker getChecker() {
		return this.checker;
	}
	
	/**
	 * Sets the custom {@link NetworkChecker}.
	 * @param checker
	 */
	public void setChecker(NetworkChecker checker) {
		this.checker = checker;
	}
}
