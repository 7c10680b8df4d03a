/*
 * Checks touching tiles beside the hero: the wizard, the grave, the eagle's dialogue, the stone's
 * hint, and edges where no touch may happen. Most tests use touch(), which presses a key and waits
 * up to 200 frames for the text to finish (phase 0) before the next touch.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class TouchTest {

    /** Touches the tile beside the hero, lets its text run out and closes it. */
    static void touch(Play play, int key) {
        play.press(key);
        play.framesUntil(() -> play.game.phase == 0, 200);
        play.close();
    }

    @Test
    public void wizardAsksForLightThenGivesTheKey() throws Exception {
        Play play = new Play().room(1, 65);
        play.press(Play.LEFT);
        // Touching the wizard starts text (phase 4) and does not move the hero.
        assertEquals(4, play.game.phase);
        assertEquals(65, play.hero());
        assertEquals(0, play.game.hasKey);
        play.framesUntil(() -> play.game.phase == 0, 200);
        play.close();
        // Set by hand in place of lighting the wizard with the beam.
        play.game.wizardLit = 1;
        play.press(Play.LEFT);
        assertEquals(1, play.game.hasKey);
    }

    @Test
    public void graveSpeaksAtMostTwice() throws Exception {
        Play play = new Play().room(1, 77);
        touch(play, Play.RIGHT);
        touch(play, Play.RIGHT);
        // Two touches count two attempts; the third shows nothing and leaves the phase at 0.
        assertEquals(2, play.game.hud.attemptCount);
        play.press(Play.RIGHT);
        assertEquals(0, play.game.showHint);
        assertEquals(0, play.game.phase);
        assertEquals(77, play.hero());
    }

    @Test
    public void eagleTalksLineByLineWaitsForTheKeyAndIsFreed() throws Exception {
        Play play = new Play().room();
        play.place(69);
        touch(play, Play.LEFT);
        // Without the key the line count stops at 4, whatever the number of touches.
        assertEquals(1, play.game.dialogIndex);
        for (int i = 0; i < 5; i++) {
            touch(play, Play.LEFT);
        }
        assertEquals(4, play.game.dialogIndex);
        play.game.hasKey = 1;
        for (int line = 6; line < 13; line++) {
            assertEquals(0, play.canvas.eagleFollows);
            touch(play, Play.LEFT);
            // The first touch with the key jumps from 4 to 7; each later touch adds one, up to 13.
            assertEquals(line + 1, play.game.dialogIndex);
        }
        assertEquals(1, play.canvas.eagleFollows);
        // Once freed, the eagle's cell 68 becomes tile 11, and the hero can walk onto it.
        assertEquals(11, play.game.map.tiles[68]);
        play.press(Play.LEFT);
        assertEquals(68, play.hero());
    }

    @Test
    public void noTouchingAcrossARoomsEdge() throws Exception {
        Play play = new Play().room(6, 39);
        // Cell 39 ends a row and 40 starts the next, so RIGHT neither moves nor touches; LEFT from
        // 70 does the same at the other edge.
        play.press(Play.RIGHT);
        assertEquals(39, play.hero());
        assertEquals(0, play.game.showHint);
        play.place(70);
        play.press(Play.LEFT);
        assertEquals(70, play.hero());
        assertEquals(0, play.game.showHint);
        // A crystal at 50 is not pushed from 49 across the edge either.
        play.tiles(50, 41);
        play.place(49);
        play.press(Play.RIGHT);
        assertEquals(49, play.hero());
        assertEquals(41, play.crystal(50));
    }

    @Test
    public void stoneHintShowsWhileAnyBeamIsMissing() throws Exception {
        Play play = new Play().room(5, 75);
        // One beam is still missing, so touching the stone shows its hint (phase 17).
        play.canvas.eagleFollows = 1;
        play.game.humanBeam = 1;
        play.game.godBeam = 1;
        play.press(Play.DOWN);
        assertEquals(17, play.game.phase);
        assertEquals(1, play.game.dialog.textReady);
    }
}
