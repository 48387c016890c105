package unnamed;

import java.util.List;
import java.util.Map;

/**

 * Simple http request builder
 */
public class HttpRequestBuilder {
	/**
	 * HttpRequest reads these fields directly; unset ones stay null or 0 and fall back to its
	 * defaults.
	 */
	String url;
	HttpMethod method;
	int connectTimeout;
	int readTimeout;
	Encoding encoding;
	RetryPolicy retryPolicy;
	int bufferSize;
	int retries;

	Map<String, String> headers;
	List<RequestPart> parts;

	/**
	 * Builder constructor.
	 * @param method the http method
	 * @param url is the request url
	 */
	public HttpRequestBuilder(HttpMethod method, String url) {
		this.url = url;
		this.method = method;
	}

	/**
	 * Builder constructor. Http default method will be used which is HttpMethod.GET
	 * @param url is the request url
	 */
	public HttpRequestBuilder(String url) {
		this(HttpRequest.DEFAULT_METHOD, url);
	}

	/**
	 * Builds the http request bean, returning its instance
	 *
	 * @return the http object
	 */
	public HttpRequest build() {
		// Each call builds a new request that copies headers and parts as they are now.
		return new HttpRequest(this);
	}
}
