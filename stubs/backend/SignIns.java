package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the live host's daily sign-in (part of {@link LocalBackend}): a week of rewards, one
 * day a sign-in: diamonds each day, beans as well from the fifth day on, and a store item on the last. /signIn/info lists the week with the days claimed and today's place
 * in it; /signIn/sign claims today's reward once a day and puts it in the wallet. A day missed
 * starts the week again, and so does a full week.
 */
final class SignIns {

    /** Each day's reward: {diamonds, beans}. */
    static final long[][] REWARDS = {{10, 0}, {20, 0}, {30, 0}, {40, 0}, {50, 50}, {60, 50}, {100, 100}};
    /** The store item each day gives as well (by its id in the store), or null. */
    static final String[] ITEMS = {null, null, null, null, null, null, "frame-gold"};

    /** A user's run of days in the week so far, and the day they last signed in. */
    private static final class Run {
        int days;
        LocalDate last;
    }

    private final Map<String, Run> runs = new HashMap<>();

    Object[] route(LocalBackend backend, String path, LocalBackend.User me) {
        if (!path.startsWith("/signIn/")) return null;
        Run run = runs.computeIfAbsent(me.uid, k -> new Run());
        LocalDate today = LocalDate.now();
        boolean canSign = !today.equals(run.last);
        // A run broken by a missed day, or a full week ended before today, starts over today.
        if (canSign && (run.last == null || run.last.isBefore(today.minusDays(1)) || run.days == REWARDS.length)) run.days = 0;
        switch (path) {
            case "/signIn/info": {
                List<Object> week = new ArrayList<>();
                for (int day = 0; day < REWARDS.length; day++) week.add(reward("Day " + (day + 1), REWARDS[day], backend.liveScreens().itemName(ITEMS[day]), day < run.days));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("title", "Daily sign-in");
                data.put("desc", "Sign in every day to get " + REWARDS[Math.min(run.days, REWARDS.length - 1)][0] + " diamonds");
                data.put("list", week);
                data.put("todayCanSignIn", canSign);
                data.put("currentIndex", canSign ? run.days + 1 : run.days); // today's day, counted from 1
                return new Object[]{200, "ok", data};
            }
            case "/signIn/sign": {
                if (!canSign) return new Object[]{400, "You have signed in today", null};
                long[] got = REWARDS[run.days];
                String item = ITEMS[run.days];
                run.days++;
                run.last = today;
                backend.creditDiamonds(me.uid, got[0], "Daily sign-in reward");
                List<Object> given = new ArrayList<>();
                given.add(reward(String.valueOf(got[0]), new long[]{got[0], 0}, null, true));
                if (got[1] > 0) {
                    backend.earnBeans(me.uid, got[1], "Daily sign-in reward");
                    given.add(reward(String.valueOf(got[1]), new long[]{0, got[1]}, null, true));
                }
                if (item != null) given.add(reward(backend.liveScreens().give(me.uid, item), new long[]{0, 0}, backend.liveScreens().itemName(item), true));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("result", given);
                return new Object[]{200, "ok", data};
            }
        }
        return null;
    }

    /** A day or a reward given, with one detail for each asset it holds. */
    private static Map<String, Object> reward(String title, long[] assets, String item, boolean claimed) {
        List<Object> details = new ArrayList<>();
        for (long amount : assets) {
            if (amount == 0) continue;
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("rewardIcon", "");
            detail.put("rewardName", String.valueOf(amount));
            details.add(detail);
        }
        if (item != null) {
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("rewardIcon", "");
            detail.put("rewardName", item);
            details.add(detail);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("icon", "");
        r.put("title", title);
        r.put("status", claimed);
        r.put("rewardDetailList", details);
        return r;
    }
}
