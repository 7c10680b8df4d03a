/*
 * Plays the start-up sequence and then runs the main menu, drawing into GameCanvas.bufferGraphics
 * once per drawIntro call. fadeLevel and elapsed act as frame counters that step through the intro
 * screens; when the sequence ends fadeLevel becomes -1, and from then on drawIntro shows either
 * the cover wipe with a menu marker or the help screen. handleKey moves menuSelection among three
 * entries and sets helpOpen, which decides what a menu frame draws. init must run before drawing,
 * since drawWipe reads columnMask.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class SplashScreen
{
  /**
   * Counts up by 5 per intro frame; -1 means the intro is over and the menu is shown.
   */
  public int fadeLevel = 0;
  /**
   * Number of cover columns uncovered so far; the wipe stops once it reaches the view width.
   */
  public int scrollX = 0;
  public int[] columnMask;
  public int menuSelection = 0;
  public int helpOpen = 0;
  public int elapsed = 0;

  public GameController gameState;
  public GameCanvas game;

  public SplashScreen()
  {
  }

  public int init(GameController gameState, GameCanvas game)
  {
    this.game = game;
    this.gameState = gameState;
    //initialize record of painted columns for the cover wipe effect
    columnMask = new int[178];
    int i;
    // drawWipe indexes this array by column up to the view width, so the view must be at most 178
    // pixels wide.
    for (i = 0; i < 178; i++)
    {
      columnMask[i] = 0;
    }
    return 0;
  }

  public int drawIntro()
  {
    int i = 0;
    if (game.textImage != null)
    {
      // While textImage is still loaded, all sprites and the first five image slots are released
      // before the splash images are used.
      game.spriteLoader.unloadAll();
      game.textImage = null;
      for (i = 0; i < 5; i++)
      {
        game.images[i] = null;
      }
    }

    // subPhase keeps the splash images from being loaded again on later frames.
    if (game.subPhase == 0)
    {
      game.images[0] = game.loadImage("/sydalix/cover.png");
      game.images[1] = game.loadImage("/sydalix/monternet.png");
      game.images[2] = game.loadImage("/sydalix/bbox50.png");
      game.images[3] = game.loadImage("/sydalix/icon2.png");
      game.subPhase = 1;
    }
    if (fadeLevel == -1)
    {
      if (helpOpen != 1)
      {
        //in the main menu uses full screen clipping
        game.bufferGraphics.setClip(0, 0, game.camera.viewWidth, game.camera.viewHeight);
        drawWipe();

        //draw menu selector
        game.bufferGraphics.setColor(0, 0, 0);
        // The marker sits 15 pixels lower per entry: with viewHeight 128, entry 1 is at y 61.
        game.bufferGraphics.fillRect(9, game.camera.viewHeight / 2 + menuSelection * 15 - 18, 7, 7);

      }
      else
      {
        //instructions screen
        game.drawHelpScreen();
      }
    }
    else
    {
      //draw intro scene

      if (fadeLevel < 255)
      {
        game.bufferGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        game.bufferGraphics.setColor(255, 255, 255);
        game.bufferGraphics.fillRect(0, 0, game.camera.viewWidth, game.camera.viewHeight);
        game.bufferGraphics.drawImage(game.images[1], game.camera.viewWidth / 2, game.camera.viewHeight / 2 - 30, Graphics.HCENTER | Graphics.TOP);
        // The text fades from white toward red: at fadeLevel 100 the colour is (205, 155, 155), at
        // 250 it is (130, 5, 5).
        game.bufferGraphics.setColor(255 - fadeLevel / 2, 255 - fadeLevel, 255 - fadeLevel);        
        game.bufferGraphics.drawString("移动互连  无限可能", game.camera.viewWidth / 2, game.camera.viewHeight / 2 + 35, Graphics.HCENTER | Graphics.TOP);
      }
      fadeLevel += 5;

      // Between fadeLevel 255 and 400 nothing new is drawn here; after that the second screen is
      // drawn for 51 frames as elapsed climbs by 5 from 0 to 255.
      if (fadeLevel > 400)
      {
        if (elapsed < 255)
        {
          game.bufferGraphics.setColor(255, 255, 255);
          game.bufferGraphics.fillRect(0, 0, game.camera.viewWidth, game.camera.viewHeight);
          game.bufferGraphics.drawImage(game.images[2], 0, 0, Graphics.TOP | Graphics.LEFT);
          game.bufferGraphics.setColor(0, 0, 0);
          game.bufferGraphics.drawString("SAMPLEPLAY", game.camera.viewWidth / 2, game.camera.viewHeight / 2 - 16 + 15, Graphics.HCENTER | Graphics.TOP);
          game.bufferGraphics.drawString("示例游戏", game.camera.viewWidth / 2, game.camera.viewHeight / 2 - 16 + 30, Graphics.HCENTER | Graphics.TOP);
          game.bufferGraphics.drawString("精品发行", game.camera.viewWidth / 2, game.camera.viewHeight / 2 - 16 + 45, Graphics.HCENTER | Graphics.TOP);
          game.bufferGraphics.drawString("sampleplay.example", game.camera.viewWidth / 2, game.camera.viewHeight / 2 - 16 + 65, Graphics.HCENTER | Graphics.TOP);
          elapsed += 5;
        }
      }

      // From here elapsed climbs by 4 per frame over black, and each threshold below adds one more
      // copy of images[3] until passing 390 ends the intro.
      if (elapsed > 250)
      {
        elapsed += 4;
        game.bufferGraphics.setColor(0, 0, 0);
        game.bufferGraphics.fillRect(0, 0, game.camera.viewWidth, game.camera.viewHeight);
      }

      if (elapsed > 305)
      {
        game.bufferGraphics.drawImage(game.images[3], 92, 87, Graphics.TOP | Graphics.LEFT);
      }

      if (elapsed > 320)
      {
        game.bufferGraphics.drawImage(game.images[3], 93, 56, Graphics.TOP | Graphics.LEFT);
      }

      if (elapsed > 335)
      {
        game.bufferGraphics.drawImage(game.images[3], 42, 51, Graphics.TOP | Graphics.LEFT);
      }

      if (elapsed > 350)
      {
        game.bufferGraphics.drawImage(game.images[3], 40, 14, Graphics.TOP | Graphics.LEFT);
        game.bufferGraphics.setColor(255, 255, 255);
        game.bufferGraphics.drawString("Example Team", game.camera.viewWidth / 2, game.camera.viewHeight - 16, Graphics.HCENTER | Graphics.TOP);

      }

      if (elapsed > 390)
      {
        fadeLevel = -1;
        elapsed = 0;
      }
    }
    return 0;
  }

  public int drawWipe()
  {

    // draw the background
    
    int j = 0, i = 0, k = 0;
    //erase screen to white before painting the cover
    game.bufferGraphics.setColor(255, 255, 255);
    // Clears a fixed 128 by 128 area and draws the cover 21 pixels down before the still-covered
    // columns are painted black over it.
    game.bufferGraphics.fillRect(0, 0, 128, 128);
    game.bufferGraphics.drawImage(game.images[0], 0, 21, Graphics.TOP | Graphics.LEFT);

    if (scrollX < game.camera.viewWidth)
    {
      game.bufferGraphics.setColor(0, 0, 0);

      //uncover 8 random columns per frame
      for (i = 0; i < 8 && scrollX < game.camera.viewWidth; i++)
      {
        k = game.randomRange(0, game.camera.viewWidth);
        // Draws again until a column not yet uncovered is found, so each pass adds 8 new columns,
        // or as many as the view width has left.
        while (columnMask[k] == 1)
        {
          k = game.randomRange(0, game.camera.viewWidth);
        }
        columnMask[k] = 1;
        scrollX++;
      }

      // Every column not yet marked in columnMask is drawn black each frame; with a 128-pixel view
      // the cover is fully shown after 16 frames.
      for (j = 0; j < game.camera.viewWidth; j++)
      {
        if (columnMask[j] == 0)
        {
          game.bufferGraphics.drawLine(j, 0, j, game.camera.viewHeight);
        }
      }
    }

    return 0;
  }

  public int handleKey(int keyCode)
  {
    //-----------------------------
    //---------MENU HANDLING-------
    //-----------------------------
    // key codes: -1 up, -2 down, -6 and -7 soft keys

    if (menuSelection == 1 && helpOpen == 1)
    {

      // While help is open, -7 closes it and the up and down keys keep helpScroll within 0 to 7;
      // the menu block below is then skipped because helpOpen stays 1.
      switch (keyCode)
      {

        case -7:
          //leave the instructions screen
          helpOpen = 0;
          return 0;

        case -1:
          gameState.helpScroll--;
          if (gameState.helpScroll < 0)
          {
            gameState.helpScroll = 0;
          }
          break;

        case -2:
          if (gameState.helpScroll < 7)
          {
            gameState.helpScroll++;
          }
          break;

      }

    }

    if (helpOpen != 1)
    {
      if (keyCode == -6)
      {
        //menu select
        if (menuSelection == 2)
        {
          // Choosing the third entry stops the game and returns -1; every other path returns 0.
          game.stop();
          return -1;
        }
        if (menuSelection == 0)
        {
          game.frameCount = 1;
        }
        if (menuSelection == 1)
        {
          helpOpen = 1;//instructions
        }

      }

      switch (keyCode)
      {

        case -1:
          menuSelection--;
          if (menuSelection < 0)
          {
            // Selection wraps: up from entry 0 goes to entry 2, and down from 2 goes back to 0.
            menuSelection = 2;
          }
          break;
        case -2:
          menuSelection++;
          if (menuSelection > 2)
          {
            menuSelection = 0;
          }
          break;
      }
    }

    return 0;
  }
}
