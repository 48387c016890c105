/*
 * Fetches a URL's text with StringTask and turns the returned JSON object into a RequestParams by
 * reflection: each RequestParams field annotated with JsonKey gets the string stored under that
 * key. No content, bad JSON, a missing key or an inaccessible field all end in null, logged in
 * every case but no content.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

public class AuthDeviceRequest {
    private static final String TAG = AuthDeviceRequest.class.getSimpleName();

    private final String url;

    public AuthDeviceRequest(String url) {
        this.url = url;
    }

    /** GETs the url; the JSON answer fills a RequestParams by its {@link JsonKey} names, null when one is missing */
    public RequestParams request() {
        String content = new StringTask(url).fetch();
        if (content == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            RequestParams params = new RequestParams();
            // Fields come back in no fixed order, and unannotated fields keep their default
            // values.
            for (Field field : RequestParams.class.getDeclaredFields()) {
                JsonKey key = field.getAnnotation(JsonKey.class);
                if (key != null) {
                    // setAccessible lets private fields be written; field.set needs String-typed
                    // fields, since getString yields a String, and any other type throws an
                    // IllegalArgumentException that this catch does not handle.
                    field.setAccessible(true);
                    field.set(params, json.getString(key.name()));
                }
            }
            return params;
        } catch (JSONException | IllegalAccessException e) {
            Logger.logError(TAG, e);
            return null;
        }
    }
}
