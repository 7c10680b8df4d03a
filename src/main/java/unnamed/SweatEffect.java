/*
 * Shows a short text label at the top-left for a set number of frames once a caller sets active
 * and duration.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class SweatEffect
{

  public int active = 0;
  public int duration = 0;
  public int elapsed = 0;

  public GameController gameState;
  public GameCanvas game;

  public SweatEffect()
  {
  }

  public int init(GameController gameState, GameCanvas game)
  {
    this.game = game;
    this.gameState = gameState;
    active = 0;
    duration = 0;
    return 0;
  }

  public int drawEffect()
  {

    if (active == 0)
    {
      return 0;
    }

    // With duration 3 the label shows while elapsed goes 0 to 3; the fifth call clears the effect
    // and returns 0.
    if (elapsed > duration)
    {
      elapsed = 0;
      active = 0;
      duration = 0;
      return 0;
    }

    game.bufferGraphics.setColor(255, 255, 255);
    game.bufferGraphics.drawString("流汗", 5, 5, Graphics.LEFT | Graphics.TOP);
    elapsed++;
    return elapsed;
  }
}
