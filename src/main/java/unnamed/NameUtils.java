/*
 * String helpers for random request ids and for prefixed, lower-cased names.
 */
package unnamed;

import java.util.Random;

public class NameUtils {
    private static final char[] ALPHABET = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    public static String randomId() {
        StringBuilder idBuilder = new StringBuilder();
        Random random = new Random();
        // The length is 30 to 40 characters, since nextInt(11) yields 0 to 10.
        final int requestIdLength = random.nextInt(11) + 30;
        for (int i = 0; i < requestIdLength; i++) {
            idBuilder.append(ALPHABET[random.nextInt(ALPHABET.length)]);
        }
        return idBuilder.toString();
    }

    public static final String buildName(String name) {
        if (!StringUtils.isValid(name)) {
            // Invalid names are replaced with none before lowercasing.
            name = "none";
        }
        return "com.fbcore_" + name.toLowerCase() + "_1.0";
    }
}
