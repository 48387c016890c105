/*
 * Computes the SHA-1 digest of a string's UTF-8 bytes and returns it as hex through
 * StringUtils.toHex, giving null for null input.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Sha1Util {

    private static final String TAG = Sha1Util.class.getSimpleName();

    /**
     * Private so the class serves only its static methods.
     */
    private Sha1Util() {

    }

    
    public final static String sha1(String src) {
        String digest = null;
        byte[] bytes = null;
        if (src != null) {
            MessageDigest sha = getSha1Digest();
            try {
            	// The source text goes to Logger at info level, which writes it only while Logger
            	// is enabled.
            	Logger.info(TAG, "digest: src" + src);
                bytes = sha.digest(src.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
            	e.printStackTrace();
            }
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
	 * Returns a fresh digest per call; if SHA-1 is unavailable the stack trace is printed and
	 * NullPointerException is thrown.
	 */
	private static MessageDigest getSha1Digest() {
        try {
            return MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
        	e.printStackTrace();
        }
        throw new NullPointerException("No sha-1 algorithm found");
    }
}
