package com.prilelor.livevoice.model.game;

import com.pelvefen.masti.R;

/**
 * A playing card as the card game deals it: a code of a rank and a suit letter (S, H, C or D,
 * at either end, e.g. "10H" or "SA"). Unknown codes show the card's back.
 */
public class Poker {
    private final String code;
    private final char suit;

    public Poker(String code) {
        this.code = code == null ? "" : code.trim().toUpperCase();
        char s = 0;
        if (!this.code.isEmpty()) {
            char first = this.code.charAt(0), last = this.code.charAt(this.code.length() - 1);
            s = "SHCD".indexOf(last) >= 0 ? last : "SHCD".indexOf(first) >= 0 ? first : 0;
        }
        this.suit = s;
    }

    public String getCode() {
        return code;
    }

    /** The face to draw for the card: one picture per suit here, or the back. */
    public static int getPokerResource(Poker card) {
        switch (card == null ? 0 : card.suit) {
            case 'S':
                return R.drawable.poker_spade;
            case 'H':
                return R.drawable.poker_heart;
            case 'C':
                return R.drawable.poker_club;
            case 'D':
                return R.drawable.poker_diamond;
            default:
                return R.drawable.poker_back;
        }
    }
}
