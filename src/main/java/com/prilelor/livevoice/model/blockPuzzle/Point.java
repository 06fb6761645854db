package com.prilelor.livevoice.model.blockPuzzle;

/** Where the puzzle piece was dragged to, sent with a captcha check. */
public class Point {
    private double x;
    private double y;

    public double getX() { return x; }
    public void setX(double x) { this.x = x; }
    public double getY() { return y; }
    public void setY(double y) { this.y = y; }
}
