/*
 * Thrown when a request URL fails the validity check before sending.
 */
package unnamed;

public class InvalidUrlException extends RequestException {
	public InvalidUrlException() {
	}
	
	public InvalidUrlException(String message) {
		super(message);
	}
}
