package com.zennomex.im;

import com.zennomex.im.model.MessageType;

/**
 * The steps of sending one message: being sent, handed to the server, delivered, or failed.
 */
public interface MessageCallback {

    void onSending(MessageType message);

    void onSend(MessageType message);

    void onSent(MessageType message);

    void onError(MessageType message);
}
