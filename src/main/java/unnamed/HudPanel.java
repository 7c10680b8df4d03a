/*
 * Draws the status overlay and turns input commands into game state changes. drawHud paints onto
 * GameCanvas.bufferGraphics each frame. handleCommand mostly switches gameState to a dialog phase,
 * pushes a box, or stores a walking direction for the sprite in slot 0. attemptCount is shared by
 * handleCommand and resetAttempts.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class HudPanel
{
  public GameController gameState;
  public GameCanvas game;
  public int attemptCount = 0;

  public HudPanel()
  {
  }

  public int init(GameController gameState, GameCanvas game)
  {
    this.gameState = gameState;
    this.game = game;
    return 0;
  }

  public void drawHud()
  {

    //draw life bar
    game.bufferGraphics.setColor(0, 0, 0);
    // The bar is half of gameState.life in pixels over a 50-pixel black track, drawn as three red
    // shades one pixel apart; life 60 gives lines from x 5 to 35.
    game.bufferGraphics.fillRect(5, 5, 50, 3);
    game.bufferGraphics.setColor(255, 0, 0);
    game.bufferGraphics.drawLine(5, 5, 5 + gameState.life / 2, 5);
    game.bufferGraphics.setColor(205, 0, 0);
    game.bufferGraphics.drawLine(5, 6, 5 + gameState.life / 2, 6);
    game.bufferGraphics.setColor(105, 0, 0);
    game.bufferGraphics.drawLine(5, 7, 5 + gameState.life / 2, 7);

    game.bufferGraphics.setColor(255, 255, 255);
    //draw step counter    
    String str = new StringBuffer().append("步数：").append(gameState.boxes.stepCount).toString();
    // Right-aligned 10 pixels in from the view's right edge, showing MoveManager.stepCount.
    game.bufferGraphics.drawString(str, game.camera.viewWidth - 10, 6, Graphics.RIGHT | Graphics.TOP);

    //draw back button
    if (game.mode == 1)
    {
      game.bufferGraphics.drawString("返回", 0, game.camera.viewHeight - 14, Graphics.LEFT | Graphics.TOP);
    }
  }

  public void onFocus(int keyCode)
  {
  }

  public void onBlur(int keyCode)
  {
  }

  public void onReset()
  {
  }

  /**
   * Lets command 13 open its phase again, up to twice more.
   */
  public void resetAttempts()
  {
    attemptCount = 0;
  }

  /**
   * Most cases set showHint to 1, choose a phase and reset the sprites; command 25 steps back a
   * stage, 41 to 43 push a box, and any other command only sets a direction.
   */
  public void handleCommand(int cmd, int dir)
  {
    switch (cmd)
    {

      case 24:
        gameState.showHint = 1;
        gameState.phase = 4;
        gameState.sprites.resetSprites();
        break;

      case 13:
        //shown at most twice
        if (attemptCount < 2)
        {
          gameState.showHint = 1;
          gameState.phase = 6;
          gameState.sprites.resetSprites();
          attemptCount++;
        }
        break;

      case 22:
        gameState.showHint = 1;
        gameState.phase = 7;
        gameState.sprites.resetSprites();
        break;

      case 1:
      case 29:
        // With exitLit 1, the dialog closes; stage 6 then shows phase 16 and other stages
        // advance. Otherwise phase 15 is shown.
        if (gameState.exitLit == 1)
        {
          gameState.dialog.clearText();
          if (gameState.stage.state == 6)
          {
            gameState.showHint = 1;
            gameState.phase = 16;
            gameState.sprites.resetSprites();
          }
          else
          {
            // Moving to the next stage takes the place of a dialog phase, so showHint and phase
            // are left as they are here.
            gameState.stage.nextStage(gameState);
          }
        }
        else
        {
          gameState.showHint = 1;
          gameState.phase = 15;
          gameState.sprites.resetSprites();
        }
        break;


      case 2:
        gameState.showHint = 1;
        gameState.phase = 12;
        gameState.sprites.resetSprites();
        break;

      case 25:
        gameState.dialog.clearText();
        gameState.stage.previousStage(gameState);
        break;

      case 21:
        gameState.showHint = 1;
        gameState.phase = 14;
        gameState.sprites.resetSprites();
        break;


      case 17:
        gameState.showHint = 1;
        gameState.phase = 17;
        gameState.sprites.resetSprites();
        break;

      case 26:
        gameState.showHint = 1;
        gameState.phase = 13;
        gameState.sprites.resetSprites();

        break;

      //--------------------------
      //navigation and manipulation
      //--------------------------

      case 41:
      // 41 to 43 are the box types listed in MoveManager.moveTypes. The sprite in slot 0 tries to
      // move to the cell held in its state's targetCell.
      case 42:
      case 43:
        gameState.boxes.tryMove(0, gameState.sprites.sprites[0].state.targetCell);
        break;

      default:
        //handle movement
        if (cmd != -1)
        {
          // A real command sets the current direction at once; cmd -1 only stores dir in nextDir
          // and leaves the current direction unchanged.
          gameState.sprites.sprites[0].state.dir = dir;
        }
        else
        {
          gameState.sprites.sprites[0].state.nextDir = dir;
        }

        break;
    }

  }
}
