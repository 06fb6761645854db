// Stand-in for the Agora RTM SDK (io.agora.rtm), which no registry serves: the members the app calls.
package io.agora.rtm;

/** A text message between peers or in a channel. */
public class RtmMessage {
    private String text;

    RtmMessage(String text) { this.text = text; }

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }
}
