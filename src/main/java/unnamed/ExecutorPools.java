/*
 * Keeps named thread pools in a static map, each fixed at three threads. create does nothing for a
 * name already present, and get returns null for a name never created. Both methods are
 * synchronized, so concurrent first calls still create a single pool.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorPools {
    private static final Map<String, ExecutorService> pools = new HashMap<String, ExecutorService>();

    public static synchronized void create(String name) {
        if (!pools.containsKey(name)) {
            pools.put(name, Executors.newFixedThreadPool(3));
        }
    }

    public static synchronized ExecutorService get(String name) {
        return pools.get(name);
    }
}
