/*
 * Thrown when a request URL lacks the "://" scheme separator.
 */
package unnamed;

public class InvalidSchemaException extends RequestException {
	
	public InvalidSchemaException() {
	}
	
	public InvalidSchemaException(String message) {
		super(message);
	}
}
