/*
 * String checks and hex encoding of bytes. Only the space character counts in the blank and "null"
 * checks, since removeSpaces strips U+0020 alone.
 */
package unnamed;

public final class StringUtils {

    public static final String toHex(byte[] tmp) {
        return bytesToHex(tmp);
    }

    public static final boolean isNull(String s) {
        return s == null;
    }

    public static final String bytesToHex(byte[] bytes) {
        if(bytes != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF makes negative bytes positive, and a single digit gets a
                // leading zero: -1 gives "ff", 10 gives "0a".
                String hex = Integer.toHexString(bytes[i] & 0xFF);
                if (hex.length() < 2){
                    sb.append(0);
                }
                sb.append(hex);
            }
            return sb.toString();
        }
        return null;
    }

    public static final boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static final boolean isBlank(String s) {
        // An empty string counts as blank; null does not.
        return s != null && "".equals(removeSpaces(s));
    }

    public static final boolean isNullString(String s) {
        // Matches "null" in any case with spaces anywhere, such as " NuLl ".
        return s != null && "null".equalsIgnoreCase(removeSpaces(s));
    }

    public static final String removeSpaces(String s) {
        if (s == null) {
            return null;
        } else {
            return s.replaceAll(" ", "");
        }
    }

    /**
     * Checks whether the input is a valid string. 
     * The string is not valid if it is null, an empty string, an all-space string, or "null".
     */
    public static final boolean isValid(final String text) {
        return !(StringUtils.isNull(text)
                || StringUtils.isBlank(text)
                || StringUtils.isNullString(text));
    }
}
