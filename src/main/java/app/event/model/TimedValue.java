/*
 * Pairs a millisecond timestamp with a count; of() builds one in a single call.
 */
package app.event.model;

public class TimedValue {
	public long timeMillis;
	public int count;

	public static TimedValue of(long timeMillis, int count) {
		TimedValue t = new TimedValue();
		t.timeMillis = timeMillis;
		t.count = count;
		return t;
	}
}
