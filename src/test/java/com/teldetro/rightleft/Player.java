package com.teldetro.rightleft;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Drives MainActivity as a player would: clicks, frames of the stack view drawn into a canvas of
 * a fixed size, and touches that drop the moving slab where a test wants it.
 */
final class Player {
    static final int WIDTH = 1080;

    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    private final Canvas canvas;

    Player(int height) {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        canvas = new Canvas(Bitmap.createBitmap(WIDTH, height, Bitmap.Config.ARGB_8888));
    }

    Player() {
        this(1920);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void frame() {
        activity.sv_view.draw(canvas);
    }

    /** Draws frames until the moving slab's left edge is at left, then touches the game. */
    void dropAt(int left) {
        frame();
        for (int i = 0; i < 1000 && movingLeft() != left; i++) {
            frame();
        }
        assertEquals(left, movingLeft());
        activity.sv_view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** A beginner game of two drops that ends with score 1. */
    void playShortGame() {
        playShortGameEndingAt(800);
    }

    /** A beginner game that cuts the slab to 580..790, then drops the next one at missLeft. */
    void playShortGameEndingAt(int missLeft) {
        click(R.id.btn_beginner);
        dropAt(580);
        dropAt(missLeft);
    }

    int movingLeft() {
        return (int) field(activity.sv_view, "initLeft");
    }

    @SuppressWarnings("unchecked")
    <T> List<T> list(String name) {
        return (List<T>) field(activity.sv_view, name);
    }

    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
