/*
 * Plays the stacking rules through MainActivity on a 1080 px wide canvas. It reads the stack
 * view's private state by reflection: the moving slab's edge, the placed slabs, the fading cut
 * pieces and the score popups. The base slab spans 290..790.
 */
package com.teldetro.rightleft;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The stacking rules the game rests on, played through MainActivity on a 1080 px wide canvas. */
@RunWith(RobolectricTestRunner.class)
public class MyStackViewTest {

    @Test
    public void levelButtonsSetSpeedAndPointsOfADrop() {
        Player player = new Player();
        // Each row is button, px per frame, points for a partial drop, and drop edge. One frame
        // after a click the edge equals the speed, so slabs start at 0; 581 = 83 × 7 is reachable
        // at intermediate, where 580 is not.
        int[][] levels = {{R.id.btn_beginner, 5, 1, 580}, {R.id.btn_intermediate, 7, 2, 581}, {R.id.btn_hard, 10, 3, 580}};
        for (int[] level : levels) {
            player.click(level[0]);
            player.frame();
            assertEquals(level[1], player.movingLeft());
            player.dropAt(level[3]);
            assertEquals(String.valueOf(level[2]), player.text(R.id.tv_score));
        }
    }

    @Test
    public void exactDropsAddTheStreakAndGrowSlabsFromTheFifthInARow() {
        Player player = new Player();
        player.click(R.id.btn_beginner);
        // Exact drops add 2, 3, 4, 5 and 6 points. The fifth widens the top slab by 10 px a side
        // to 280..800, so the next slab starts at 1080 − 520 = 560.
        String[] scores = {"2", "5", "9", "14", "20"};
        int[] nextLefts = {580, 0, 0, 580, 560};
        for (int i = 0; i < scores.length; i++) {
            player.dropAt(290);
            assertEquals(scores[i], player.text(R.id.tv_score));
            assertEquals(nextLefts[i], player.movingLeft());
        }
        MyRect top = top(player);
        assertEquals(280, top.getLeft());
        assertEquals(800, top.getRight());
        MyCanvasText popup = last(player.<MyCanvasText>list("scoreList"));
        assertEquals(6, popup.getValue());
        int y = popup.getY();
        player.frame();
        assertEquals(y - 5, popup.getY());
        // The popup starts white at alpha 255 and after one frame has risen 5 px and lost 5 alpha.
        assertEquals(250, Color.alpha(popup.getColor()));

        player.dropAt(300);
        assertEquals("21", player.text(R.id.tv_score));
        assertEquals(1, last(player.<MyCanvasText>list("scoreList")).getValue());
    }

    @Test
    public void overhangsAreCutToTheSlabBelowAndTheCutPieceFades() {
        Player player = new Player();
        player.click(R.id.btn_beginner);
        // 580..1080 over 290..790 keeps 580..790 and fades the 790..1080 overhang. Next, 500..710
        // keeps 580..710 and cuts 500..580 on the left.
        player.dropAt(580);
        assertEdges(580, 790, top(player));
        MyRect cut = last(player.<MyRect>list("fadeRectList"));
        assertEdges(790, 1080, cut);
        player.frame();
        assertEquals(245, Color.alpha(cut.getColor()));
        for (int i = 0; i < 24; i++) {
            player.frame();
        }
        assertEquals(0, Color.alpha(cut.getColor()));

        player.dropAt(500);
        assertEdges(580, 710, top(player));
        assertEdges(500, 580, last(player.<MyRect>list("fadeRectList")));
    }

    @Test
    public void aDropBesideTheSlabBelowOrCutToNothingEndsTheGame() {
        Player player = new Player();
        // Over 580..790, 365..575 misses, 370..580 meets it only at 580 and so is cut to nothing,
        // and 800..1010 misses; each game ends at 1.
        for (int miss : new int[]{365, 370, 800}) {
            player.playShortGameEndingAt(miss);
            assertEquals(View.VISIBLE, player.activity.findViewById(R.id.rl_startGame).getVisibility());
            assertEquals("1", player.text(R.id.tv_latestScore));
        }
    }

    @Test
    public void pastHalfTheHeightTheBottomSlabGoesAndTheRestShiftDown() {
        Player player = new Player(400);
        player.click(R.id.btn_beginner);
        for (int i = 0; i < 4; i++) {
            player.dropAt(290);
        }
        assertEquals(5, player.list("rectList").size());
        player.frame();
        assertEquals(4, player.list("rectList").size());
        assertEquals(4, player.list("fadeRectList").size());
        assertEquals(400, ((MyRect) player.list("rectList").get(0)).getBottom());
    }

    private static MyRect top(Player player) {
        return last(player.<MyRect>list("rectList"));
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    private static void assertEdges(int left, int right, MyRect rect) {
        assertEquals(left, rect.getLeft());
        assertEquals(right, rect.getRight());
    }
}
