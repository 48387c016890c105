/*
 * Fits a picture into the view, splits the scaled copy into four horizontal bands at shoulder,
 * hip, ankle and image bottom, and lengthens the two middle bands on request. One of the init
 * overloads scales the source into fgBitmap and paints it onto bgBitmap, which becomes the image;
 * initStretch then builds the source bands, and buildTargetRects turns them into destination bands
 * from stretchRatio and statureRatio. onDraw lays those bands over the background, either
 * stretched through onStretch2 or unstretched through _drawOri2, which aligns with the last
 * stretched bottom. Saving replays the bands onto a new bitmap and either writes a timestamped
 * JPEG or, in saveStretch, feeds the result back through reinit as the new source.
 */
package com.zenravio.spring.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenravio.spring.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.FileUtils;
import unnamed.Logger;
import unnamed.PathProvider;
import unnamed.TaskManager;

/**
 * Calls must come in order: an init(Bitmap, ...) overload sets size, scale and placement, then
 * initStretch builds the bands; until then the stylize methods return early and onDraw draws
 * nothing extra.
 */
public class StretchImageView extends ImageView {
    static final String TAG = StretchImageView.class.getSimpleName();

    /**
     * Headroom as a fraction of the fitted image height, used by the two-argument init, onStretch,
     * _drawOri and the first target builder; for a 700 px image it gives 50 px.
     */
    private static final float MAX_STRETCH_FACTOR = 1f / 14f;

    /**
     * Full-resolution source; onSave(true) cuts its bands so a saved stretch keeps the original
     * pixel size.
     */
    private Bitmap oriBitmap;
    /**
     * View-sized canvas that holds the fitted image and is set as the ImageView bitmap, so
     * super.onDraw paints it under the band overlay.
     */
    private Bitmap bgBitmap;
    /**
     * Source copy scaled by scale, whose pixel rows match the band coordinates in stretchRects.
     */
    private Bitmap fgBitmap;

    /**
     * Left null here, and Canvas.drawBitmap accepts a null paint, so bitmaps are drawn with
     * default settings.
     */
    private Paint paint;
    private Paint fgPaint;

    /**
     * Fitted size divided by source size; dividing a view-space height by it maps back to source
     * pixels.
     */
    private float scale = 1;

    /**
     * Band boundaries as y positions inside fgBitmap, counted from its top; init uses them as
     * bottoms in this order, so they must rise and stay within targetFgBitmapHeight.
     */
    private int shoulder;
    private int hip;
    private int ankle;

    /**
     * Bounds of the fitted image in view coordinates, set by init and reinit and passed to
     * OnImageInitedListener.
     */
    private int left;
    private int right;
    private int top;
    private int bottom;

    private int targetFgBitmapWidth;
    private int targetFgBitmapHeight;

    private int width;
    private int height;

    /**
     * Share of the extra height given to the shoulder-to-hip band versus the hip-to-ankle band:
     * the upper gets r/(r+1), the lower 1/(r+1), so 0.33 gives about 25% and 75%.
     */
    private float statureRatio = 0.33f;
    /**
     * Fraction of the allowed extra height to apply; 0 leaves the bands at source size and
     * exitStretch resets to it.
     */
    private float stretchRatio = 0;

    private int oriBitmapWidth;
    private int oriBitmapHeight;

    /**
     * Destination bands with y counted from 0; onStretch2 adds the vertical offset at draw time.
     * Null when fewer or more than four source bands exist.
     */
    private List<Rect> targetRects = new ArrayList<>();
    /**
     * Source bands in call order of addStretchRect; every drawing path needs exactly four.
     */
    private List<StretchRect> stretchRects = new ArrayList<>();

    private boolean drawAssist = false;

    /**
     * Cap in pixels on the total extra height, also the blank reserved above the image in reinit
     * and the three-argument init.
     */
    private int maxPerStretchHeight = 30;

    /**
     * When true, init() snapshots the bands into oriRects; reinit clears it so the first snapshot
     * survives later re-initialisation.
     */
    private boolean isInit = false;

    /**
     * Scaled bitmap from the three-argument init; reinit does not recycle it, so _drawOri2 can
     * still show the unstretched picture after a stretch is applied.
     */
    private Bitmap oriFgBitmap;

    private List<Rect> oriRects = new ArrayList<>();

    /**
     * -1 draws the stretched bands, 0 draws the original bands; any other value draws only the
     * background.
     */
    private int drawSence = -1;
    
    /**
     * Bottom of the last band drawn by onStretch2, so the original view in _drawOri2 shares the
     * same bottom edge.
     */
    private int curBottom = 0;

    public StretchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StretchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StretchImageView(Context context) {
        super(context);
    }

    /**
     * Draws the current source bands at source size, each moved down by av. For height 800 and
     * image height 700: headroom 50, (100 - 50) / 2 = 25, plus 50 gives av = 75.
     */
    private void _drawOri(Canvas canvas) {
        if (stretchRects.size() != 4) {
            return;
        }

        Logger.debug(TAG, "_drawOri");

        float maxHeight = MAX_STRETCH_FACTOR * targetFgBitmapHeight;
        int w1 = height - targetFgBitmapHeight;
        int av = (int) (w1 - maxHeight) / 2;
        // Clamped so an image nearly as tall as the view is not lifted above its top.
        if (av < 0) {
            av = 0;
        }
        av += (int) maxHeight;

        {
            Rect destRect = new Rect(stretchRects.get(0).bitmapRect);
            destRect.left = left;
            destRect.top += av;
            destRect.right = right;
            destRect.bottom += av;
            canvas.drawBitmap(fgBitmap, stretchRects.get(0).bitmapRect, destRect, paint);
        }

        {
            Rect destRect = new Rect(stretchRects.get(1).bitmapRect);
            destRect.left = left;
            destRect.top += av;
            destRect.right = right;
            destRect.bottom += av;
            canvas.drawBitmap(fgBitmap, stretchRects.get(1).bitmapRect, destRect, paint);
        }

        {
            Rect destRect = new Rect(stretchRects.get(2).bitmapRect);
            destRect.left = left;
            destRect.top += av;
            destRect.right = right;
            destRect.bottom += av;
            canvas.drawBitmap(fgBitmap, stretchRects.get(2).bitmapRect, destRect, paint);
        }

        {
            Rect rect3 = stretchRects.get(3).bitmapRect;
            Rect destRect = new Rect(rect3);
            destRect.left = left;
            destRect.top += av;
            destRect.right = right;
            destRect.bottom += av;
            canvas.drawBitmap(fgBitmap, rect3, destRect, paint);
        }

        // Falls back to the stretched scene so the next redraw shows the stretch again.
        drawSence = -1;
    }

    /**
     * Draws the bands saved in oriRects from oriFgBitmap, so it needs an earlier init() run with
     * isInit true and an earlier onStretch2 pass that set curBottom.
     */
    private void _drawOri2(Canvas canvas) {
        if (stretchRects.size() != 4) {
            return;
        }

        Logger.debug(TAG, "_drawOri");

        float maxHeight = MAX_STRETCH_FACTOR * targetFgBitmapHeight;
        int w1 = height - targetFgBitmapHeight;
        int av = (int) (w1 - maxHeight) / 2;
        if (av < 0) {
            av = 0;
        }
        av += (int) maxHeight;

        // The offset makes the last original band end at curBottom: bands spanning 0 to 700 with
        // curBottom 780 give av = 80 and draw from 80 to 780.
        int oriTotalHeight = oriRects.get(3).bottom - oriRects.get(0).top;
        av = curBottom - oriTotalHeight;
        
        {
            Rect destRect = new Rect(oriRects.get(0));
            destRect.left = left;
            destRect.top += av;
            destRect.right = right;
            destRect.bottom += av;
            canvas.drawBitmap(oriFgBitmap, oriRects.get(0), destRect, paint);
        }

        {
            Rect destRect = new Rect(oriRects.get(1));
            destRect.left = left;
            destRect.top += av;
            destRect.right = right;
            destRect.bottom += av;
            canvas.drawBitmap(oriFgBitmap, oriRects.get(1), destRect, paint);
        }

        {
            Rect destRect = new Rect(oriRects.get(2));
            destRect.left = left;
            destRect.top += av;
            destRect.right = right;
            destRect.bottom += av;
            canvas.drawBitmap(oriFgBitmap, oriRects.get(2), destRect, paint);
        }

        {
            Rect rect3 = oriRects.get(3);
            Rect destRect = new Rect(rect3);
            destRect.left = left;
            destRect.top += av;
            destRect.right = right;
            destRect.bottom += av;
            canvas.drawBitmap(oriFgBitmap, rect3, destRect, paint);
        }

        drawSence = -1;
    }

    /**
     * Splits the band into its view rectangle and its fgBitmap rectangle; its position in the list
     * becomes the band index the drawing code relies on.
     */
    private void addStretchRect(int left, int top, int right, int bottom, float moveRatio) {
        stretchRects.add(new StretchRect(this, new Rect(left, top, right, bottom)));
    }

    private List<Rect> buildTargetRects() {
        return buildTargetRectsByFixedIncreament2();
    }

    /**
     * Extra height is a fraction of the image height, and the first band starts at headroom times
     * (1 - stretchRatio), so growth at the top is offset and the bottom stays put.
     */
    private List<Rect> buildTargetRectsByFixedIncreament() {
        List<Rect> targetRects = null;

        if (stretchRects.size() == 4) {
            Rect rect0 = stretchRects.get(0).stretchRect;
            Rect rect1 = stretchRects.get(1).stretchRect;
            Rect rect2 = stretchRects.get(2).stretchRect;
            Rect rect3 = stretchRects.get(3).stretchRect;
            float allH = MAX_STRETCH_FACTOR * targetFgBitmapHeight * stretchRatio;
            // Upper band height is its source height plus its share of the extra; the lower one
            // below takes the rest. The first and last bands keep their source heights.
            int topH = (int) (allH * statureRatio / (statureRatio + 1) + (rect1.bottom - rect0.bottom));
            int bottomH = (int) (allH * 1 / (statureRatio + 1) + (rect2.bottom - rect1.bottom));

            int sec1Bottom = rect0.bottom + topH;
            int sec2Bottom = sec1Bottom + bottomH;
            int sec3Bottom = sec2Bottom + (rect3.bottom - rect2.bottom);

            int bottom0 = rect0.bottom;
            int bottom1 = sec1Bottom;
            int bottom2 = sec2Bottom;
            int bottom3 = sec3Bottom;

            int left = this.left;
            int right = this.right;
            int top = (int) (MAX_STRETCH_FACTOR * targetFgBitmapHeight * (1 - stretchRatio));

            bottom0 += top;
            bottom1 += top;
            bottom2 += top;
            bottom3 += top;

            int[] bottoms = new int[] { bottom0, bottom1, bottom2, bottom3 };
            targetRects = new ArrayList<>();
            for (int bottom : bottoms) {
                Logger.debug(TAG, "buildTargetRectsByFixedIncreament, left:" + left + ", top:" + top + ", right:" + right + ", bottom:" + bottom);
                targetRects.add(new Rect(left, top, right, bottom));
                top = bottom;
            }
        }

        return targetRects;
    }

    /**
     * Same split as the version above, but the extra height is capped by maxPerStretchHeight and
     * the bands start at 0.
     */
    private List<Rect> buildTargetRectsByFixedIncreament2() {
        List<Rect> targetRects = null;

        if (stretchRects.size() == 4) {
            Rect rect0 = stretchRects.get(0).stretchRect;
            Rect rect1 = stretchRects.get(1).stretchRect;
            Rect rect2 = stretchRects.get(2).stretchRect;
            Rect rect3 = stretchRects.get(3).stretchRect;
            
            int maxStretchHeight = maxPerStretchHeight;
            // The cap shrinks to the blank under the image in the view; with no blank left the
            // extra height is 0.
            if (height - targetFgBitmapHeight < maxPerStretchHeight) {
                maxStretchHeight = height - targetFgBitmapHeight;
            }

            // Worked case: cap 30, ratio 1, stature 0.33, bounds 100/300/600/700. Extras are 7.44
            // and 22.56, band heights 207 and 322 after truncation, giving bottoms 100, 307, 629,
            // 729.
            float allH = maxStretchHeight * stretchRatio;
            int topH = (int) (allH * statureRatio / (statureRatio + 1) + (rect1.bottom - rect0.bottom));
            int bottomH = (int) (allH * 1 / (statureRatio + 1) + (rect2.bottom - rect1.bottom));

            int sec1Bottom = rect0.bottom + topH;
            int sec2Bottom = sec1Bottom + bottomH;
            int sec3Bottom = sec2Bottom + (rect3.bottom - rect2.bottom);

            int bottom0 = rect0.bottom;
            int bottom1 = sec1Bottom;
            int bottom2 = sec2Bottom;
            int bottom3 = sec3Bottom;

            int left = this.left;
            int right = this.right;
            int top = 0;

            bottom0 += top;
            bottom1 += top;
            bottom2 += top;
            bottom3 += top;

            int[] bottoms = new int[] { bottom0, bottom1, bottom2, bottom3 };
            targetRects = new ArrayList<>();
            for (int bottom : bottoms) {
                Logger.debug(TAG, "buildTargetRectsByFixedIncreament, left:" + left + ", top:" + top + ", right:" + right + ", bottom:" + bottom);
                targetRects.add(new Rect(left, top, right, bottom));
                top = bottom;
            }
        }

        return targetRects;
    }

    /**
     * Debug guides only drawn when drawAssist is set: the image's top and bottom lines plus the
     * view border.
     */
    private void drawAssistLines(boolean drawAssist, Canvas canvas) {
        if (drawAssist) {
            // top
            canvas.drawLine(0, 0, width, 0, fgPaint);
            // bottom
            canvas.drawLine(0, targetFgBitmapHeight, width, targetFgBitmapHeight, fgPaint);
            // View bottom edge, then the left and right edges below.
            canvas.drawLine(0, height - 1, width, height - 1, fgPaint);
            canvas.drawLine(0, 0, 0, height - 1, fgPaint);

            canvas.drawLine(width - 1, 0, width - 1, height - 1, fgPaint);
        }
    }

    /**
     * Rebuilds the four source bands from the stored boundaries and the current left and right,
     * then recomputes targetRects; needs the fitted size and bounds from an init overload first.
     */
    private void init() {
        if (isInit) {
            // oriRects is cleared only when a fresh snapshot will be taken, so a call with isInit
            // false keeps the earlier one.
            oriRects.clear();
        }

        stretchRects.clear();
        int[] values = new int[] { shoulder, hip, ankle, targetFgBitmapHeight };

        int left = this.left;
        int top = 0;
        int right = this.right;

        for (int i = 0, len = values.length; i < len; i++) {
            int bottom = values[i];
            Logger.debug(TAG, "initStretch, left:" + left + ", top:" + top + ", right:" + right + ", bottom:" + bottom);
            addStretchRect(left, top, right, bottom);

            if (isInit) {
                // Copies the rectangle so later changes to the band do not alter the snapshot.
                oriRects.add(new Rect(stretchRects.get(i).bitmapRect));
            }

            top = bottom;
        }

        targetRects = buildTargetRects();
    }

    /**
     * With ori true, draws oriBitmap band by band at source resolution; otherwise draws fgBitmap
     * bands at view size. The canvas is expected to match the size save or saveStretch computed.
     */
    private void onSave(boolean ori, Canvas canvas) {
        if (stretchRects == null || stretchRects.size() != 4 || targetRects.size() != 4) {
            Logger.debug(TAG, stretchRects == null ? "onSave, null" : "size:" + targetRects.size() + ", stretchRects' size:" + stretchRects.size());
            return;
        }

        if (ori) {
            int oriTop = 0;
            int top = 0;
            for (int i = 0; i < 4; i++) {
                Rect targetRect = targetRects.get(i);

                Rect oriFinalRect = new Rect();
                oriFinalRect.left = 0;
                oriFinalRect.top = top;
                oriFinalRect.right = oriFinalRect.left + oriBitmapWidth;
                // Destination height is the stretched band height mapped back to source pixels and
                // rounded: 207 px at scale 0.5 becomes 414.
                oriFinalRect.bottom = (int) (oriFinalRect.top + (targetRect.bottom - targetRect.top) / scale + 0.5);

                top = oriFinalRect.bottom;

                Rect sRect = stretchRects.get(i).bitmapRect;

                Rect oriRect = new Rect();
                oriRect.left = 0;
                oriRect.top = oriTop;
                // Source band mapped back to oriBitmap pixels by the same scale, truncated rather
                // than rounded.
                oriRect.right = (int) (oriRect.left + (sRect.right - sRect.left) / scale);
                oriRect.bottom = (int) (oriRect.top + (sRect.bottom - sRect.top) / scale);

                // Source and destination tops advance separately because stretched bands are
                // taller than their sources.
                oriTop = oriRect.bottom;

                canvas.drawBitmap(oriBitmap, oriRect, oriFinalRect, paint);

                Logger.debug(TAG, "onSave true, target rect left:" + targetRect.left + ", top:" + targetRect.top + ", right:" + targetRect.right
                        + ", bottom:" + targetRect.bottom + ", final rect left:" + oriFinalRect.left + ", top:" + oriFinalRect.top + ", right:"
                        + oriFinalRect.right + ", bottom:" + oriFinalRect.bottom + ", ori rect left:" + oriRect.left + ", top:" + oriFinalRect.top
                        + ", right:" + oriRect.right + ", bottom:" + oriRect.bottom + ", targetWidth:" + targetFgBitmapWidth + ", targetHeight:"
                        + targetFgBitmapHeight);

                // Assist lines on the saved image use white instead of the drag-line colour set in
                // init.
                fgPaint.setARGB(255, 255, 255, 255);
                if (drawAssist) {
                    canvas.drawLine(left, oriRect.bottom - 1, right, oriRect.bottom - 1, fgPaint);
                }
            }

        } else {

            Rect firstRect = targetRects.get(0);
            int offsetY = firstRect.top;

            for (int i = 0; i < 4; i++) {
                Rect stretchRect = stretchRects.get(i).bitmapRect;
                Rect targetRect = new Rect(targetRects.get(i));
                // Moves the bands so the output starts at x 0 and at the first band's top.
                targetRect.left -= left;
                targetRect.right -= left;
                targetRect.top -= offsetY;
                targetRect.bottom -= offsetY;

                Logger.debug(TAG, "onSave, src rect left:" + stretchRect.left + ", top:" + stretchRect.top + ", right:" + stretchRect.right + ", bottom:"
                        + stretchRect.bottom);
                canvas.drawBitmap(fgBitmap, stretchRect, targetRect, paint);
            }
        }
    }

    /**
     * Draws the stretched bands moved down by half the blank that remains beyond the headroom,
     * without adding the headroom itself.
     */
    private void onStretch(Canvas canvas) {
        if (stretchRects.size() != 4 || targetRects.size() != 4) {
            return;
        }

        Logger.debug(TAG, "onStretch, stature ratio:" + statureRatio + ", stretch ratio:" + stretchRatio);

        float maxHeight = MAX_STRETCH_FACTOR * targetFgBitmapHeight;
        int w1 = height - targetFgBitmapHeight;
        int av = (int) (w1 - maxHeight) / 2;
        if (av < 0) {
            av = 0;
        }

        for (int i = 0; i < 4; i++) {
            StretchRect rect = stretchRects.get(i);
            Rect targetRect = new Rect(targetRects.get(i));
            targetRect.top = targetRects.get(i).top + av;
            targetRect.bottom = targetRects.get(i).bottom + av;
            canvas.drawBitmap(fgBitmap, rect.bitmapRect, targetRect, paint);

            if (drawAssist) {
                if (i == 0) {
                    canvas.drawLine(left, targetRect.top, right, targetRect.top, fgPaint);
                }
                canvas.drawLine(left, targetRect.bottom - 1, right, targetRect.bottom - 1, fgPaint);
            }
        }
    }

    private void onStretch2(Canvas canvas) {
        if (stretchRects.size() != 4 || targetRects.size() != 4) {
            return;
        }

        Logger.debug(TAG, "onStretch2, stature ratio:" + statureRatio + ", stretch ratio:" + stretchRatio);

        // Same cap on the extra height as buildTargetRectsByFixedIncreament2, so the offset below
        // matches the heights built there.
        float maxStretch = maxPerStretchHeight;
        if (height - targetFgBitmapHeight < maxPerStretchHeight) {
            maxStretch = height - targetFgBitmapHeight;
        }

        // Half the blank outside image and cap centres the picture; values under 0.001, including
        // negative ones, become 0.
        float blank = height - targetFgBitmapHeight - maxStretch;
        float av = blank / 2;
        if (av < 0.001) {
            av = 0;
        }

        // The offset falls as the stretch grows, so the picture extends upward from a near-fixed
        // bottom. Height 800, image 700, cap 30: ratio 0 gives offset 65 and bottom 765; ratio 1
        // gives offset 35 and bottom 764.
        int offset = (int) (height - targetFgBitmapHeight - maxStretch * stretchRatio - av);
        for (int i = 0; i < 4; i++) {
            StretchRect rect = stretchRects.get(i);
            Rect targetRect = new Rect(targetRects.get(i));
            targetRect.top = targetRects.get(i).top + offset;
            targetRect.bottom = targetRects.get(i).bottom + offset;

            targetRect.left = this.left;
            targetRect.right = this.right;

            canvas.drawBitmap(fgBitmap, rect.bitmapRect, targetRect, paint);

            Logger.debug(TAG, "onStretch2, left:" + targetRect.left + ", top:" + targetRect.top + ", right:" + targetRect.right + ", bottom:"
                    + targetRect.bottom);

            // Overwritten on each pass, so it ends as the last band's bottom.
            curBottom = targetRect.bottom;

            if (drawAssist) {
                if (i == 0) {
                    canvas.drawLine(left, targetRect.top, right, targetRect.top, fgPaint);
                }
                canvas.drawLine(left, targetRect.bottom - 1, right, targetRect.bottom - 1, fgPaint);
            }
        }
        Logger.debug(TAG, "curBottom:" + curBottom);
    }

    /**
     * Renders the current stretch into a new RGB_565 bitmap and writes it as a JPEG at quality 90
     * in the save directory, returning its absolute path or null on an IOException.
     */
    private String save(boolean ori) {
        Bitmap localBitmap;
        if (ori) {
            int last = targetRects.size() - 1;
            final int baseLine = targetRects.get(0).top;
            int bottom = targetRects.get(last).bottom;
            // Output height is the stretched span divided by scale, truncated; saveStretch rounds
            // the same value instead.
            int oriHeight = (int) ((bottom - baseLine) / scale);
            Logger.debug(TAG, "onSaveOri, oriBitmapWidth:" + oriBitmapWidth + ", finalHeight:" + oriHeight);

            localBitmap = Bitmap.createBitmap(oriBitmapWidth, oriHeight, Bitmap.Config.RGB_565);
            onSave(true, new Canvas(localBitmap));
        } else {
            int last = targetRects.size() - 1;
            final int baseLine = targetRects.get(0).top;
            int bottom = targetRects.get(last).bottom;
            int h = bottom - baseLine;
            localBitmap = Bitmap.createBitmap(targetFgBitmapWidth, h, Bitmap.Config.RGB_565);
            onSave(false, new Canvas(localBitmap));
        }

        Logger.debug(TAG, "save, ori:" + ori + ", localBitmap width:" + localBitmap.getWidth() + ", height:" + localBitmap.getHeight() + ", byteCount:"
                + localBitmap.getByteCount());

        File dir = PathProvider.getInstance().getSaveDir();
        File file = null;
        // The name is the current time to the second, so two saves in one second map to the same
        // file.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

        String path = null;
        try {
            file = new File(dir, dateFormat.format(new Date()) + ".jpg");

            // The stream is written only when createIfAbsent returns true, yet a path is returned
            // whenever the file exists.
            if (FileUtils.createIfAbsent(file)) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    localBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }

            if (file.exists()) {
                path = file.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.logError(TAG, e);
        }

        return path;
    }

    /**
     * Re-fits a new source at the current targetFgBitmapWidth, keeping the stored shoulder, hip
     * and ankle values. isInit is cleared first so init() keeps the earlier oriRects.
     */
    private void reinit(Bitmap bitmap, OnImageInitedListener listener) {
        isInit = false;
        
        if (oriBitmap != null && oriBitmap != bitmap) {
            oriBitmap.recycle();
            oriBitmap = null;
        }

        oriBitmap = bitmap;
        oriBitmapWidth = oriBitmap.getWidth();
        oriBitmapHeight = oriBitmap.getHeight();

        fgPaint = new Paint();
        fgPaint.setColor(getResources().getColor(R.color.drag_line_normal));

        width = getWidth();
        height = getHeight();
        if (height == 0) {
            height = getResources().getDisplayMetrics().heightPixels * 4 / 5;
        }

        if (bgBitmap != null) {
            bgBitmap.recycle();
            bgBitmap = null;
        }

        bgBitmap = Bitmap.createBitmap(getWidth(), height, Bitmap.Config.ARGB_8888);

        // A bitmap shared with oriFgBitmap is not recycled, since _drawOri2 still draws from it.
        if (fgBitmap != null && fgBitmap != oriFgBitmap) {
            fgBitmap.recycle();
            fgBitmap = null;
        }

        // Width stays fixed and height follows the new source's aspect ratio, so the result can be
        // taller than the last fit.
        scale = 1f * targetFgBitmapWidth / oriBitmapWidth;
        targetFgBitmapHeight = (int) (oriBitmapHeight * scale);

        Matrix mat = new Matrix();
        mat.postScale(scale, scale);
        fgBitmap = Bitmap.createBitmap(bitmap, 0, 0, oriBitmapWidth, oriBitmapHeight, mat, true);

        Logger.info(TAG, "viewWidth:" + width + ", viewHeight:" + height + ", fgBitmapWidth:" + oriBitmapWidth + ", fgBitmapHeight:" + oriBitmapHeight
                + ", targetFgBitmapWidth:" + targetFgBitmapWidth + ", targetFgBitmapHeight:" + targetFgBitmapHeight + ", destBitmapWidth:"
                + fgBitmap.getWidth() + ", destBitmapHeight:" + fgBitmap.getHeight() + ", scale:" + scale);

        Canvas canvas = new Canvas(bgBitmap);

        left = (width - targetFgBitmapWidth) / 2;

        int blankHeight = height - targetFgBitmapHeight;
        int maxStretchHeight = maxPerStretchHeight;
        if (blankHeight > maxStretchHeight) {
            blankHeight = maxStretchHeight;
        }
        // Same placement as the three-argument init: blank capped at maxPerStretchHeight above the
        // image, rest split evenly.
        top = (height - targetFgBitmapHeight - blankHeight) / 2;
        if (top < 0) {
            top = 0;
        }

        top += blankHeight;

        right = left + targetFgBitmapWidth;
        bottom = top + targetFgBitmapHeight;

        // Resets the stretch before init() so the new bands start unstretched over a source that
        // already contains the stretch.
        exitStretch();
        init();

        Logger.debug(TAG, "reinit, top:" + top + ", bottom:" + bottom);

        // The listener gets the new bounds before the image is painted into bgBitmap.
        listener.onInited(left, top, right, bottom);

        canvas.drawBitmap(fgBitmap, new Rect(0, 0, fgBitmap.getWidth(), fgBitmap.getHeight()), new Rect(left, top, right, bottom), paint);

        drawAssistLines(drawAssist, canvas);

        setImageBitmap(bgBitmap);
    }

    /**
     * Package-level entry to the private save(boolean), which does blocking file output.
     */
    static String saveBitmap(StretchImageView view, boolean ori) {
        return view.save(ori);
    }

    public void addStretchRect(int left, int top, int right, int bottom) {
        addStretchRect(left, top, right, bottom, 0);
    }

    /**
     * Replaces the background with an empty bitmap of the view width and stored height, so init
     * must have set height first.
     */
    public void clearBg() {
        if (bgBitmap != null) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
        bgBitmap = Bitmap.createBitmap(getWidth(), height, Bitmap.Config.ARGB_8888);
        setImageBitmap(bgBitmap);
    }

    /**
     * Switches onDraw to the unstretched bands and asks for a redraw.
     */
    public void drawBefore() {
        drawSence = 0;
        invalidate();
    }

    public void drawStretched() {
        drawSence = -1;
        invalidate();
    }

    public void exitStretch() {
        stretchRatio = 0;
    }

    /**
     * Fits the source into height / (1 + headroom factor) so space stays above the image. Does not
     * set oriFgBitmap and recycles fgBitmap unconditionally.
     */
    public void init(Bitmap oriBitmap, OnImageInitedListener listener) {
        if (this.oriBitmap != null && this.oriBitmap != oriBitmap) {
            this.oriBitmap.recycle();
            this.oriBitmap = null;
        }

        this.oriBitmap = oriBitmap;
        oriBitmapWidth = oriBitmap.getWidth();
        oriBitmapHeight = oriBitmap.getHeight();

        fgPaint = new Paint();
        fgPaint.setColor(getResources().getColor(R.color.drag_line_normal));

        width = getWidth();
        height = getHeight();
        if (height == 0) {
            height = getResources().getDisplayMetrics().heightPixels * 4 / 5;
        }

        // A 1000 px view gives 1000 / (15/14) = 933.3 px.
        float maxHeight = height / (1 + MAX_STRETCH_FACTOR);

        if (bgBitmap != null) {
            bgBitmap.recycle();
            bgBitmap = null;
        }

        bgBitmap = Bitmap.createBitmap(getWidth(), height, Bitmap.Config.ARGB_8888);

        // Compares the aspect ratios by cross-multiplying: width-bound when the source is
        // relatively wider than width by maxHeight, else height-bound. A 2000x3000 source in a
        // 1080-wide view is height-bound: 622x933 at scale 0.311.
        if (oriBitmapWidth * maxHeight >= oriBitmapHeight * width) {
            targetFgBitmapHeight = (int) (1f * width * oriBitmapHeight / oriBitmapWidth);
            scale = 1f * width / oriBitmapWidth;
            targetFgBitmapWidth = width;

            Logger.info(TAG, "much wider");
        } else {
            targetFgBitmapWidth = (int) (1f * maxHeight * oriBitmapWidth / oriBitmapHeight);
            scale = 1f * maxHeight / oriBitmapHeight;
            targetFgBitmapHeight = (int) maxHeight;

            Logger.info(TAG, "much heigher");
        }

        Matrix mat = new Matrix();
        mat.postScale(scale, scale);

        if (fgBitmap != null) {
            fgBitmap.recycle();
            fgBitmap = null;
        }
        fgBitmap = Bitmap.createBitmap(oriBitmap, 0, 0, oriBitmapWidth, oriBitmapHeight, mat, true);

        Logger.info(TAG, "viewWidth:" + width + ", viewHeight:" + height + ", fgBitmapWidth:" + oriBitmapWidth + ", fgBitmapHeight:" + oriBitmapHeight
                + ", targetFgBitmapWidth:" + targetFgBitmapWidth + ", targetFgBitmapHeight:" + targetFgBitmapHeight + ", destBitmapWidth:"
                + fgBitmap.getWidth() + ", destBitmapHeight:" + fgBitmap.getHeight() + ", maxHeight:" + maxHeight + ", scale:" + scale);

        Canvas canvas = new Canvas(bgBitmap);

        left = (width - targetFgBitmapWidth) / 2;
        // Centres image plus headroom, clamped at 0, then moves down by the headroom; the 933 px
        // case gives 0 plus 66.
        top = (int) (height - targetFgBitmapHeight * (1 + MAX_STRETCH_FACTOR)) / 2;
        if (top < 0) {
            top = 0;
        }

        top += (int) (targetFgBitmapHeight * MAX_STRETCH_FACTOR);
        right = left + targetFgBitmapWidth;
        bottom = top + targetFgBitmapHeight;

        listener.onInited(left, top, right, bottom);

        canvas.drawBitmap(fgBitmap, new Rect(0, 0, fgBitmap.getWidth(), fgBitmap.getHeight()), new Rect(left, top, right, bottom), paint);

        drawAssistLines(drawAssist, canvas);

        setImageBitmap(bgBitmap);

        // Clears old bands so the stylize methods do nothing until initStretch runs.
        stretchRects.clear();
    }

    /**
     * Fits to the view width, or to 80% of the height when the source is relatively taller than
     * the view, and records isInit for the next init() call.
     */
    public void init(Bitmap oriBitmap, boolean isInit, OnImageInitedListener listener) {
        this.isInit = isInit;
        if (this.oriBitmap != null && this.oriBitmap != oriBitmap) {
            this.oriBitmap.recycle();
            this.oriBitmap = null;
        }

        this.oriBitmap = oriBitmap;
        oriBitmapWidth = oriBitmap.getWidth();
        oriBitmapHeight = oriBitmap.getHeight();

        fgPaint = new Paint();
        fgPaint.setColor(getResources().getColor(R.color.drag_line_normal));

        width = getWidth();
        height = getHeight();
        if (height == 0) {
            height = getResources().getDisplayMetrics().heightPixels * 4 / 5;
        }

        // A 1000x2000 source in a 1080x1600 view is height-bound: 640x1280 at scale 0.64.
        if (oriBitmapWidth * height >= oriBitmapHeight * width) {
            targetFgBitmapHeight = (int) (1f * width * oriBitmapHeight / oriBitmapWidth);
            scale = 1f * width / oriBitmapWidth;
            targetFgBitmapWidth = width;

            Logger.info(TAG, "much wider");
        } else {
            targetFgBitmapHeight = (int) (height * 0.8f);
            targetFgBitmapWidth = (int) (targetFgBitmapHeight * 1f * oriBitmapWidth / oriBitmapHeight);
            scale = 1f * targetFgBitmapHeight / oriBitmapHeight;

            Logger.info(TAG, "much heigher");
        }

        if (bgBitmap != null) {
            bgBitmap.recycle();
            bgBitmap = null;
        }

        bgBitmap = Bitmap.createBitmap(getWidth(), height, Bitmap.Config.ARGB_8888);

        Matrix mat = new Matrix();
        mat.postScale(scale, scale);

        if (fgBitmap != null && fgBitmap != oriFgBitmap) {
            fgBitmap.recycle();
            fgBitmap = null;
        }

        fgBitmap = Bitmap.createBitmap(oriBitmap, 0, 0, oriBitmapWidth, oriBitmapHeight, mat, true);
        // Kept as the source for the unstretched view; reinit and later calls here skip recycling
        // it.
        oriFgBitmap = fgBitmap;

        Logger.info(TAG, "viewWidth:" + width + ", viewHeight:" + height + ", fgBitmapWidth:" + oriBitmapWidth + ", fgBitmapHeight:" + oriBitmapHeight
                + ", targetFgBitmapWidth:" + targetFgBitmapWidth + ", targetFgBitmapHeight:" + targetFgBitmapHeight + ", destBitmapWidth:"
                + fgBitmap.getWidth() + ", destBitmapHeight:" + fgBitmap.getHeight() + ", maxHeight:" + height + ", scale:" + scale);

        Canvas canvas = new Canvas(bgBitmap);

        left = (width - targetFgBitmapWidth) / 2;

        int blankHeight = height - targetFgBitmapHeight;
        int maxStretchHeight = maxPerStretchHeight;
        if (blankHeight > maxStretchHeight) {
            blankHeight = maxStretchHeight;
        }
        // Blank above the image is capped at maxPerStretchHeight and the rest is split evenly:
        // 1600 - 1280 = 320, capped to 30, gives top (290 / 2) + 30 = 175.
        top = (height - targetFgBitmapHeight - blankHeight) / 2;
        if (top < 0) {
            top = 0;
        }

        top += blankHeight;

        right = left + targetFgBitmapWidth;
        bottom = top + targetFgBitmapHeight;

        listener.onInited(left, top, right, bottom);

        canvas.drawBitmap(fgBitmap, new Rect(0, 0, fgBitmap.getWidth(), fgBitmap.getHeight()), new Rect(left, top, right, bottom), paint);

        drawAssistLines(drawAssist, canvas);

        setImageBitmap(bgBitmap);

        stretchRects.clear();
    }

    /**
     * Coordinates are rows of fgBitmap and must rise; rebuilds the bands and target bands straight
     * away.
     */
    public void initStretch(int shoulder, int hip, int ankle) {
        this.shoulder = shoulder;
        this.hip = hip;
        this.ankle = ankle;

        init();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The background already holds the fitted image; the bands are painted over it.
        super.onDraw(canvas);
        if (drawSence == -1) {
            onStretch2(canvas);
        } else if (drawSence == 0) {
            _drawOri2(canvas);
        }
    }

    /**
     * Hands the save off to TaskManager with a task and callback bound to this view and the
     * listener, so the result comes back through the listener.
     */
    public void save(final OnImageSavedListener listener) {
        SaveTask task = new SaveTask(this);
        TaskManager.INSTANCE.submit(getContext(), task, new SaveCallback(this, listener));
    }

    /**
     * Renders the stretch at source resolution, rounding the height, then makes that bitmap the
     * new source; needs targetRects from initStretch.
     */
    public void saveStretch(OnImageInitedListener listener) {
        int last = targetRects.size() - 1;
        final int baseLine = targetRects.get(0).top;
        int bottom = targetRects.get(last).bottom;
        int oriHeight = (int) ((bottom - baseLine) / scale + 0.5);

        Bitmap localBitmap = Bitmap.createBitmap(oriBitmapWidth, oriHeight, Bitmap.Config.RGB_565);
        Logger.debug(TAG, "onSaveOri, oriBitmapWidth:" + oriBitmapWidth + ", finalHeight:" + oriHeight + ", bw:" + localBitmap.getWidth() + ", bh:"
                + localBitmap.getHeight());

        onSave(true, new Canvas(localBitmap));

        // The new bitmap becomes oriBitmap, and reinit recycles the old source if it differs.
        reinit(localBitmap, listener);
    }

    /**
     * Rebuilds the source bands as well as the targets, which also retakes the oriRects snapshot
     * when isInit is true.
     */
    public void stylizeByStatureRatio(float ratio) {
        if (stretchRects.isEmpty() || targetRects == null) {
            return;
        }

        Logger.info(TAG, "stylizeByStatureRatio, ratio:" + ratio);

        statureRatio = ratio;

        init();
        invalidate();
    }

    /**
     * Only the target bands depend on the stretch ratio, so the source bands are kept.
     */
    public void stylizeByStretchRatio(float ratio) {
        if (stretchRects.isEmpty() || targetRects == null) {
            return;
        }

        Logger.info(TAG, "stylizeByStretchRatio, ratio:" + ratio);

        stretchRatio = ratio;

        targetRects = buildTargetRects();

        invalidate();
    }

    public interface OnImageInitedListener {

        /**
         * Receives the fitted image bounds in view coordinates.
         */
        void onInited(int left, int top, int right, int bottom);
    }

    public interface OnImageSavedListener {

        void onSaved(String path);

        void onFail();
    }

    /**
     * Holds one band twice: stretchRect in view coordinates, and bitmapRect with the same rows
     * shifted to start at x 0, which addresses fgBitmap because the image is drawn at x = left.
     */
    static class StretchRect {

        Rect stretchRect;
        Rect bitmapRect;

        final StretchImageView owner;

        public StretchRect(StretchImageView owner, Rect r) {
            this.owner = owner;

            stretchRect = new Rect(r);
            bitmapRect = new Rect();
            bitmapRect.top = r.top;
            bitmapRect.bottom = r.bottom;
            bitmapRect.left = 0;
            bitmapRect.right = r.right - r.left;

            Logger.debug(StretchImageView.TAG, "bitmap, left:" + bitmapRect.left + ", top:" + bitmapRect.top + ", right:" + bitmapRect.right
                    + ", bottom:" + bitmapRect.bottom + ", stretchRect, left:" + r.left + ", top:" + r.top + ", right:" + r.right + ", bottom:"
                    + r.bottom);
        }

        /**
         * True returns the view rectangle, false the fgBitmap one; both are the live objects, not
         * copies.
         */
        public Rect getRect(boolean stretch) {
            return stretch ? stretchRect : bitmapRect;
        }

    }
}
