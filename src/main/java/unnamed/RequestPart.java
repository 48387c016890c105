package unnamed;

/**
 * Post part
 */
public class RequestPart {
	private String name;
	/**
	 * HttpRequest reads this directly to decide whether the request is multipart.
	 */
	Object value;

	RequestPart(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Returns part name, its key
	 * @return key value
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns part value
	 * @return object value
	 */
	public Object getValue() {
		return value;
	}
}
