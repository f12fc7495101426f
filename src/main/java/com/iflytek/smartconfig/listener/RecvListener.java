/*
 * Callbacks from the receive thread for parsed messages, numeric error codes and the overall
 * timeout.
 */
package com.iflytek.smartconfig.listener;

import com.iflytek.smartconfig.message.NotifyMessage;

public interface RecvListener {

    void onError(int code);

    void onReceived(NotifyMessage cm);

    void onReceiveTimeOut();
}
