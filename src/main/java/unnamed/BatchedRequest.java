package unnamed;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Groups every container waiting on one URL so a single load task serves them all.
 */
class BatchedRequest {
    final ImageEngine engine;
    final List<ImageContainer> containers;
    LoadTask loadTask;

    BatchedRequest(ImageEngine engine) {
        this.engine = engine;
        // Single add, remove and isEmpty calls are atomic on this list; iterating it still needs
        // the list's own lock.
        containers = Collections.synchronizedList(new LinkedList<ImageContainer>());
    }

    final void addContainer(ImageContainer container) {
        containers.add(container);
    }


    /**
     * Detaches the bitmap container from the request and cancels the request if no one is waiting.
     *
     * @param container The container that is no longer waiting for this request.
     * @return True if request was canceled, false otherwise.
     */
    final boolean removeContainer(ImageContainer container) {
        containers.remove(container);
        if (containers.isEmpty()) {
            // loadTask must be set before the last container is removed.
            loadTask.cancel();
            return true;
        }
        return false;
    }
}
