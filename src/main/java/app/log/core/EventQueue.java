/*
 * Holds two process-wide FIFO buffers, one of events and one of strings, each guarded by locking
 * on itself; drainEvents moves every buffered event to the caller's list and returns how many
 * moved.
 */
package app.log.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public abstract class EventQueue {
    public static final LinkedList eventQueue = new LinkedList();
    public static final LinkedList stringQueue = new LinkedList();

    public static int drainEvents(ArrayList list) {
        synchronized (eventQueue) {
            int size = eventQueue.size();
            list.addAll(eventQueue);
            eventQueue.clear();
            return size;
        }
    }

    public static void addEvent(BaseEvent event) {
        synchronized (eventQueue) {
            // Only one oldest entry is dropped per add, so the queue holds at most 301 events.
            if (eventQueue.size() > 300) {
                eventQueue.poll();
            }
            eventQueue.add(event);
        }
    }

    public static void addStrings(String[] str) {
        synchronized (stringQueue) {
            // One oldest string is dropped per call however many are added, so a long array can
            // push the queue past 301.
            if (stringQueue.size() > 300) {
                stringQueue.poll();
            }
            stringQueue.addAll(Arrays.asList(str));
        }
    }
}
