/*
 * End-to-end Robolectric tests of the stretch editor, run with native graphics on a generated 200
 * x 400 photo of four colour bands. Background loads and saves are awaited with waitFor, which
 * alternates real sleeps with advancing the main looper. Private bitmaps are read by reflection.
 * Results are checked by counting drawn rows and by mapping pixels back to their band index. Each
 * test opens its own activity and drives it through clicks and dispatched touch events.
 */
package com.zenravio.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenravio.spring.activity.EntryActivity;
import com.zenravio.spring.activity.GuideActivity;
import com.zenravio.spring.activity.ShareActivity;
import com.zenravio.spring.activity.StretchActivity;
import com.zenravio.spring.component.GenericDialog;
import com.zenravio.spring.widget.DragLine;
import com.zenravio.spring.widget.StretchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.PrefsStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StretchEditorTest {
    /**
     * Band colours from top to bottom. band() returns a pixel's index in this array.
     */
    private static final int[] BANDS = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW };

    /** a 200 x 400 JPEG in four horizontal colour bands of 100 rows */
    private static File makePhoto() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 200; x++) {
                // y / 100 picks the band, so rows 0 to 99 are red and rows 300 to 399 are yellow.
                bitmap.setPixel(x, y, BANDS[y / 100]);
            }
        }
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Even at quality 100 JPEG is lossy, which is why pixels are matched to the nearest
            // band rather than compared exactly.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds. Each sleeps 10 ms of real time for worker threads and then advances
        // the main looper by 50 ms, and the final assert fails if the condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the object's own class. A lookup failure becomes an
            // AssertionError, so the test fails with the cause attached.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static List<DragLine> lines(StretchActivity activity) {
        return StretchActivity.getDragLines(activity);
    }

    private static StretchActivity openPhoto(File photo) throws Exception {
        // The rotation is 0, as the launcher sends for a photo without EXIF orientation.
        Intent intent = new Intent().putExtra("image_path", photo.getAbsolutePath()).putExtra("rotate_degree", 0);
        final StretchActivity activity = Robolectric.buildActivity(StretchActivity.class, intent).setup().get();
        // Loading counts as finished once all three drag lines exist and the third one is visible.
        waitFor(() -> lines(activity).size() == 3 && lines(activity).get(2).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static void touch(View view, int action, float y) {
        // x is fixed at 10 and y is in the view's own coordinates. The same timestamp serves as
        // down time and event time.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0));
    }

    /** rows of the drawn view that the photo covers, in the middle column */
    private static int drawnRows(View view) {
        Bitmap out = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        int rows = 0;
        for (int y = 0; y < out.getHeight(); y++) {
            // Rows outside the photo stay transparent, so the count is the photo's drawn height at
            // the middle column.
            if (Color.alpha(out.getPixel(out.getWidth() / 2, y)) > 0) {
                rows++;
            }
        }
        return rows;
    }

    private static int band(int pixel) {
        int best = 0;
        for (int i = 1; i < BANDS.length; i++) {
            // A strict comparison keeps the lower index on a tie. Example: a JPEG red of (250, 3,
            // 2) is 7 from red, so it maps to 0.
            if (distance(pixel, BANDS[i]) < distance(pixel, BANDS[best])) {
                best = i;
            }
        }
        return best;
    }

    private static int distance(int a, int b) {
        // Summed absolute RGB differences, with alpha ignored.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
    }

    @Test
    public void launcherPicksPhotoAndOpensEditor() throws Exception {
        File photo = makePhoto();
        EntryActivity entry = Robolectric.setupActivity(EntryActivity.class);
        entry.findViewById(R.id.load_image).performClick();
        Intent pick = shadowOf(entry).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker is asked for any image type.
        assertEquals("image/*", pick.getType());

        // A file Uri lets getPath return the path without a provider query.
        shadowOf(entry).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent started = shadowOf(entry).getNextStartedActivity();
        assertEquals(StretchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), started.getStringExtra("image_path"));
        // The fresh JPEG has no orientation tag, so 0 is sent.
        assertEquals(0, started.getIntExtra("rotate_degree", -1));

        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        // After a 90-degree tag is written, the same pick must send 90.
        exif.saveAttributes();
        shadowOf(entry).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(90, shadowOf(entry).getNextStartedActivity().getIntExtra("rotate_degree", -1));

        // a picture whose provider gives no file path opens nothing
        shadowOf(entry).clearNextStartedActivities();
        // No provider answers this content Uri, so no path is found and no editor is started.
        shadowOf(entry).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void loadsPhotoWithBlurredBackgroundAndThreeLines() throws Exception {
        StretchActivity activity = openPhoto(makePhoto());
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog was created and has been dismissed by the time the lines are shown.
        assertTrue(loading != null && !loading.isShowing());
        assertTrue(StretchActivity.getContainer(activity).getBackground() instanceof BitmapDrawable);
        // The shown bitmap keeps the photo's full 200 x 400 size.
        Bitmap shown = (Bitmap) field(StretchActivity.getStretchImage(activity), "oriBitmap");
        assertEquals(200, shown.getWidth());
        assertEquals(400, shown.getHeight());
    }

    @Test
    public void photoThatDoesNotDecodeShowsFailure() throws Exception {
        File broken = File.createTempFile("broken", ".jpg");
        // Text bytes under a .jpg name make decoding fail.
        java.nio.file.Files.write(broken.toPath(), "not a picture".getBytes());
        Intent intent = new Intent().putExtra("image_path", broken.getAbsolutePath());
        Robolectric.buildActivity(StretchActivity.class, intent).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("加载图片失败"));
    }

    @Test
    public void dragLineMovesWithinPhotoAndIconsFollowOrder() throws Exception {
        StretchActivity activity = openPhoto(makePhoto());
        DragLine shoulder = lines(activity).get(0);
        // The shoulder line's starting top margin.
        int top = ((RelativeLayout.LayoutParams) shoulder.getLayoutParams()).topMargin;

        touch(shoulder, MotionEvent.ACTION_DOWN, 0);
        touch(shoulder, MotionEvent.ACTION_MOVE, 20);
        // A 20-pixel drag moves the line down by exactly 20.
        assertEquals(top + 20, ((RelativeLayout.LayoutParams) shoulder.getLayoutParams()).topMargin);
        touch(shoulder, MotionEvent.ACTION_MOVE, -10000);
        int imageTop = ((RelativeLayout.LayoutParams) shoulder.getLayoutParams()).topMargin;
        // Dragging far upward clamps the line at the photo's top, where its tag, the offset from
        // that top, is 0.
        assertEquals(0, shoulder.getTag());
        touch(shoulder, MotionEvent.ACTION_MOVE, 10000);
        int range = ((RelativeLayout.LayoutParams) shoulder.getLayoutParams()).topMargin - imageTop;
        // Dragging far downward clamps at the bottom, and the tag then equals the full range from
        // the photo's top.
        assertEquals(range, shoulder.getTag());
        assertTrue(range > 0);
        touch(shoulder, MotionEvent.ACTION_UP, 10000);

        // the moved line is now the lowest: it carries the ankle icon
        assertEquals(shoulder, lines(activity).get(2));
        ImageView icon = (ImageView) shoulder.getChildAt(0);
        assertEquals(R.drawable.ic_ankle_normal, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void stretchModeStylesSeekBarCompareAndBack() throws Exception {
        final StretchActivity activity = openPhoto(makePhoto());
        StretchImageView image = StretchActivity.getStretchImage(activity);
        activity.findViewById(R.id.stretch_btn).performClick();
        assertTrue(StretchActivity.isStretching(activity));
        waitFor(() -> activity.findViewById(R.id.vertical_seekbar).getVisibility() == View.VISIBLE);
        // Entering stretch mode selects golden_ratio by default.
        assertSelected(activity, R.id.golden_ratio);

        // vertical seek bar: bottom = 0, top = 100; the drawn photo grows taller
        View seekBar = activity.findViewById(R.id.vertical_seekbar);
        // A press at the bottom edge gives progress 0, so this count is the unstretched height.
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getHeight());
        int plain = drawnRows(image);
        touch(seekBar, MotionEvent.ACTION_UP, 0);
        // Releasing at y = 0 gives 100 - 100 * 0 / h = 100 through VerticalSeekBar's formula.
        assertEquals(100, StretchActivity.getStrengthSeekBar(activity).getProgress());
        int stretched = drawnRows(image);
        assertTrue(plain + " < " + stretched, stretched > plain);

        // compare shows the original while pressed
        View compare = activity.findViewById(R.id.compare_btn);
        touch(compare, MotionEvent.ACTION_DOWN, 0);
        assertEquals(plain, drawnRows(image));
        touch(compare, MotionEvent.ACTION_UP, 0);
        // Releasing compare brings back the stretched height.
        assertEquals(stretched, drawnRows(image));

        for (int id : new int[] { R.id.child_free, R.id.super_model, R.id.golden_ratio }) {
            activity.findViewById(id).performClick();
            // Each free style becomes the only selected one when clicked.
            assertSelected(activity, id);
        }

        // the locked style asks to share first; sharing unlocks it
        activity.findViewById(R.id.short_foot_cat).performClick();
        GenericDialog dialog = (GenericDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While locked, the click shows the dialog and leaves the earlier selection in place.
        assertSelected(activity, R.id.golden_ratio);
        dialog.findViewById(R.id.dialog_generic_button_bar_negative).performClick();
        assertTrue(PrefsStore.isUnlocked(activity));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        activity.findViewById(R.id.short_foot_cat).performClick();
        assertSelected(activity, R.id.short_foot_cat);

        activity.findViewById(R.id.back_btn).performClick();
        // Back leaves stretch mode without closing the editor, and the drag lines reappear.
        assertTrue(!StretchActivity.isStretching(activity) && !activity.isFinishing());
        waitFor(() -> lines(activity).get(0).getVisibility() == View.VISIBLE);
    }

    private static void assertSelected(StretchActivity activity, int id) {
        for (int item : new int[] { R.id.child_free, R.id.golden_ratio, R.id.super_model, R.id.short_foot_cat }) {
            // Exactly the given item must have the pressed background colour, and the other three
            // the normal one.
            int color = ((ColorDrawable) activity.findViewById(item).getBackground()).getColor();
            int expected = activity.getResources().getColor(item == id ? R.color.bg_stretch_level_pressed : R.color.bg_stretch_level_normal);
            assertEquals(expected, color);
        }
    }

    @Test
    public void confirmSaveAndShare() throws Exception {
        final StretchActivity activity = openPhoto(makePhoto());
        StretchImageView image = StretchActivity.getStretchImage(activity);
        activity.findViewById(R.id.stretch_btn).performClick();
        waitFor(() -> activity.findViewById(R.id.vertical_seekbar).getVisibility() == View.VISIBLE);
        // Full strength, so the confirmed image is as tall as this style makes it.
        StretchActivity.getStrengthSeekBar(activity).setProgress(100);

        activity.findViewById(R.id.confirm_btn).performClick();
        Bitmap confirmed = (Bitmap) field(image, "oriBitmap");
        assertEquals(200, confirmed.getWidth());
        // Confirming replaces the shown bitmap with the stretched result: the same width and more
        // than 400 rows.
        assertTrue(confirmed.getHeight() > 400);
        assertEquals(0, band(confirmed.getPixel(100, 0)));
        // The top stays in band 0 and the bottom in band 3. The row just above the last one is
        // sampled.
        assertEquals(3, band(confirmed.getPixel(100, confirmed.getHeight() - 2)));
        waitFor(() -> lines(activity).size() == 3 && lines(activity).get(2).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.save_and_share_btn).getVisibility());

        activity.findViewById(R.id.save_and_share_btn).performClick();
        // Saving runs in the background, so the test waits for ShareActivity to be started.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        String path = share.getStringExtra("share_image_path");
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(confirmed.getWidth(), saved.getWidth());
        // The saved height may differ from the confirmed one by at most one pixel.
        assertEquals(confirmed.getHeight(), saved.getHeight(), 1);
        for (int y = 0; y < saved.getHeight() - 1; y += 5) {
            // Every fifth row must fall in the same band as in the confirmed bitmap, with the last
            // row left out.
            assertEquals("row " + y, band(confirmed.getPixel(100, y)), band(saved.getPixel(100, y)));
        }
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The first broadcast asks the media scanner to index the saved file.
        assertEquals(path, scan.getData().getPath());

        ShareActivity shareActivity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        final ImageView picture = (ImageView) shareActivity.findViewById(R.id.first_release_pic);
        waitFor(() -> picture.getDrawable() != null);
        shareActivity.findViewById(R.id.share_title).performClick();
        Intent send = shadowOf(shareActivity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share chooser's inner intent carries the image as EXTRA_STREAM.
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        shareActivity.findViewById(R.id.stretch_again).performClick();
        assertEquals(1048576, shadowOf(shareActivity).getResultCode());
        shadowOf(activity).receiveResult(share, 1048576, null);
        // Result code 1048576 from stretch_again leaves the editor open.
        assertTrue(!activity.isFinishing());
        shareActivity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        shareActivity.findViewById(R.id.forward_to).performClick();
        assertEquals(1048577, shadowOf(shareActivity).getResultCode());
        shadowOf(activity).receiveResult(share, 1048577, null);
        // Result code 1048577 from forward_to makes the editor finish.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotateReloadsPhotoTurned() throws Exception {
        final StretchActivity activity = openPhoto(makePhoto());
        activity.findViewById(R.id.rotate_btn).performClick();
        final StretchImageView image = StretchActivity.getStretchImage(activity);
        // The reload is awaited until the width reads 400, after which the height must be 200.
        waitFor(() -> ((Bitmap) field(image, "oriBitmap")).getWidth() == 400);
        assertEquals(200, ((Bitmap) field(image, "oriBitmap")).getHeight());
        assertEquals(90, StretchActivity.getCurrentDegree(activity));
    }

    @Test
    public void helpOpensGuideAndBackClosesIt() throws Exception {
        StretchActivity activity = Robolectric.setupActivity(StretchActivity.class);
        activity.findViewById(R.id.help).performClick();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.back).performClick();
        // The guide's back button finishes it.
        assertTrue(guideActivity.isFinishing());
    }
}
