/*
 * Orders byte arrays by length alone, shorter first; arrays of equal length compare as 0 whatever
 * their contents.
 */
package unnamed;

import java.util.Comparator;

class ByteArrayComparator implements Comparator<byte[]> {

    public int compareBySize(byte[] lhs, byte[] rhs) {
        return lhs.length - rhs.length;
    }

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(byte[] lhs, byte[] rhs) {
        return compareBySize(lhs, rhs);
    }
}
