/*
 * Tests the update flow against a TestServer whose "/update" JSON gives a versionCode, a title, a
 * message and an APK URL. Starting EntryActivity runs a check on its own, and UpdateChecker runs
 * one on demand. A newer version shows a GenericDialog with the server's title and message. Its
 * positive button downloads the APK into the files directory and shows an install dialog. That
 * dialog's positive button starts ACTION_VIEW on the APK. On Wi-Fi the automatic check downloads
 * right away. With the same version or an unreachable server, only a checking dialog appears and
 * then closes. The UpdateManager singleton is cleared before each test. pointServerAt and waitFor
 * are also used by the other test classes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.zenravio.spring.R;
import com.zenravio.spring.activity.EntryActivity;
import com.zenravio.spring.component.GenericDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static final byte[] APK = "the new apk".getBytes();

    @Before
    public void forgetEarlierUpdate() throws Exception {
        Field instance = UpdateManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The static field takes a null target, which resets the shared UpdateManager before each
        // test.
        instance.set(null, null);
    }

    static void pointServerAt(String url) {
        // commit() writes synchronously, so code that reads "server_url" straight after sees the
        // new base URL.
        RuntimeEnvironment.getApplication().getSharedPreferences("spring", Context.MODE_PRIVATE).edit().putString("server_url", url).commit();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds, each sleeping 10 ms of real time and idling the main looper 10 ms,
        // give background threads about 3 s; the assertion after the loop fails the test if the
        // condition never held.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static TestServer updateServer(int versionCode) throws Exception {
        TestServer server = new TestServer().serve("/spring.apk", APK);
        // The test with 2 shows an update dialog and the test with 1 shows none.
        String update = "{\"versionCode\":" + versionCode + ",\"title\":\"v2\",\"message\":\"faster\",\"url\":\"" + server.url("/spring.apk") + "\"}";
        pointServerAt(server.url("/"));
        return server.serve("/update", update.getBytes());
    }

    private static GenericDialog waitForDialog(Dialog previous) throws InterruptedException {
        // The dialog must differ from previous, so waiting for the next dialog is not satisfied by
        // the one already open.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GenericDialog && ShadowDialog.getLatestDialog() != previous
                && ShadowDialog.getLatestDialog().isShowing());
        return (GenericDialog) ShadowDialog.getLatestDialog();
    }

    private static void assertInstallerOpensDownloadedApk(EntryActivity activity, GenericDialog installDialog) throws Exception {
        installDialog.findViewById(R.id.dialog_generic_button_bar_positive).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK handed to the installer lies under the files directory and holds exactly the
        // served bytes.
        assertTrue(install.getData().getPath().startsWith(activity.getFilesDir().getPath()));
        assertArrayEquals(APK, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void newerVersionAsksThenDownloadsThenOpensInstaller() throws Exception {
        try (TestServer server = updateServer(2)) {
            EntryActivity activity = Robolectric.setupActivity(EntryActivity.class);
            GenericDialog updateDialog = waitForDialog(null);
            assertEquals("v2", ((TextView) updateDialog.findViewById(R.id.title)).getText().toString());
            assertEquals("faster", ((TextView) updateDialog.findViewById(R.id.dialog_generic_content_message)).getText().toString());

            updateDialog.findViewById(R.id.dialog_generic_button_bar_positive).performClick();
            GenericDialog installDialog = waitForDialog(updateDialog);
            assertInstallerOpensDownloadedApk(activity, installDialog);

            // already downloaded: straight to the install dialog, nothing fetched but the description
            int hits = server.hits.get();
            new UpdateChecker(activity).checkUpdate(true);
            assertInstallerOpensDownloadedApk(activity, waitForDialog(installDialog));
            // Only one more request is made: the description, not the APK.
            assertEquals(hits + 1, server.hits.get());
        }
    }

    @Test
    public void onWifiAutomaticCheckDownloadsAtOnce() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set to a connected Wi-Fi before the activity starts, so its
        // startup check sees Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        try (TestServer server = updateServer(2)) {
            EntryActivity activity = Robolectric.setupActivity(EntryActivity.class);
            GenericDialog installDialog = waitForDialog(null);
            // The install dialog shows the share_update string, not the server's message.
            assertEquals(activity.getString(R.string.share_update),
                    ((TextView) installDialog.findViewById(R.id.dialog_generic_content_message)).getText().toString());
            assertInstallerOpensDownloadedApk(activity, installDialog);
        }
    }

    @Test
    public void sameVersionOrNoServerShowsNoDialog() throws Exception {
        try (TestServer server = updateServer(1)) {
            EntryActivity activity = Robolectric.setupActivity(EntryActivity.class);
            new UpdateChecker(activity).checkUpdate(false);
            Dialog checking = ShadowDialog.getLatestDialog();
            assertTrue(checking.isShowing());
            // Two hits are expected: one from the activity's own check at startup and one from
            // this explicit check.
            waitFor(() -> server.hits.get() == 2 && !checking.isShowing());
            assertFalse(ShadowDialog.getLatestDialog() instanceof GenericDialog);
        }
        // Nothing listens on port 1, so the check fails and the checking dialog still closes.
        pointServerAt("http://127.0.0.1:1/");
        EntryActivity activity = Robolectric.setupActivity(EntryActivity.class);
        new UpdateChecker(activity).checkUpdate(false);
        Dialog checking = ShadowDialog.getLatestDialog();
        waitFor(() -> !checking.isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof GenericDialog);
    }
}
