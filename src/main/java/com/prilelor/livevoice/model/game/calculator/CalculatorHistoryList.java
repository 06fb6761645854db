package com.prilelor.livevoice.model.game.calculator;

import java.util.List;

/**
 * The room calculator ranking: its title, the owner's row, the ranked users and the help action.
 */
public class CalculatorHistoryList {
    private String title;
    private CalculatorUser owner;
    private List<CalculatorUser> users;
    private HelpAction helpAction;

    public String getTitle() {
        return title;
    }

    public CalculatorUser getOwner() {
        return owner;
    }

    public List<CalculatorUser> getUsers() {
        return users;
    }

    public HelpAction getHelpAction() {
        return helpAction;
    }

    /** What the help icon opens, with a fallback. */
    public static class HelpAction {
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
