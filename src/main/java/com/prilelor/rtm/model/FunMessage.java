package com.prilelor.rtm.model;

/** One RTM message: the serialized command bytes. */
public class FunMessage {
    private byte[] message;

    public byte[] getMessage() { return message; }
    public void setMessage(byte[] message) { this.message = message; }
}
