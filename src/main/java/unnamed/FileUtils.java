/*
 * File helpers that detect GIF data by its first four bytes and that create, copy, move and delete
 * files. The GIF checks turn the header into lower-case hex with StringUtils.toHex and compare it
 * with ByteConstants.GIF.flag. moveFile is copyFile followed by deleteRecursive on the source, and
 * these three report failure through their boolean result, while isGif throws for a missing or
 * unreadable file.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static final boolean isGif(File file) {
        boolean ret = false;
        // A null, missing or unreadable file is an error here, unlike hasGifHeader, which returns
        // false for bad input.
        if (file != null && file.exists() && file.canRead()) {
            String header;
            try {
                header = readHeader(file);
                ret = ByteConstants.GIF.flag.equals(header);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            throw new IllegalStateException("file is not found or can not read");
        }
        return ret;
    }

    public static final boolean isGifPath(String path) {
        return isGif(new File(path));
    }
    
    public static final boolean hasGifHeader(byte[] data) {
        // Fewer than four bytes cannot hold the header, so null or short data is not a GIF.
        if (data != null && data.length >= 4) {
            byte[] header = new byte[4];
            System.arraycopy(data, 0, header, 0, header.length);
            return ByteConstants.GIF.flag.equals(StringUtils.toHex(header));
        }
        return false;
    }

    private static String readHeader(File file) throws IOException {
        byte[] header = new byte[4];
        InputStream ins = null;
        try {
            ins = new FileInputStream(file);
            // One read may return fewer than four bytes; unread slots keep their zero value, so
            // the hex string always has eight characters.
            ins.read(header, 0, header.length);
        } finally {
            if (ins != null) {
                ins.close();
            }
        }
        return StringUtils.toHex(header);
    }
    
    public static boolean createIfAbsent(File file) throws IOException {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return true;
        } else {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                // Missing parent directories are made first because createNewFile needs an
                // existing parent; if they are still absent, createNewFile throws IOException.
                dir.mkdirs();                
            }
            return file.createNewFile();
        }
    }

    public static boolean copyFile(File srcFile, File destFile) {
        boolean result = false;
        // A missing source returns false without touching the destination.
        if(srcFile.exists()) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(srcFile);
                createIfAbsent(destFile);
                // FileOutputStream truncates an existing destination, so the copy replaces its old
                // content.
                out = new FileOutputStream(destFile);

                byte[] buffer = new byte[2048];

                int len;
                while ((len = in.read(buffer)) !=  - 1) {
                    if (len > 0) {
                        out.write(buffer, 0 , len);
                    }
                }
                // Reached only after the whole source has been read to end of stream.
                result = true;
            } catch (FileNotFoundException ex){
                ex.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                Logger.logException(e);
            } finally {
                if (in != null) {
                    try {
                        // Close errors are ignored and do not change the result.
                        in.close();
                    } catch (Exception e) {
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return result;
    }

    public static boolean moveFile(File orig, File dest) {
        boolean ret = copyFile(orig, dest);
        if (ret) {
            // The source is removed only after a complete copy; if deletion fails the copy stays
            // and false is returned.
            ret = deleteRecursive(orig.getAbsolutePath());
        }        
        return ret;
    }

    public static boolean deleteRecursive(String file) {
        boolean ret = false;
        File f = new File(file);        
        // A path that does not exist counts as already deleted.
        if (!f.exists()) {
            ret = true;
        } else {
            if (f.isDirectory()) {
                String[] files = f.list();
                // list() returns null on an I/O error, which stops the deletion.
                if (files == null) {
                    return false;
                }
                for (int i = 0; i < files.length; i++) {
                    // Children are deleted depth-first, and the first failure aborts and leaves
                    // the rest in place.
                    ret = deleteRecursive(new File(f, files[i]).getAbsolutePath());
                    if (!ret) {
                        return false;
                    }
                }
            }
            // A directory is deleted last, once its children are gone.
            ret = f.delete();
        }
        return ret;
    }
}
