/*
 * Position and size shared by the float view, the manager and the store.
 */
package app.floatview;

public class FloatParams {
    public int height;
    public int posX;
    public int posY;
    public int screenHeight;
    public int screenWidth;
    public int width;
}
