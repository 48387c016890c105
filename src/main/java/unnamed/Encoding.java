/*
 * Charset names for request bodies; toString gives the charset name, such as UTF-8 for UTF8.
 */
package unnamed;

public enum Encoding {
    UTF8("UTF-8");

    private final String charsetName;

    private Encoding(String charsetName) {
        this.charsetName = charsetName;
    }

    @Override
    public final String toString() {
        return charsetName;
    }
}
