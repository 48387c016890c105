/*
 * Holder that adds a text field to BaseHolder.
 */
package unnamed;

public class TextHolder extends BaseHolder {
    CharSequence text;
}
