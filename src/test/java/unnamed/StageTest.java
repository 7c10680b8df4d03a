/*
 * Checks moving between rooms: the path from the first room to the fork, the fork's three exits
 * and their way back, what is saved when a room is left, losing life, and the closing exit. The
 * stage number and the hero's arrival cell are read after each exit.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class StageTest {

    @Test
    public void firstRoomLeadsToTheForkAndBackWithItsCrystalsKept() throws Exception {
        Play play = new Play().room();
        play.hold(Play.UP, 20);
        // From 50, this path walks to the fork's entrance; the final UP enters stage 1 at cell 98.
        for (int key : new int[] {Play.RIGHT, Play.RIGHT, Play.RIGHT, Play.RIGHT, Play.UP, Play.UP, Play.UP, Play.UP, Play.LEFT, Play.LEFT}) {
            play.press(key);
        }
        play.press(Play.UP);
        assertEquals(1, play.game.stage.state);
        assertEquals(98, play.hero());
        play.close();
        play.press(Play.RIGHT);
        assertEquals(0, play.game.stage.state);
        assertEquals(12, play.hero());
        // The crystals pushed in room 0 are still where they were left, so going back does not
        // reset that room.
        assertEquals(43, play.crystal(11));
        assertEquals(43, play.crystal(55));
        assertEquals(-1, play.crystal(51));
    }

    @Test
    public void forkExitsLeadOnOnlyWithTheLightIn() throws Exception {
        Play play = LightTest.litFork();
        play.frames(1);
        play.close();
        // Each row gives the exit cell at the fork, the stage it leads to, and the hero's arrival
        // cell there.
        int[][] exits = {{14, 2, 21}, {15, 3, 21}, {18, 4, 17}};
        for (int[] exit : exits) {
            play.place(exit[0]);
            play.press(Play.UP);
            assertEquals(exit[1], play.game.stage.state);
            assertEquals(exit[2], play.hero());
            play.close();
            // each branch's back tile stands in row 0 above its entry
            play.place(exit[2] % 10 + 10);
            play.press(Play.UP);
            assertEquals(1, play.game.stage.state);
            assertEquals(exit[0], play.hero());
            play.frames(1);
            play.close();
            assertEquals(41, play.crystal(12));
        }
        // Taking the crystal off 12 cuts the light, and the exit at 14 then gives phase 15 in
        // place of leaving.
        play.tiles(12, 0);
        play.frames(1);
        play.close();
        play.place(14);
        play.press(Play.UP);
        assertEquals(1, play.game.stage.state);
        assertEquals(15, play.game.phase);
    }

    @Test
    public void leavingARoomSavesItsTilesAndWokenMonsters() throws Exception {
        Play play = new Play().room(1, 98);
        play.tiles(97, 0, 92, 42, 52, 0, 42, 41);
        play.frames(1);
        play.close();
        play.press(Play.RIGHT);
        assertEquals(0, play.game.stage.state);
        // Stage 1 is saved with one woken monster, tile 43 cleared, and the crystal at 92, while
        // the monster's sprite is set inactive.
        assertEquals(1, play.game.stage.savedCounts[1]);
        assertEquals(0, play.game.stage.tileMaps[1][43]);
        assertEquals(42, play.game.stage.tileMaps[1][92]);
        assertEquals(-1, play.game.sprites.sprites[1].state.active);
        play.close();
        play.press(Play.UP);
        assertEquals(1, play.game.stage.state);
        // Coming back wakes the saved monster again, with the same sprite count as before leaving.
        assertEquals(1, play.game.sprites.sprites[1].state.active);
        assertEquals(2, play.game.sprites.current);
        assertEquals(42, play.crystal(92));
        assertEquals(0, play.game.map.tiles[43]);
    }

    @Test
    public void monsterRunningIntoTheHeroCostsLifeUntilTheGameIsLost() throws Exception {
        Play play = new Play().room(1, 44);
        play.tiles(97, 0, 92, 42, 52, 0, 42, 41);
        play.game.life = 5;
        play.frames(1);
        assertEquals(1, play.game.sprites.sprites[1].state.active);
        // BACK goes in as a raw key, with no frames of its own, so the hit is stepped by
        // framesUntil.
        play.canvas.keyPressed(Play.BACK);
        play.canvas.keyReleased(Play.BACK);
        assertTrue(play.framesUntil(() -> play.game.life != 5, 10));
        // One hit takes life from 5 to -5; the canvas then goes back to the menu and life resets
        // to 100.
        assertEquals(-5, play.game.life);
        assertEquals(1, play.game.phase);
        assertTrue(play.framesUntil(() -> play.canvas.phase == 0, 30));
        assertEquals(100, play.game.life);
    }

    @Test
    public void lastRoomsExitShowsTheClosingTextAndEndsTheMidlet() throws Exception {
        Play play = new Play().room(6, 98);
        play.press(Play.LEFT);
        assertEquals(16, play.game.phase);
        assertFalse(play.ended());
        // The MIDlet is still alive right after the exit; it ends only once the closing text has
        // run, within 500 frames.
        assertTrue(play.framesUntil(play::ended, 500));
    }
}
