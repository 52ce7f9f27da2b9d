package com.teldetro.rightleft;

/**
 * A slab of the stack: its edges in pixels and its colour. The empty constructor gives an
 * invisible rectangle (no size, transparent).
 */
public class MyRect {
    private int left = 0;
    private int top = 0;
    private int right = 0;
    private int bottom = 0;
    private int color = 0;

    public MyRect() {
    }

    public MyRect(int left, int top, int right, int bottom, int color) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.color = color;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
