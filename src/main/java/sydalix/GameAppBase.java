package sydalix;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameCanvas;

/**
 * MIDlet entry point. The game canvas is created once and kept across pause and resume.
 */
public class GameAppBase extends MIDlet {

    private GameCanvas gameCanvas = null;

    /**
     * Exits the MIDlet.
     */
    public void exitApp() {
        // notifyDestroyed does not call destroyApp itself, so destroyApp runs first here.
        destroyApp(false);
        notifyDestroyed();
    }

    /**
     * Shows the current screen again, or the game screen on the first start.
     */
    public void startApp() throws MIDletStateChangeException {
        Displayable current = Display.getDisplay(this).getCurrent();
        // nothing is shown yet on the first start
        if (current == null) {
            showGameScreen();
        } else {
            // On resume the screen shown before the pause is set again, so the game canvas is not
            // recreated.
            Display.getDisplay(this).setCurrent(current);
        }
    }

    /**
     * Shows the game canvas, creating it on first use.
     */
    public void showGameScreen() {
        if (gameCanvas == null) {
            gameCanvas = new GameCanvas(this);
        }
        Display.getDisplay(this).setCurrent(gameCanvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean conditional) {
    }
}
