package callback;

import java.io.Serializable;

/**
 * Completion callback of a JsonPostTask; both methods are called on the main thread.
 */
public interface TaskCallback {

    /**
     * content is the non-null result that the task's handler returned.
     */
    void onTaskCompleted(Serializable content);

    void onTaskFailed();
}
