/*
 * Tests the image loader, the task manager and the Apache HTTP stack against local servers. Image
 * loads go through AppConfig.loadImage into a Recorder or an ImageViewTarget, and the callbacks
 * are checked to arrive on the main looper's thread. The image tests cover the disk cache file's
 * name and contents and how flag values decide whether the server is asked. They also cover one
 * download shared by loads in flight, cancellation, GIF decoding, and failure on bad bodies. Task
 * tests check results, progress and failures through TaskManager. The stack tests use a raw
 * ServerSocket to see exactly what the client sends and when it closes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.zenravio.spring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    /** records what a load answers, and on which thread */
    static class Recorder implements ImageLoadCallback {
        /**
         * Parallel with immediate: the entry at the same index holds the fromCache flag for that
         * drawable; completions with a null drawable are left out of both lists.
         */
        final List<Drawable> loaded = new ArrayList<Drawable>();
        final List<Boolean> immediate = new ArrayList<Boolean>();
        int failed;

        @Override
        public void onLoadFailed() {
            // Both callbacks assert they are called on the main looper's thread.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            failed++;
        }

        @Override
        public void onLoadComplete(Drawable drawable, boolean fromCache) {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            if (drawable != null) {
                loaded.add(drawable);
                immediate.add(fromCache);
            }
        }

        /**
         * True once a failure or a non-null image has arrived; a completion with a null drawable
         * alone does not count.
         */
        boolean answered() {
            return failed + loaded.size() > 0;
        }
    }

    /**
     * An 8 by 6 PNG filled with blue; its width 8 is checked after decoding.
     */
    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static byte[] gif() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 5 by 4 GIF written with the JDK's ImageIO; its width 5 is checked after decoding.
        ImageIO.write(new BufferedImage(5, 4, BufferedImage.TYPE_INT_RGB), "gif", out);
        return out.toByteArray();
    }

    private static Recorder load(String url, int flags) {
        Recorder recorder = new Recorder();
        AppConfig.getInstance().loadImage(Uri.parse(url), recorder, ImageSize.DEFAULT, ImageSize.DEFAULT, flags);
        return recorder;
    }

    private static Recorder loadAndWait(String url, int flags) throws InterruptedException {
        Recorder recorder = load(url, flags);
        // waitFor also idles the main looper, which lets callbacks posted there run.
        UpdateTest.waitFor(recorder::answered);
        return recorder;
    }

    private static boolean cached(String url) {
        // Checks only whether the disk cache file exists, not what it contains.
        return AppConfig.getImageCache().getCacheFile(url).exists();
    }

    @Test
    public void downloadsIntoDiskCacheAndImageView() throws Exception {
        try (TestServer server = new TestServer().serve("/a.png", png())) {
            String url = server.url("/a.png");
            ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            final List<Integer> shown = new ArrayList<Integer>();
            // For each completion the anonymous target records the resource the view shows when
            // the drawable is null, or 0 for a real image; so waiting for 0 means the image has
            // arrived, and the first entry must be the ic_launcher placeholder.
            AppConfig.getInstance().loadImage(Uri.parse(url), new ImageViewTarget(view, R.drawable.ic_launcher, R.drawable.fail) {
                @Override
                public void onLoadComplete(Drawable drawable, boolean fromCache) {
                    super.onLoadComplete(drawable, fromCache);
                    shown.add(drawable == null ? shadowOf(view.getDrawable()).getCreatedFromResId() : 0);
                }
            }, ImageSize.DEFAULT, ImageSize.DEFAULT, 0);
            UpdateTest.waitFor(() -> shown.contains(0));
            assertEquals(R.drawable.ic_launcher, (int) shown.get(0));
            // The finished view holds a TransitionDrawable whose layer 1 is the decoded image.
            Drawable image = ((TransitionDrawable) view.getDrawable()).getDrawable(1);
            assertEquals(8, ((BitmapDrawable) image).getBitmap().getWidth());
            assertArrayEquals(png(), IoUtils.readBytes(AppConfig.getImageCache().getCacheFile(url)));
            // The cache file is named by ImageEngine.buildDiskKey(url), and its bytes are the PNG
            // exactly as served.
            assertTrue(AppConfig.getImageCache().getCacheFile(url).getName().equals(ImageEngine.buildDiskKey(url)));
            assertEquals(1, server.hits.get());

            ImageView failing = new ImageView(RuntimeEnvironment.getApplication());
            // A 404 path with sizes of 0 and no placeholder; the view ends up showing the fail
            // drawable.
            AppConfig.getInstance().loadImage(Uri.parse(server.url("/none.png")), new ImageViewTarget(failing, 0, R.drawable.fail), 0, 0, 0);
            UpdateTest.waitFor(() -> failing.getDrawable() != null);
            assertEquals(R.drawable.fail, shadowOf(failing.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void cacheFlagsDecideWhereAnImageComesFrom() throws Exception {
        try (TestServer server = new TestServer().serve("/b.png", png())) {
            String url = server.url("/b.png");
            // The first load with flags 0 needs the server: fromCache is false and the hit count
            // becomes 1.
            assertEquals(Boolean.FALSE, loadAndWait(url, 0).immediate.get(0));

            // A second load with flags 0 answers before loadImage returns, with fromCache true, so
            // no waiting is needed before reading the result.
            Recorder memory = load(url, 0);
            assertEquals(Boolean.TRUE, memory.immediate.get(0));
            // Flags 1 still answer without a new request: the hit count stays at 1.
            assertEquals(1, loadAndWait(url, 1).loaded.size());
            assertEquals(1, server.hits.get());

            // Flags 1 | 2, that is 3, make one new request, so the hit count goes from 1 to 2.
            assertEquals(1, loadAndWait(url, 1 | 2).loaded.size());
            assertEquals(2, server.hits.get());

            // Flags 4 on a URL never fetched fail without any request: the hit count stays at 2.
            assertEquals(1, loadAndWait(server.url("/never.png"), 4).failed);
            assertEquals(2, server.hits.get());
        }
    }

    @Test
    public void loadsInFlightShareOneDownloadAndCancelDropsIt() throws Exception {
        try (TestServer server = new TestServer().serve("/c.png", png()).serve("/d.png", png())) {
            // Both loads start before either finishes, and they are answered by a single request.
            Recorder first = load(server.url("/c.png"), 1);
            Recorder second = load(server.url("/c.png"), 1);
            UpdateTest.waitFor(() -> first.answered() && second.answered());
            assertEquals(1, first.loaded.size());
            assertEquals(1, second.loaded.size());
            assertEquals(1, server.hits.get());

            Recorder cancelled = new Recorder();
            // cancel() on the handle returned by loadImage removes the pending request from the
            // cache's request map at once; after 300 ms and an idle main looper, no callback has
            // run.
            AppConfig.getInstance().loadImage(Uri.parse(server.url("/d.png")), cancelled, 0, 0, 1).cancel();
            assertTrue(AppConfig.getImageCache().requests.isEmpty());
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(cancelled.answered());
        }
    }

    @Test
    public void gifGoesThroughGifDrawableAndBadBodiesFail() throws Exception {
        try (TestServer server = new TestServer().serve("/e.gif", gif()).serve("/f.png", "not an image".getBytes())) {
            // A GIF body decodes into a GifDrawable whose intrinsic width matches the 5 pixels
            // written.
            Drawable gif = loadAndWait(server.url("/e.gif"), 1).loaded.get(0);
            assertTrue(gif instanceof GifDrawable);
            assertEquals(5, gif.getIntrinsicWidth());

            // A 200 reply whose body is not an image fails just like a 404, and neither leaves a
            // cache file behind.
            for (String path : new String[] { "/f.png", "/missing.png" }) {
                assertEquals(1, loadAndWait(server.url(path), 1).failed);
                assertFalse(cached(server.url(path)));
            }

            // a local file that does not decode fails and stays where it is
            File local = File.createTempFile("photo", ".png");
            Files.write(local.toPath(), "not an image".getBytes());
            assertEquals(1, loadAndWait(Uri.fromFile(local).toString(), 1).failed);
            assertTrue(local.exists());
        }
    }

    /** records a task's answer */
    static class TaskRecorder implements TaskCallback {
        /**
         * submit stops waiting as soon as either result or failure is set.
         */
        Object result;
        TaskFailure failure;
        final List<Object> progress = new ArrayList<Object>();

        @Override
        public void onFail(TaskFailure failure) {
            this.failure = failure;
        }

        @Override
        public void onProgressUpdated(Object... values) {
            // Only the first value of each progress update is kept.
            progress.add(values[0]);
        }

        @Override
        public void onSuccess(Object result) {
            // Only onSuccess asserts that it runs on the main looper's thread.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            this.result = result;
        }
    }

    private static TaskRecorder submit(AbstractTask task) throws InterruptedException {
        TaskRecorder recorder = new TaskRecorder();
        TaskManager.INSTANCE.submit(RuntimeEnvironment.getApplication(), task, recorder);
        UpdateTest.waitFor(() -> recorder.result != null || recorder.failure != null);
        return recorder;
    }

    @Test
    public void tasksAnswerOnMainThreadWithProgress() throws Exception {
        try (TestServer server = new TestServer().serve("/data", "some text".getBytes())) {
            DownloadTask download = new DownloadTask(server.url("/data"));
            // With NOTIFY_PROGRESS set, progress updates are delivered, and the last one reported
            // is 100.
            download.setNotifyMode(AbstractTask.NOTIFY_PROGRESS);
            TaskRecorder downloaded = submit(download);
            assertArrayEquals("some text".getBytes(), (byte[]) downloaded.result);
            assertEquals(100, downloaded.progress.get(downloaded.progress.size() - 1));

            // StringTask answers with the body as a String, not as bytes.
            assertEquals("some text", submit(new StringTask(server.url("/data"))).result);
        }
    }

    @Test
    public void tasksFailOn404NoSchemeUnreachableHostAndException() throws Exception {
        try (TestServer server = new TestServer()) {
            // The three URLs fail in three ways: a 404 path, a URL with no scheme, and port 1 with
            // nothing listening; the URL is the assertion message, so a failure names the case
            // that failed.
            for (String url : new String[] { server.url("/missing"), "127.0.0.1/no-scheme", "http://127.0.0.1:1/" }) {
                TaskRecorder recorder = submit(new DownloadTask(url));
                assertEquals(url, TaskFailure.ERROR, recorder.failure);
                assertNull(recorder.result);
            }
            assertEquals(TaskFailure.ERROR, submit(new StringTask(server.url("/missing"))).failure);
        }
        // An exception thrown from execute() is also reported as ERROR.
        assertEquals(TaskFailure.ERROR, submit(new AbstractTask() {
            @Override
            protected Object execute() {
                throw new IllegalStateException("broken");
            }
        }).failure);
    }

    /** answers one request on a plain socket; yields the request once the client has closed the connection */
    private static Future<String> answerOnce(ServerSocket server, String response) {
        return Executors.newSingleThreadExecutor().submit(() -> {
            try (Socket socket = server.accept()) {
                // If the client never closes the connection, the read times out after 3 s and the
                // Future fails instead of hanging.
                socket.setSoTimeout(3000);
                // ISO-8859-1 maps each byte to one char, so a Content-Length in bytes equals the
                // number of chars to read.
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                StringBuilder request = new StringBuilder();
                int length = 0;
                // Header lines are collected up to the blank line that ends them.
                for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
                    request.append(line).append('\n');
                    if (line.toLowerCase().startsWith("content-length:")) {
                        // 15 is the length of "content-length:", so the rest of the line is the
                        // number.
                        length = Integer.parseInt(line.substring(15).trim());
                    } else if (line.equalsIgnoreCase("Expect: 100-continue")) {
                        // Sends the interim reply, so a client that waits for it goes on to send
                        // its body.
                        socket.getOutputStream().write("HTTP/1.1 100 Continue\r\n\r\n".getBytes());
                    }
                }
                char[] body = new char[length];
                // Reads until the declared length is filled; with no Content-Length, length stays
                // 0 and nothing is read.
                for (int read = 0; read < length; read += in.read(body, read, length - read)) {
                }
                socket.getOutputStream().write(response.getBytes(StandardCharsets.ISO_8859_1));
                // read() returns -1 only after the client closes its side, so the Future
                // completing shows the stack closed its connection.
                assertEquals(-1, in.read());
                return request.append(body).toString();
            }
        });
    }

    private static String url(ServerSocket server) {
        return "http://127.0.0.1:" + server.getLocalPort() + "/";
    }

    @Test
    public void stackReadsBodyWithoutContentTypeAndClosesItsConnection() throws Exception {
        // Port 0 picks a free port on the loopback address, with a backlog of one connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The reply has only a length and a two-byte body, with no Content-Type header.
            Future<String> request = answerOnce(server, "HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok");
            ApacheHttpStack stack = new ApacheHttpStack();
            stack.execute(new HttpRequestBuilder(url(server)).build());
            assertArrayEquals("ok".getBytes(), stack.getResult().getBody());
            // get() waits until the server thread ends, which happens only after the client has
            // closed its connection.
            assertTrue(request.get().startsWith("GET / "));
        }
    }

    @Test
    public void stackSendsNamedPartsUnderFreshBoundaries() throws Exception {
        Set<String> boundaries = new HashSet<String>();
        // Ten calls must give ten different ids.
        for (int i = 0; i < 10; i++) {
            boundaries.add(NameUtils.randomId());
        }
        assertEquals(10, boundaries.size());

        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Future<String> request = answerOnce(server, "HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok");
            HttpRequestBuilder builder = new HttpRequestBuilder(HttpMethod.POST, url(server));
            // One text part and one byte part; both names and both contents must appear in the
            // request body.
            builder.parts = List.of(new RequestPart("title", "long legs"), new RequestPart("photo", new byte[] { 'j', 'p', 'g' }));
            new ApacheHttpStack().execute(builder.build());
            String sent = request.get();
            assertTrue(sent, sent.contains("name=\"title\"") && sent.contains("long legs"));
            assertTrue(sent, sent.contains("name=\"photo\"") && sent.contains("jpg"));
        }
    }

    @Test
    public void stackTimesOutOnReadTimeoutAndAsksItsOwnRetryPolicy() throws Exception {
        // a server that takes the connection and never answers
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            HttpRequestBuilder builder = new HttpRequestBuilder(url(silent));
            // The 200 ms read timeout, not the 20 s connect timeout, must end the call; the
            // elapsed time checked below must stay under 5 s.
            builder.connectTimeout = 20000;
            builder.readTimeout = 200;
            AtomicInteger asked = new AtomicInteger();
            // The policy counts its calls and rethrows the error, so no retry happens and it is
            // asked exactly once.
            builder.retryPolicy = error -> {
                asked.incrementAndGet();
                throw error;
            };
            long start = System.currentTimeMillis();
            try {
                new ApacheHttpStack().execute(builder.build());
                fail();
            } catch (RequestException expected) {
            }
            assertTrue(System.currentTimeMillis() - start < 5000);
            assertEquals(1, asked.get());
        }
    }
}
