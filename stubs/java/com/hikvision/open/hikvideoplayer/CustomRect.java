/* Plain stand-in for the Hikvision player SDK (a device, not served): a rectangle of the play window. */
package com.hikvision.open.hikvideoplayer;

public class CustomRect {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public CustomRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
