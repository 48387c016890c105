/*
 * Receives a running byte total, as IoUtils.copy reports after each write.
 */
package unnamed;

public interface ByteCountListener {
    void onBytes(long count);
}
