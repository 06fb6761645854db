/*
 * Keeps search texts in memory, newest last, without duplicates. Adding or removing a text posts a
 * type-40 RoomMessage on the event bus; clearHistory posts none.
 */
package app.search;

import java.util.ArrayList;
import java.util.List;

import app.event.model.RoomMessage;

import events.EventBus;

public abstract class SearchHistory {
	static private List<String> history = new ArrayList<String>();
	
	public static void addSearch(String text) {
		// Removing first moves a repeated text to the end, so [a, b] plus a gives [b, a].
		history.remove(text);
		history.add(text);
		// 40: event type posted after the list changes
		EventBus.getDefault().post(RoomMessage.forType(40L));
	}
	
	public static void clearHistory() {
		history.clear();
	}
	
	public static List getHistory() {
		return history;
	}
	
	public static void removeSearch(String text) {
		history.remove(text);
		EventBus.getDefault().post(RoomMessage.forType(40L));
	}
}
