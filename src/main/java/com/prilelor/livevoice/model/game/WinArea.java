package com.prilelor.livevoice.model.game;

/** One past round of the card game: which of the three areas (1 to 3) won. */
public class WinArea {
    private int winArea;

    public int getWinArea() { return winArea; }
}
