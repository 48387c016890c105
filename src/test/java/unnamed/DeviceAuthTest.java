/*
 * Tests how AppConfig gets device credentials from the "/device" endpoint of the server URL saved
 * in preferences. The returned client id and key must also be saved through PrefsStore. Later
 * lookups must answer from those saved values without another request. Before each test the
 * AppConfig singleton is cleared through reflection, so nothing held in memory carries over. Saved
 * preferences do carry over, and the first test relies on that.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DeviceAuthTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetEarlierAuth() throws Exception {
        Field instance = AppConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the null target is ignored and the shared instance itself is
        // reset to null.
        instance.set(null, null);
    }

    @Test
    public void registersOnceThenAnswersFromSavedCredentials() throws Exception {
        try (TestServer server = new TestServer().serve("/device", "{\"cid\":\"c-1\",\"key\":\"k-1\"}".getBytes())) {
            UpdateTest.pointServerAt(server.url("/"));
            RequestParams auth = AppConfig.getInstance().getAuthDevice();
            assertEquals("c-1", auth.getClientId());
            assertEquals("k-1", auth.getAppKey());
            assertEquals("c-1", PrefsStore.getAuthDeviceId(app));
            assertEquals("k-1", PrefsStore.getAuthKey(app));
            // The registration query must begin with the MD5 of the device identity as "ip" and
            // the model name with its spaces removed as "model".
            assertTrue(server.lastQuery.startsWith("ip=" + Md5Util.md5(DeviceIdentity.read(app)) + "&model=" + Build.MODEL.replace(" ", "")));

            forgetEarlierAuth();
            assertEquals("c-1", AppConfig.getInstance().getAuthDevice().getClientId());
            assertEquals(1, server.hits.get());

            // a saved record marked invalid is registered again
            forgetEarlierAuth();
            // The value is written straight into the "spring" preferences with commit(), so it is
            // stored before the fresh singleton reads it; the hit count rising from 1 to 2 shows a
            // new request was made.
            app.getSharedPreferences("spring", Context.MODE_PRIVATE).edit().putString("auth_uid", "0").commit();
            assertEquals("c-1", AppConfig.getInstance().getAuthDevice().getClientId());
            assertEquals(2, server.hits.get());
        }
    }

    @Test
    public void failedRegistrationReturnsNullAndSavesNothing() throws Exception {
        // A reply with a key but no "cid" counts as a failed registration, so the lookup returns
        // null.
        try (TestServer server = new TestServer().serve("/device", "{\"key\":\"k-1\"}".getBytes())) {
            UpdateTest.pointServerAt(server.url("/"));
            assertNull(AppConfig.getInstance().getAuthDevice());
        }
        // Nothing listens on port 1, so the connection fails; the checks that follow show neither
        // failure saved an id or a key.
        UpdateTest.pointServerAt("http://127.0.0.1:1/");
        assertNull(AppConfig.getInstance().getAuthDevice());
        assertNull(PrefsStore.getAuthDeviceId(app));
        assertNull(PrefsStore.getAuthKey(app));
    }
}
