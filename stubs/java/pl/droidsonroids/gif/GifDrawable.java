/*
 * Stand-in for android-gif-drawable's GifDrawable, whose native library does not load off a device:
 * a drawable that shows the GIF's first frame, decoded by BitmapFactory.
 */
package pl.droidsonroids.gif;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {
    public GifDrawable(byte[] bytes) throws IOException {
        super(null, BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        if (getBitmap() == null) {
            throw new IOException("not a GIF");
        }
    }
}
