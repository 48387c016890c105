/*
 * Names a file type together with its marker text, kept in flag.
 */
package unnamed;

public enum ByteConstants {
    GIF("47494638");

    public final String flag;

    private ByteConstants(String flag) {
        this.flag = flag;
    }
}
