/*
 * Gson-parsed payload carrying one integer, maxSecond, which stays zero when the JSON omits it.
 */
package com.pelvefen.masti.model.retrofit.vippermission;

public class SecondData {
    private int maxSecond;

    public int getMaxSecond() {
        return maxSecond;
    }

    public void setMaxSecond(int maxSecond) {
        this.maxSecond = maxSecond;
    }
}
