/*
 * A custom Android view that runs a slab-stacking game. Each onDraw frame moves the current slab
 * sideways, reversing at the canvas edges, then draws the placed slabs, their fading trimmed-off
 * pieces and rising "+n" score labels. addRect runs when the player drops the slab: it trims the
 * slab to its overlap with the top slab, ends the game if nothing overlaps, updates the score and
 * streak, and places the next slab at one edge. startGame resets the state, and each reDraw call
 * invalidates the view so that one more frame is drawn.
 */
package com.teldetro.rightleft;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.teldetro.rightleft.utils.ColorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * View that draws a stack of slabs, with a moving slab on top that the player drops.
 */
public class MyStackView extends View {
    private int SLAB_WIDTH = 500;
    private int SLAB_HEIGHT = 50;

    /**
     * Captured on every onDraw; addRect uses the values from the most recent frame.
     */
    private int canvasWidth = 0;
    private int canvasHeight = 0;

    /**
     * Horizontal extent of the moving slab; its width shrinks each time addRect trims it.
     */
    private int initLeft = 0;
    private int initRight = SLAB_WIDTH;

    /**
     * Pixels moved per frame; the sign gives the direction and is flipped at the edges.
     */
    private int moveDistance = 8;

    private int currentSlabColor = Color.WHITE;

    private boolean gameOver = false;
    private int score = 0;
    private int gameType = 1;
    public static final int BEGINNER = 1;
    public static final int INTERMEDIATE = 2;
    public static final int HARD = 3;

    /**
     * These two lists stay index-aligned: fadeRectList entry i holds the piece trimmed off slab i,
     * and the base slab gets an empty placeholder.
     */
    private List<MyRect> rectList = new ArrayList<MyRect>();
    private List<MyRect> fadeRectList = new ArrayList<MyRect>();
    private List<MyCanvasText> scoreList = new ArrayList<MyCanvasText>();
    /**
     * Count of consecutive exact placements; once it passes MAX_EXACT_ABOVE_SLAB, slabs grow
     * instead of shrinking.
     */
    private int exactAboveSlabCounter = 0;
    private static final int MAX_EXACT_ABOVE_SLAB = 4;
    private int increaseSize = 10;

    private GameFinishedLisntener finishedLisntener = null;
    private ScoreUpdater scoreUpdater = null;

    private Paint paint = new Paint();

    private static final float TEXT_SIZE = 30;

    public MyStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setGameFinishedListener(GameFinishedLisntener myListener)
    {
        this.finishedLisntener = myListener;
    }
    public void setScoreUpdater(ScoreUpdater listener)
    {
        this.scoreUpdater = listener;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        canvasWidth = canvas.getWidth();
        canvasHeight = canvas.getHeight();

        // An empty stack means a new game, so the base slab is centred at the bottom. On a
        // 1080-wide canvas it spans 290..790. The second setRandomColor gives the moving slab its
        // own colour.
        if(rectList.size() == 0)
        {
            setRandomColor();
            MyRect rect = new MyRect(canvasWidth / 2 - SLAB_WIDTH/2, canvasHeight - SLAB_HEIGHT, canvasWidth / 2 + SLAB_WIDTH/2, canvasHeight, currentSlabColor);
            rectList.add(rect);
            setRandomColor();
            MyRect rectFade = new MyRect();
            fadeRectList.add(rectFade);
        }

        //moving top slab
        if(initLeft < 0 || initRight > canvasWidth)
            moveDistance = -moveDistance;
        // The step is applied after the edge check, so the slab can overshoot an edge by up to one
        // step before it turns back.
        initLeft = initLeft + moveDistance;
        initRight = initRight + moveDistance;

        //drawing all other rectangles
        for(int i = 0; i<rectList.size(); i++)
        {
            paint.setColor(rectList.get(i).getColor());
            canvas.drawRect(getRect(rectList.get(i)), paint);

            //draw fading rects as well
            int fadeColor = fadeRectList.get(i).getColor();
            int fadeAlpha = Color.alpha(fadeColor);
            if (fadeAlpha > 0)
            {
                fadeAlpha = fadeAlpha - 10;
                if(fadeAlpha < 10) fadeAlpha = 0;
            }
            int fadeRed = Color.red(fadeColor);
            int fadeGreen = Color.green(fadeColor);
            int fadeBlue = Color.blue(fadeColor);

            fadeColor = Color.argb(fadeAlpha, fadeRed, fadeGreen, fadeBlue);

            paint.setColor(fadeColor);
            fadeRectList.get(i).setColor(fadeColor);
            canvas.drawRect(getRect(fadeRectList.get(i)), paint);
            //draw fading rects ends
        }

        paint.setColor(currentSlabColor);
        // The moving slab sits one row above the stack. With 3 slabs and a height of 50, it spans
        // canvasHeight-200 to canvasHeight-150.
        int top = canvasHeight - (SLAB_HEIGHT * (rectList.size() + 1));
        int bottom = canvasHeight - (SLAB_HEIGHT * (rectList.size()));
        Rect uiRect = new Rect(initLeft, top, initRight, bottom);
        if(!gameOver)
            canvas.drawRect(uiRect, paint);

        // Once the stack is taller than half the canvas, the bottom slab and its fade piece are
        // dropped and the rest shift down one row. With a height of 1920 this happens at 20 slabs,
        // and at most one row is removed per frame.
        if(rectList.size() * SLAB_HEIGHT > canvasHeight/2)
        {
            rectList.remove(0);
            fadeRectList.remove(0);
            for(int i =0 ; i< rectList.size(); i++)
            {
                MyRect rect = rectList.get(i);
                rect.setTop(rect.getTop() + SLAB_HEIGHT);
                rect.setBottom(rect.getBottom() + SLAB_HEIGHT);
                rectList.set(i, rect);

                MyRect rectFade = fadeRectList.get(i);
                rectFade.setTop(rectFade.getTop() + SLAB_HEIGHT);
                rectFade.setBottom(rectFade.getBottom() + SLAB_HEIGHT);
                fadeRectList.set(i, rectFade);
            }
        }

        drawScore(canvas);
    }
    /**
     * moveDistance and gameType are kept. Clearing rectList makes the next onDraw rebuild the base
     * slab.
     */
    public void startGame ()
    {
        SLAB_WIDTH = 500;
        initLeft = 0;
        initRight = SLAB_WIDTH;
        currentSlabColor = Color.WHITE;

        score = 0;
        exactAboveSlabCounter = 0;

        gameOver = false;

        rectList.clear();
        fadeRectList.clear();
        scoreList.clear();
    }
    /**
     * Each call schedules a single onDraw, which advances the moving slab by one step.
     */
    public void reDraw ()
    {
        invalidate();
    }
    private Rect getRect(MyRect rect)
    {
        return new Rect(rect.getLeft(), rect.getTop(), rect.getRight(), rect.getBottom());
    }
    /**
     * Requires at least one placed slab, which the first onDraw creates; otherwise get(size - 1)
     * throws.
     */
    public void addRect ()
    {
        MyRect newMyRect = new MyRect();
        MyRect fadeRect = new MyRect();

        MyRect topMyRect = rectList.get(rectList.size() - 1);
        // For a left overhang, the fade piece spans from the dropped left edge to the top slab's
        // left edge. If the right edge is also left of the top slab, nothing overlaps and the game
        // ends before anything is added.
        if(initLeft < topMyRect.getLeft() )
        {
            fadeRect.setLeft(initLeft);
            initLeft = topMyRect.getLeft();
            fadeRect.setRight(initLeft);
            if(initRight < topMyRect.getLeft())
            {

                gameOver = true;
                gameFinished();
                return;
            }
        }
        newMyRect.setLeft(initLeft);

        // The same trim for a right overhang.
        if(initRight > topMyRect.getRight())
        {
            fadeRect.setRight(initRight);
            initRight = topMyRect.getRight();
            fadeRect.setLeft(initRight);

            if(initLeft > topMyRect.getRight())
            {

                gameOver = true;
                gameFinished();
                return;
            }
        }

        // Edges that only touch leave zero width, which also ends the game.
        if(initRight - initLeft < 1) //basically they should not be equal
        {
            gameOver = true;
            gameFinished();
            return;
        }

        // The row is computed from the count before the slab is added, so it matches the row where
        // onDraw drew the moving slab.
        newMyRect.setTop(canvasHeight - (SLAB_HEIGHT * (rectList.size() + 1)));
        newMyRect.setRight(initRight);
        newMyRect.setBottom(canvasHeight - (SLAB_HEIGHT * (rectList.size())));
        newMyRect.setColor(currentSlabColor);


        //eg. perfect tiling
        if(topMyRect.getLeft() == newMyRect.getLeft() && topMyRect.getRight() == newMyRect.getRight())
        {
            // The streak bonus grows: the third exact drop in a row adds 3 plus the level points.
            // From the fifth, the placed slab is widened by increaseSize on each side.
            exactAboveSlabCounter++;
            score = score + exactAboveSlabCounter;
            scoreUpdater.placedExactlyAbove(true);

            if(exactAboveSlabCounter > MAX_EXACT_ABOVE_SLAB)
            {
                newMyRect.setLeft(newMyRect.getLeft() - increaseSize);
                newMyRect.setRight(newMyRect.getRight() + increaseSize);
            }
        }
        else
        {
            exactAboveSlabCounter = 0;
            scoreUpdater.placedExactlyAbove(false);
        }
        rectList.add(newMyRect);

        fadeRect.setTop(newMyRect.getTop());
        fadeRect.setBottom(newMyRect.getBottom());
        fadeRect.setColor(currentSlabColor);
        fadeRectList.add(fadeRect);

        // Level points are added on every successful drop, whether exact or not.
        if (gameType == BEGINNER)
            score = score + 1;
        else if (gameType == INTERMEDIATE)
            score = score + 2;
        else if (gameType == HARD)
            score = score + 3;

        // Score parity picks the side the next slab starts from, and it keeps the trimmed width.
        // Width 300 on a 1080 canvas with an even score gives 780..1080; a widened streak adds
        // 2*increaseSize to match the widened slab.
        if(score % 2 == 0) {
            initLeft = canvasWidth - (initRight - initLeft);
            initRight = canvasWidth;

            if(exactAboveSlabCounter > MAX_EXACT_ABOVE_SLAB)
            {
                initLeft = initLeft - increaseSize * 2;
            }
        }
        else{
            initRight = initRight - initLeft;
            initLeft = 0;

            if(exactAboveSlabCounter > MAX_EXACT_ABOVE_SLAB)
            {
                initRight = initRight + increaseSize * 2;
            }

        }

        setRandomColor();

        // The label shows streak plus level value, which equals the points just added. It is
        // placed roughly centred, at the top of the new slab.
        if(scoreUpdater != null)
        {
            scoreUpdater.updateScore(score);

            // TEXT_SIZE is converted to pixels with the screen density; half of it offsets x so
            // the label is roughly centred.
            float textSize = TEXT_SIZE * getResources().getDisplayMetrics().density;
            MyCanvasText canvasText = new MyCanvasText();
            int value = 1;
            if(gameType == MyStackView.BEGINNER)
                value = 1;
            else if(gameType == MyStackView.INTERMEDIATE)
                value = 2;
            else if(gameType == MyStackView.HARD)
                value = 3;

            canvasText.setValue(exactAboveSlabCounter + value);
            canvasText.setX((int)(canvasWidth/2 - textSize/2));
            canvasText.setY(newMyRect.getTop());
            scoreList.add(canvasText);
        }


    }
    /**
     * Color.parseColor throws IllegalArgumentException if the string from ColorHelper is not a
     * colour it recognises.
     */
    private void setRandomColor()
    {
        currentSlabColor = Color.parseColor(ColorHelper.getColor());
    }

    public interface GameFinishedLisntener{
        public void gameFinished(int score);
    }
    public interface ScoreUpdater{
        public void updateScore(int score);
        public void placedExactlyAbove(boolean placedAbove);
    }

    /**
     * Called only from addRect's game-over paths; gameOver is already set, so onDraw stops drawing
     * the moving slab.
     */
    private void gameFinished()
    {
        if(finishedLisntener != null)
            finishedLisntener.gameFinished(score);
    }


    /**
     * Labels lose 5 alpha and rise 5 pixels per frame, and are removed once the alpha reaches 0.
     * Stepping i back after a removal keeps the next label from being skipped.
     */
    private void drawScore(Canvas canvas)
    {
        Paint paint = new Paint();

        for(int i =0 ; i< scoreList.size(); i++) {
            int color = scoreList.get(i).getColor();
            int alpha = Color.alpha(color);
            if (alpha > 0) {
                alpha = alpha - 5;
                if (alpha < 5) alpha = 0;
            }

            color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
            scoreList.get(i).setColor(color);
            paint.setColor(color);
            float textSize = TEXT_SIZE * getResources().getDisplayMetrics().density;
            paint.setTextSize(textSize);
            canvas.drawText("+" + scoreList.get(i).getValue(), scoreList.get(i).getX(), scoreList.get(i).getY(), paint);
            scoreList.get(i).setY(scoreList.get(i).getY() -5);
                if(alpha == 0)
                {
                    scoreList.remove(i);
                    i--;
                }
        }
    }

    /**
     * An unknown value leaves both fields unchanged. A known level sets a positive moveDistance,
     * so the slab then moves rightward.
     */
    public void setGameLevel (int gameType)
    {
        switch (gameType)
        {
            case MyStackView.BEGINNER :
            {
                moveDistance = 5;
                this.gameType = MyStackView.BEGINNER;
                break;
            }
            case MyStackView.INTERMEDIATE :
            {
                moveDistance = 7;
                this.gameType = MyStackView.INTERMEDIATE;
                break;
            }
            case MyStackView.HARD :
            {
                moveDistance = 10;
                this.gameType = MyStackView.HARD;
                break;
            }
        }
    }
}
