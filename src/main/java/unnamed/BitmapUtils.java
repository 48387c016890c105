/*
 * Gives a bitmap's pixel memory in bytes as row stride times height: a 100x50 ARGB_8888 bitmap
 * gives 400 * 50 = 20000.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapUtils {
    public static int getSize(Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
