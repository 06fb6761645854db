// Stand-in for the Agora RTC SDK (io.agora.rtc2), whose native engine does not load here: the members
// the app calls. It keeps the state it is given (channel, role, mutes, volumes, the mixing track) and
// moves no audio.
package io.agora.rtc2;

public class ClientRoleOptions {
    public int audienceLatencyLevel;
}
