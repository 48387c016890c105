package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Pools reusable byte arrays up to sizeLimit total bytes. Every pooled array sits in both lists:
 * sorted by length ascending, and recent in insertion order.
 */
public class BytePool {

    /** The buffer pool, arranged by buffer size。从小到大顺序 */
    private List<byte[]> sorted;
    /** The buffer pool, arranged by last use. */
    private List<byte[]> recent;
    /** The total size of the buffers in the pool. */    
    private int currentSize;

    /** The upper bound on the size of the pool. */
    private final int sizeLimit;

    /** Compares buffers by size */
    protected static final Comparator<byte[]> SIZE_COMPARATOR = new ByteArrayComparator();

    public BytePool(int sizeLimit) {
        this.recent = new LinkedList<byte[]>();
        this.sorted = new ArrayList<byte[]>(64);
        this.currentSize = 0;
        this.sizeLimit = sizeLimit;
    }

    private synchronized void trim() {
        while (currentSize > sizeLimit) {
            // Index 0 is the oldest insertion because put appends, so eviction drops the oldest
            // buffers first.
            byte[] buffer = recent.remove(0);
            // Array equality is identity, so this removes exactly this array.
            sorted.remove(buffer);
            currentSize -= buffer.length;
        }
    }

    /**
     * 缓存buffer，全是顺序相关操作
     */
    public synchronized void put(byte[] buffer) {
        if (buffer == null) {
            return;
        }

        // too big buffer?
        if (buffer.length <= sizeLimit) {
            recent.add(buffer);
            // A missing length gives -(insertion point) - 1. For example, -3 becomes index 2,
            // which keeps sorted ascending.
            int pos = Collections.binarySearch(sorted, buffer, SIZE_COMPARATOR);
            if (pos < 0) {
                pos = -pos - 1;
            }
            sorted.add(pos, buffer);
            currentSize += buffer.length;
            trim();
        }
    }

    /**
     * 取出不小于len的已缓存buffer，没有则直接分配新buffer。
     */
    public synchronized byte[] take(int len) {
        // The scan is ascending, so it finds the smallest pooled buffer of at least len bytes.
        // That buffer may be longer than len. With no match, a fresh array of exactly len is
        // returned.
        for (int i = 0; i < sorted.size(); i++) {
            byte[] buf = sorted.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                sorted.remove(i);
                recent.remove(buf);
                return buf;
            }
        }
        return new byte[len];
    }
}
