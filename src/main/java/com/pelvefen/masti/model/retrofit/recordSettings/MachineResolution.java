/*
 * Pairs a machine name with an int width and height through plain getters and setters.
 */
package com.pelvefen.masti.model.retrofit.recordSettings;

public class MachineResolution {
    private String machineName;
    private int width;
    private int height;

    public int getHeight() {
        return height;
    }

    public String getMachineName() {
        return machineName;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Wraps width and height in single quotes like text, so a width of 720 prints as
        // width='720'.
        return "MachineResolution{" +
                "machineName='" + machineName + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                '}';
    }
}
