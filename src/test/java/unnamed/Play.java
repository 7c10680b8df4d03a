/*
 * Starts the game headless in the MicroEmulator host and takes over its clock, so tests step
 * frames and keys one at a time. The constructor waits for the canvas and its timer, stops the
 * timer, and keeps an off-screen Graphics to paint into. After that, frames, press and hold call
 * paint and update directly under the host's repaint lock. The room and tile helpers set up game
 * state for a test by reaching into the controller, the stage and the map.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.EventDispatcher;

import sydalix.GameAppBase;

/**
 * Starts the game in its host, headless, stops its ticking, then steps frames and keys by hand.
 */
class Play {
    /**
     * Key codes passed straight to keyPressed and keyReleased.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -6, BACK = -7, UNDO = -10;

    final GameAppBase midlet;
    final GameCanvas canvas;
    final GameController game;
    final Graphics screen;
    /** The host's lock under which its event thread drops the pending paint that repaint merges into. */
    final Object paintLock;

    Play() throws Exception {
        // The system class loader puts the game in the same class space as the test, so the casts
        // and field reads below work.
        Headless.main(new String[] {"--appclassloader", "system", "--device", "phone/device.xml", "sydalix.GameAppBase"});
        midlet = (GameAppBase) MIDletBridge.getCurrentMIDlet();
        GameCanvas shown = null;
        // Polls up to 400 times at 25 ms (about ten seconds) until the shown canvas has created
        // its timer.
        for (int i = 0; i < 400 && (shown == null || shown.timer == null); i++) {
            Thread.sleep(25); // the host starts the MIDlet on its own thread
            Displayable current = Display.getDisplay(midlet).getCurrent();
            shown = current instanceof GameCanvas ? (GameCanvas) current : null;
        }
        canvas = shown;
        game = canvas.game;
        // Stopped here so that from now on only the test advances frames.
        stopTicking();
        // 128 by 128 matches the view width that the menu wipe expects.
        screen = Image.createImage(128, 128).getGraphics();
        Field events = Display.class.getDeclaredField("eventDispatcher");
        events.setAccessible(true);
        Field lock = EventDispatcher.class.getDeclaredField("serviceRepaintsLock");
        lock.setAccessible(true);
        // Read by reflection from the display's event dispatcher because the host gives no public
        // access to it.
        paintLock = lock.get(events.get(Display.getDisplay(midlet)));
    }

    /** hideNotify from the timer's own thread, so that none of its frames runs after this. */
    void stopTicking() throws InterruptedException {
        final CountDownLatch stopped = new CountDownLatch(1);
        // Scheduled on the same timer, so it runs only after any tick already queued. When await
        // returns, no more ticks will run.
        canvas.timer.schedule(new TimerTask() {
            public void run() {
                canvas.hideNotify();
                stopped.countDown();
            }
        }, 0L);
        stopped.await();
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            synchronized (paintLock) { // else the host may drop that paint while update's repaint merges into it
                canvas.paint(screen);
                // Paint comes before update, so each frame draws the state the previous update
                // left.
                canvas.update();
            }
        }
    }

    /** Steps frames until the condition holds, at most max of them; tells whether it held. */
    boolean framesUntil(java.util.function.BooleanSupplier condition, int max) {
        for (int i = 0; i < max && !condition.getAsBoolean(); i++) {
            frames(1);
        }
        // Checked again after the loop, so hitting the limit still reports whether the last frame
        // met the condition.
        return condition.getAsBoolean();
    }

    /** A short press, then the frames that one step of the hero takes. */
    void press(int key) {
        canvas.keyPressed(key);
        canvas.keyReleased(key);
        // Five frames make one step, so hold(UP, 20) from cell 90 walks four cells, to 50.
        frames(5);
    }

    void hold(int key, int frames) {
        canvas.keyPressed(key);
        frames(frames);
        canvas.keyReleased(key);
    }

    /** Closes a shown text with a key that does nothing else in a room. */
    void close() {
        // Does nothing when no text is shown, so tests can call it every time without pressing
        // BACK by mistake.
        if (game.showHint == 1) {
            press(BACK);
        }
    }

    Play menu() {
        framesUntil(() -> canvas.menu.fadeLevel == -1, 500);
        return this;
    }

    /** From the menu's first entry into the room, its text closed. */
    Play room() {
        menu().press(SELECT);
        // Waits up to 30 frames for the room to load (canvas phase 1), then lets one more frame
        // show its text so that close can shut it.
        framesUntil(() -> canvas.phase == 1, 30);
        frames(1);
        close();
        return this;
    }

    /** Enters room s the way its entrance does, with the hero on cell c and the room's text closed. */
    Play room(int s, int c) {
        room();
        // Loads stage s on top of the first room, so room(s, c) always passes through the menu and
        // room 0 first.
        game.stage.state = s;
        game.stage.startGame(game);
        // Cleared so that a lit exit left by the previous room has no effect on the new one.
        game.exitLit = 0;
        place(c);
        frames(1);
        close();
        return this;
    }

    void place(int c) {
        game.sprites.sprites[0].spawnAt(c, game.map.getCellX(c), game.map.getCellY(c));
    }

    /** Sets tiles as pairs of cell and type, crystals by their types 41 to 43. */
    void tiles(int... cellAndType) {
        // Cleared before the new tiles are written, and collectMovables runs after, so only
        // crystals present in the final layout are tracked.
        game.boxes.clearTiles();
        for (int i = 0; i < cellAndType.length; i += 2) {
            game.map.tiles[cellAndType[i]] = cellAndType[i + 1];
        }
        game.boxes.collectMovables();
    }

    int hero() {
        return game.sprites.sprites[0].state.cellIndex;
    }

    /** The crystal type on a cell, or -1. */
    int crystal(int c) {
        // For a box tile, the type is read from the x of that box's current position, looked up
        // through the cell's index.
        return game.map.tiles[c] == game.boxes.boxTile ? game.boxes.currentPositions[game.map.cells[c].index].x : -1;
    }

    boolean ended() {
        return MIDletBridge.getMIDletContext(midlet) == null;
    }
}
