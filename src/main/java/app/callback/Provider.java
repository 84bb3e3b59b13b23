package app.callback;

import z2.i_2;

/**
 * Listener declares no methods, so subscribe only receives an object to hold on to.
 */
public interface Provider {

    i_2<String> fetch();
    void subscribe(Listener l);
    String getLabel();
     interface Listener {
    }

}
