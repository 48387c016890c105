package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Currently doesn't have any http processing or possibility of making a request via the builder,
 * it can only call local getters to access hold information
 */
public class HttpRequest {
	/** Default method if not set */
	static final HttpMethod DEFAULT_METHOD = HttpMethod.GET;

	/** Default encoding if not set */
	private static final Encoding DEFAULT_ENCODING = Encoding.UTF8;

	/** Http method */
	private HttpMethod method = DEFAULT_METHOD;

	/** Connection timeout */
	private int connectTimeout = 8000;

	/** Read timeout */
	private int readTimeout = 8000;

	/** Body encoding */
	private Encoding encoding = DEFAULT_ENCODING;

	/** Buffer when reading */
	private int bufferSize = 4096;

	/** URL request */
	private String url;

	/** Retry count */
	private int retries = 0;

	/** Headers */
	private Map<String, String> headers = new HashMap<String, String>();

	/** Parts */
	private List<RequestPart> parts = new ArrayList<RequestPart>();

	/** If request is multipart in during construction */
	private boolean multipart = false;

	/** Retry mechanism */
	private RetryPolicy retryPolicy;


	/**
	 * Null fields and zero or negative numbers from the builder keep the defaults above, so a
	 * builder only sets what differs.
	 */
	HttpRequest(HttpRequestBuilder builder) {
		url = builder.url;

		if (builder.method != null)
			method = builder.method;
		if (builder.encoding != null)
			encoding = builder.encoding;
		if (builder.connectTimeout > 0)
			connectTimeout = builder.connectTimeout;
		if (builder.readTimeout > 0)
			readTimeout = builder.readTimeout;
		// Each request gets its own default policy, because a policy counts retries and grows its
		// timeout.
		if (builder.retryPolicy == null)
			retryPolicy = new DefaultRetryPolicy();
		else
			retryPolicy = builder.retryPolicy;
		if (builder.bufferSize > 0)
			bufferSize = builder.bufferSize;
		if (builder.retries > 0 )
			retries = builder.retries;

		if (builder.headers != null) {
			// Headers and parts are copied, so later changes to the builder's map or list do not
			// reach this request.
			headers.putAll(builder.headers);
		}
		if (builder.parts != null) {
			parts.addAll(builder.parts);
			// Any byte array, stream or file part makes the request multipart; plain values alone
			// do not.
			for (RequestPart part : parts) {
				if (part.value instanceof byte[] || part.value instanceof InputStream
						|| part.value instanceof File) {
					multipart = true;
					break;
				}
			}
		}
	}

	//PROPERTIES
	public final String getUrl() {
		return url;
	}

	public final HttpMethod getMethod() {
		return method;
	}

	public final int getConnectTimeout() {
		return connectTimeout;
	}

	public final int getReadTimeout() {
		return readTimeout;
	}

	public final Encoding getEncoding() {
		return encoding;
	}

	public final RetryPolicy getRetryPolicy() {
		return retryPolicy;
	}

	public final int getBufferSize() {
		return bufferSize;
	}

	public final int getRetries() {
		return retries;
	}

	/**
	 * Returns the request's own map, so changes to it affect this request.
	 */
	public final Map<String, String> getHeaders() {
		return headers;
	}

	public final List<RequestPart> getParts() {
		return parts;
	}

}
