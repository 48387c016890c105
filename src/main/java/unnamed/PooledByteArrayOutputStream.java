package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * ByteArrayOutputStream whose backing arrays are taken from, and returned to, a BytePool.
 */
public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    private final BytePool pool;

    public PooledByteArrayOutputStream(BytePool pool, int size) {
        this.pool = pool;
        // Asks for at least 256 bytes, and the pool may return a longer array.
        this.buf = pool.take(Math.max(size, 256));
    }
    
    /**
     * Ensures there is enough space in the buffer for the given number of
     * additional bytes.
     */
    private void ensureCapacity(int additional) {
        // Check if we have enough space in the buffer.
        if (count + additional > buf.length) {
            // Reallocate the buffer.
            byte[] newbuf = pool.take((count + additional) * 2);
            
            // Copy data over to the new buffer.
            System.arraycopy(buf, 0, newbuf, 0, count);
            
            // Return the current buffer to the pool.
            pool.put(buf);
            
            // Use the new buffer.
            buf = newbuf;
        }
    }
    
    /* (non-Javadoc)
     * @see java.io.ByteArrayOutputStream#close()
     */
    @Override
    public void close() throws IOException {
        // Return the current buffer to the pool.
        pool.put(buf);
        // Cleared after returning the array, so a later finalize passes null, which put ignores,
        // instead of pooling the same array twice.
        buf = null;
        super.close();
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#finalize()
     */
    @Override
    public void finalize() {
        // Return the current buffer to the pool.
        pool.put(buf);
    }
    
    /* (non-Javadoc)
     * @see java.io.ByteArrayOutputStream#write(int)
     */
    @Override
    public synchronized void write(int b) {
        // Grows through the pool before the parent writes, so the parent never reallocates on its
        // own.
        ensureCapacity(1);
        super.write(b);
    }
    
    /* (non-Javadoc)
     * @see java.io.ByteArrayOutputStream#write(byte[], int, int)
     */
    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }
}
