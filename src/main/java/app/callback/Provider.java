/*
 * Asynchronous string source with a label and subscribable listeners.
 */
package app.callback;

import com.google.android.gms.tasks.Task;

public interface Provider {

    Task<String> fetch();
    void subscribe(Listener l);
    String getLabel();
     interface Listener {
    }

}
