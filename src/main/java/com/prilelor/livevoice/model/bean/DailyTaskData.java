package com.prilelor.livevoice.model.bean;

/** The daily task banner: none when the user has no daily task to show. */
public class DailyTaskData {
    private DailyTask dailyTask;

    public DailyTask getDailyTask() {
        return dailyTask;
    }

    /** The banner's animated icon, whether it is highlighted, and what a tap opens. */
    public static class DailyTask {
        private String icon;
        private Boolean highlight;
        private Action action;

        public String getIcon() {
            return icon;
        }

        public Boolean getHighlight() {
            return highlight;
        }

        public Action getAction() {
            return action;
        }
    }

    public static class Action {
        private String action;
        private String defaultAction;

        public String getAction() {
            return action;
        }

        public String getDefaultAction() {
            return defaultAction;
        }
    }
}
