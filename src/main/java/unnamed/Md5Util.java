/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as hex through
 * StringUtils.toHex; null input gives null.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	public final static String md5(String src) {
        String digest = null;
        byte[] bytes = null;
        if (src != null) {
            MessageDigest md5 = getMd5Digest();
            try {
                bytes = md5.digest(src.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
            	e.printStackTrace();
            }
            // bytes stays null only if UTF-8 encoding failed, and the result is then null.
            if (bytes != null) {
                digest = toHex(bytes);
            }
        }
        return digest;
    }
	
	private  final static String toHex(byte[] bytes) {
        return StringUtils.toHex(bytes);
    }
	
	/**
	 * A new MessageDigest is returned on each call, so concurrent md5 calls share no digest state;
	 * a missing algorithm surfaces as NullPointerException.
	 */
	private static synchronized MessageDigest getMd5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new NullPointerException("No md5 algorithm found");
        }
    }
}
