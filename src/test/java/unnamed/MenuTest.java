/*
 * Checks the menu: its intro fade and wipe, moving the selection, the instruction pages, and how
 * quitting or pausing stops the game timer. Most tests start from Play.menu(), which waits for the
 * fade to finish, and send keys through press(). The last two call showNotify first so that the
 * timer is running again before the check.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class MenuTest {

    @Test
    public void introRunsIntoTheMenuAndItsWipe() throws Exception {
        Play play = new Play();
        assertSame(play.canvas, Display.getDisplay(play.midlet).getCurrent());
        // The fade reaches -1 within 500 frames, and the wipe then covers the 128-pixel view
        // within 17 more.
        assertTrue(play.framesUntil(() -> play.canvas.menu.fadeLevel == -1, 500));
        assertEquals(0, play.canvas.phase);
        assertTrue(play.framesUntil(() -> play.canvas.menu.scrollX >= 128, 17));
    }

    @Test(timeout = 20000)
    public void wipeEndsOnAViewWidthThatIsNoMultipleOfEight() throws Exception {
        Play play = new Play();
        // 130 is not a multiple of 8. The wipe must still reach the full width, and the timeout
        // catches frames that never stop.
        play.canvas.camera.viewWidth = 130;
        assertTrue(play.menu().framesUntil(() -> play.canvas.menu.scrollX >= 130, 17));
    }

    @Test
    public void selectionMovesAndWraps() throws Exception {
        Play play = new Play().menu();
        // UP from entry 0 wraps to entry 2, so there are three entries. DOWN then wraps 2 to 0 and
        // moves 0 to 1.
        play.press(Play.UP);
        assertEquals(2, play.canvas.menu.menuSelection);
        play.press(Play.DOWN);
        assertEquals(0, play.canvas.menu.menuSelection);
        play.press(Play.DOWN);
        assertEquals(1, play.canvas.menu.menuSelection);
    }

    @Test
    public void instructionsScrollWithinTheirPagesAndGoBack() throws Exception {
        Play play = new Play().menu();
        play.press(Play.DOWN);
        play.press(Play.SELECT);
        assertEquals(1, play.canvas.menu.helpOpen);
        play.canvas.camera.viewHeight = 176; // the last page then has room past the last line
        // Nine DOWN presses end at 7, so scrolling stops at the last page instead of going on.
        for (int i = 0; i < 9; i++) {
            play.press(Play.DOWN);
        }
        assertEquals(7, play.game.helpScroll);
        play.press(Play.UP);
        assertEquals(6, play.game.helpScroll);
        // UP from 6 needs only six presses to reach 0; the extra presses show that 0 is the lower
        // bound.
        for (int i = 0; i < 8; i++) {
            play.press(Play.UP);
        }
        assertEquals(0, play.game.helpScroll);
        play.press(Play.BACK);
        assertEquals(0, play.canvas.menu.helpOpen);
        assertEquals(1, play.canvas.menu.menuSelection);
    }

    @Test
    public void thirdEntryStopsTheTickingAndEndsTheMidlet() throws Exception {
        Play play = new Play().menu();
        // showNotify starts ticking again, so the test can show that ending the MIDlet stops it.
        play.canvas.showNotify();
        play.canvas.keyPressed(Play.UP);
        play.canvas.keyPressed(Play.SELECT);
        assertTrue(play.ended());
        try {
            // java.util.Timer throws IllegalStateException on schedule once it has been cancelled,
            // which proves that the timer stopped.
            play.canvas.timer.schedule(new GameTickTask(play.canvas), 0L);
            fail("the timer still ticks");
        } catch (IllegalStateException cancelled) {
        }
    }

    @Test
    public void pauseStopsTheTickingAndResumeShowsTheSameCanvas() throws Exception {
        Play play = new Play().menu();
        // A manual paint records where the wipe is before any real tick runs.
        play.canvas.paint(play.screen);
        int wiped = play.canvas.menu.scrollX;
        play.canvas.showNotify();
        // the timer runs its tasks in turn, so the game's first tick comes before this stop
        play.stopTicking();
        assertTrue(play.canvas.menu.scrollX > wiped);
        try {
            play.canvas.timer.schedule(new GameTickTask(play.canvas), 0L);
            fail("hideNotify left the timer ticking");
        } catch (IllegalStateException cancelled) {
        }
        // A pause followed by a resume must show the same canvas and keep the same game, not build
        // new ones.
        play.midlet.pauseApp();
        play.midlet.startApp();
        assertSame(play.canvas, Display.getDisplay(play.midlet).getCurrent());
        assertSame(play.game, play.canvas.game);
    }
}
