/*
 * Drives rooms 1, 2 and 5 with crystals set by hand and checks what the beam lights, turns on or
 * wakes. Each test lays out tiles through Play.tiles, then steps a single frame, so the beam is
 * traced at least once before the asserts.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class LightTest {

    /** Stage 1: the source at 98 shines left; a crystal 42 at 92 turns it up, a 41 at 12 right over the steps. */
    static Play litFork() throws Exception {
        Play play = new Play().room(1, 98);
        play.tiles(97, 0, 92, 42, 41, 0, 12, 41, 52, 0);
        return play;
    }

    @Test
    public void crystalsTurnTheBeamOntoTheStepsAndMovingOneBlocksIt() throws Exception {
        Play play = litFork();
        // One frame is enough to trace the beam; its text must be closed before the hero can move.
        play.frames(1);
        assertEquals(3, play.game.phase);
        assertEquals(1, play.game.exitLit);
        play.close();
        // Cell 11 is just left of the crystal at 12, so RIGHT pushes it to 13 and takes it out of
        // the beam's path.
        play.place(11);
        play.press(Play.RIGHT);
        assertEquals(41, play.crystal(13));
        assertEquals(3, play.game.phase);
        assertEquals(0, play.game.exitLit);
    }

    @Test
    public void fourthLampOpensTheGate() throws Exception {
        Play play = new Play().room(1, 98);
        play.tiles(97, 0, 93, 42);
        play.frames(1);
        assertEquals(11, play.game.phase);
        assertEquals(2, play.game.stage.lampsLit);
        // Before the crystal moves, neither cell shows tile 26.
        assertNotEquals(26, play.game.map.tiles[83]);
        assertNotEquals(26, play.game.map.tiles[73]);
        play.close();
        // Two LEFT presses from 94 push the crystal from 93 to 92, then to 91, and leave the hero
        // on 92.
        play.place(94);
        play.press(Play.LEFT);
        play.press(Play.LEFT);
        assertEquals(42, play.crystal(91));
        assertEquals(4, play.game.stage.lampsLit);
        assertEquals(0, play.game.map.tiles[52]);
        assertEquals(9, play.game.phase);
    }

    @Test
    public void beamThawsTheWizard() throws Exception {
        Play play = new Play().room(1, 98);
        play.tiles(97, 0, 94, 42);
        play.frames(1);
        assertEquals(1, play.game.wizardLit);
        assertEquals(5, play.game.phase);
    }

    @Test
    public void beamWakesAGuardianAsAMonster() throws Exception {
        Play play = litFork();
        // Adds a crystal at 42 and removes the one at 12, so the beam reaches 43 and the sprite
        // there wakes.
        play.tiles(12, 0, 42, 41);
        play.frames(1);
        Sprite monster = play.game.sprites.sprites[1].state;
        assertEquals(1, monster.active);
        assertEquals(43, monster.cellIndex);
        assertEquals(0, play.game.map.tiles[43]);
        assertEquals(10, play.game.phase);
        assertEquals(2, play.game.sprites.current);
    }

    /**
     * Four crystals send the beam back to where it started; the timeout fails the test if the
     * trace never ends.
     */
    @Test(timeout = 20000)
    public void beamTurnedBackOntoItsSourceByFourCrystalsStops() throws Exception {
        Play play = new Play().room(2, 90);
        play.tiles(11, 41, 31, 42, 32, 0, 33, 41, 13, 42);
        play.frames(1);
        assertEquals(0, play.game.exitLit);
    }

    @Test
    public void stoneLightsOnlyWithTheThreeBeamsWonInTheBranches() throws Exception {
        Play play = new Play().room(5, 90);
        play.tiles(77, 0, 87, 41);
        // The stone needs all three beam flags; with one of them set, the exit stays dark.
        play.game.humanBeam = 1;
        play.frames(1);
        assertEquals(0, play.game.exitLit);
        play.game.godBeam = 1;
        play.game.demonBeam = 1;
        play.frames(1);
        assertEquals(1, play.game.exitLit);
        assertEquals(3, play.game.phase);
    }
}
