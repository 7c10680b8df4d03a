/*
 * Checks the first room: entering it from the menu, closing its text, walking, pushing and undoing
 * crystals, and leaving for the menu and back. Cells are numbered by rows of ten, so UP from 90
 * leads to 80. Each press() takes the five frames of one step.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class RoomTest {

    @Test
    public void firstEntryLoadsTheRoomAndAnyKeyClosesItsText() throws Exception {
        Play play = new Play().menu();
        // Starts the room with a raw key press; the flash then goes from 255 to 0 over two frames.
        play.canvas.keyPressed(Play.SELECT);
        play.frames(1);
        assertEquals(255, play.canvas.flashColor);
        play.frames(1);
        assertEquals(0, play.canvas.flashColor);
        assertTrue(play.framesUntil(() -> play.canvas.phase == 1, 20));
        for (int i = 0; i < 5; i++) {
            assertNotNull(play.canvas.spriteLoader.sprites[i].image);
        }
        play.frames(1);
        assertEquals(1, play.game.showHint);
        assertEquals(1, play.game.dialog.textReady);
        // Any held key closes the text, and the same press does not move the hero from 90.
        play.hold(Play.UP, 5);
        assertEquals(0, play.game.showHint);
        assertEquals(0, play.game.dialog.textReady);
        assertEquals(90, play.hero());
    }

    @Test
    public void heroWalksStopsAtWallsAndKeepsWalkingWhileHeld() throws Exception {
        Play play = new Play().room();
        // Camera height 112 at the start, then 56 once the hero reaches 50.
        assertEquals(112, play.canvas.camera.cameraY);
        play.press(Play.UP);
        assertEquals(80, play.hero());
        // RIGHT and LEFT from 80 run into walls, and the hero stays put.
        play.press(Play.RIGHT);
        assertEquals(80, play.hero());
        play.press(Play.LEFT);
        assertEquals(80, play.hero());
        // Holding the key keeps the hero walking from 80 until it stops at 50.
        play.hold(Play.UP, 40);
        assertEquals(50, play.hero());
        play.frames(1);
        // The frame after the walk shows that the sprite's y has settled on the cell's y.
        assertEquals(play.game.map.getCellY(50), play.game.sprites.sprites[0].state.y);
        assertEquals(56, play.canvas.camera.cameraY);
    }

    @Test
    public void pushMovesTheCrystalAndCountsButNotAgainstAWall() throws Exception {
        Play play = new Play().room();
        play.hold(Play.UP, 20);
        // From 50, RIGHT pushes the type-43 crystal from 51 to 52 and counts one step.
        play.press(Play.RIGHT);
        assertEquals(51, play.hero());
        assertEquals(43, play.crystal(52));
        assertEquals(-1, play.crystal(51));
        assertEquals(1, play.game.boxes.stepCount);
        play.place(22);
        // The crystal at 12 is not pushed up from 22, so neither the hero nor the step count
        // changes.
        play.press(Play.UP);
        assertEquals(22, play.hero());
        assertEquals(43, play.crystal(12));
        assertEquals(1, play.game.boxes.stepCount);
    }

    @Test
    public void callKeyUndoesThePushOnce() throws Exception {
        Play play = new Play().room();
        play.hold(Play.UP, 20);
        play.press(Play.RIGHT);
        play.press(Play.UNDO);
        assertEquals(50, play.hero());
        assertEquals(43, play.crystal(51));
        assertEquals(-1, play.crystal(52));
        // Two more pushes and two undos bring back only the state before the last push: hero on
        // 51, crystal on 52.
        play.press(Play.RIGHT);
        play.press(Play.RIGHT);
        play.press(Play.UNDO);
        play.press(Play.UNDO);
        assertEquals(51, play.hero());
        assertEquals(43, play.crystal(52));
    }

    @Test
    public void leftSoftKeyGoesToTheMenuAndStartResumesTheRoom() throws Exception {
        Play play = new Play().room();
        play.press(Play.UP);
        // A hold of two frames goes back to the menu (canvas phase 0); one frame later the sprite
        // images are released.
        play.hold(Play.SELECT, 2);
        assertEquals(0, play.canvas.phase);
        play.frames(1);
        assertNull(play.canvas.spriteLoader.sprites[0]);
        // SELECT from the menu resumes the room with the hero still on 80, not reset to 90, and
        // reloads its images.
        play.press(Play.SELECT);
        assertTrue(play.framesUntil(() -> play.canvas.phase == 1, 30));
        assertEquals(0, play.game.stage.state);
        assertEquals(80, play.hero());
        assertNotNull(play.canvas.spriteLoader.sprites[0].image);
    }
}
