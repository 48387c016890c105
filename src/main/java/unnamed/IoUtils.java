/*
 * Byte helpers for streams and files: copy pumps an input stream into an output stream in
 * 10240-byte chunks, and readBytes and writeBytes handle whole files through it or directly. The
 * file helpers catch and print their exceptions, so a failed readBytes returns null and a failed
 * writeBytes gives the caller no signal.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {
    public static void writeBytes(File file, byte[] data) {

        FileOutputStream out = null;
        try {
            if (file.exists()) {
                // Any existing file is removed first, and the whole array is then written in one
                // call.
                file.delete();
            }
            out = new FileOutputStream(file);
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        copy(in, out, null);
    }

    public static void copy(InputStream in, OutputStream out, ByteCountListener listener) throws IOException {
        byte[] buf = new byte[10240];
        int total = 0;
        int size;
        // Neither stream is flushed or closed here; that stays with the caller.
        while (true) {
            size = in.read(buf, 0, buf.length);
            if (size == -1) {
                break;
            }
            out.write(buf, 0, size);
            total += size;
            if (listener != null) {
                // The listener gets the running total, not the chunk size: reads of 10240 and 500
                // bytes report 10240, then 10740.
                listener.onBytes(total);
            }
        }
    }

    public static byte[] readBytes(File file) {
        byte[] retVal = null;
        // A missing file returns null without an exception.
        if (file.exists()) {            
            ByteArrayOutputStream bos = null;
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                bos = new ByteArrayOutputStream();
                copy(in, bos);
                // Assigned only after the full copy, so a failure midway leaves the result null.
                retVal = bos.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return retVal;
    }
}
