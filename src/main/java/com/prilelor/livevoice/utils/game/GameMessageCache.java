/*
 * Keeps recent dice game and emoji messages in two static, insertion-ordered maps keyed by message
 * id, shared by all callers. The getters return the live maps, so any change a caller makes to
 * them changes the cache itself.
 */
package com.prilelor.livevoice.utils.game;

import com.prilelor.livevoice.net.message.RmDiceGame;
import com.prilelor.livevoice.net.message.RmEmojiMessage;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class GameMessageCache {

    private static LinkedHashMap diceGameCache;
    private static LinkedHashMap emojiMessageCache;

    static {
        // Runs after each put: once a put brings the size to 101, the oldest inserted entry is
        // dropped, so at most 100 stay. Putting an existing id again replaces its value without
        // moving it.
        diceGameCache = new LinkedHashMap() {
            @Override
            protected boolean removeEldestEntry(Map.Entry eldest) {
                //设置链表不超过100
                return this.size() > 100;
            }
        };

        // Same 100-entry limit as the dice cache.
        emojiMessageCache = new LinkedHashMap() {
            @Override
            protected boolean removeEldestEntry(Map.Entry eldest) {
                //设置链表不超过100
                return this.size() > 100;
            }
        };
    }

    public static void putDiceGame(String msgId, RmDiceGame game) {
        diceGameCache.put(msgId, game);
    }

    public static void putEmojiMessage(String msgId, RmEmojiMessage emoji) {
        emojiMessageCache.put(msgId, emoji);
    }

    public static void clearDiceGames() {
        diceGameCache.clear();
    }

    public static void clearEmojiMessages() {
        emojiMessageCache.clear();
    }

    public static LinkedHashMap getEmojiMessages() {
        return emojiMessageCache;
    }

    public static LinkedHashMap getDiceGames() {
        return diceGameCache;
    }
}
