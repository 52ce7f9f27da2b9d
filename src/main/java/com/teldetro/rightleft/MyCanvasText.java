package com.teldetro.rightleft;

import android.graphics.Color;

/**
 * A "+N" score popup drawn on the stack view. It starts fully opaque and fades as its alpha is
 * lowered frame by frame.
 */
public class MyCanvasText {
    private int value = 0;
    private int x = 0;
    private int y = 0;
    private int color = Color.WHITE;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
