/*
 * Handler subclass that ignores each message's content and forwards every delivered message to one
 * Callback's onMessage.
 */
package app.core;

import android.os.Handler;
import android.os.Message;

public class CallbackHandler extends Handler {

    public interface Callback {
        void onMessage();
    }

    private Callback callback;

    public CallbackHandler(Callback c) {
        callback = c;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        callback.onMessage();
    }
}
