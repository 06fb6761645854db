package events;

/**
 * A download-progress event that the preloading code posts on the bus (type 1): the project that
 * is loading, its progress in percent, its status (1 finished, 2 failed, 3 loading, 4 started,
 * 5 normal start) and, on failure, the error message.
 */
public class EventInfo {

    public long type;
    public String projectName = "";
    public float progress;
    public int status;
    public String errorMessage = "";
}
