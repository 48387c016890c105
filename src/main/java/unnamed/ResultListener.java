/*
 * Receives the object passed to postResult when result notification is enabled.
 */
package unnamed;

interface ResultListener {
    void onResult(Object result);
}
