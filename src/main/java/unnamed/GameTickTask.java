/*
 * Timer task that advances the game by calling GameCanvas.update on each run.
 */
package unnamed;

import java.util.TimerTask;

public class GameTickTask extends TimerTask
{

  public GameCanvas game;

  public GameTickTask(GameCanvas game)
  {
    this.game = game;
  }

  public void run()
  {
    game.update();
  }
}
