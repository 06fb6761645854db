package notice;

/**
 * A global notice pushed to every client over RTM (NtGlobalAttention of type PUSH, its
 * globalMessage JSON). RtmManager parses it with Gson and reads none of its fields.
 */
public class GlobalMessage {
}
