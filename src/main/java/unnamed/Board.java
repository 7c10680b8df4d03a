package unnamed;

public class Board
{

  public int cellWidth;
  public int cellHeight;
  public int cols = 0;
  public int rows = 0;
  public int cellCount;
  public int visibleCount = 0;

  public Cell[] cells;
  public Rect tmpRect;
  
  public int[] tiles;

  public GameController gameState;
  public GameCanvas game;

  public int movableCount = 0;
  public int[] movableTypes;
  public int specialCount = 0;
  public int[] specialTypes;
  public int flipOffset = 0;
  public int[] animFrames =
  {
    6, 7, 8, 7
  };
  public int animStep = 0;

  public Board()
  {
  }

  /**
   * cellWidth and cellHeight serve as the cell size in bounds checks. count sizes the arrays made
   * in attach.
   */
  public int setLayout(int cellWidth, int cellHeight, int count)
  {
    cellCount = count;
    this.cellWidth = cellWidth;
    this.cellHeight = cellHeight;
    return 0;
  }

  public int setMovableTypes(int[] entryTypes, int count)
  {
    movableCount = count;
    movableTypes = new int[count];
    for (int i = 0; i < count; i++)
    {
      movableTypes[i] = entryTypes[i];
    }
    return 0;
  }

  public int setSpecialTypes(int[] entryTypes, int count)
  {
    specialCount = count;
    specialTypes = new int[count];
    for (int i = 0; i < count; i++)
    {
      specialTypes[i] = entryTypes[i];
    }
    return 0;
  }

  /**
   * Must run after setLayout and before layoutCells, which fills the cells created here.
   */
  public int attach(GameCanvas game, GameController gameState)
  {

    int i = 0;

    this.gameState = gameState;
    this.game = game;
    tmpRect = new Rect();

    tiles = new int[cellCount];
    cells = new Cell[cellCount];

    for (i = 0; i < cellCount; i++)
    {
      cells[i] = new Cell();
    }

    return 0;
  }

  /**
   * Places cells row by row at marginX and marginY spacing. With 10 columns and spacing 24, cell
   * 13 sits at 72, 24. cols times rows must not exceed cellCount.
   */
  public int layoutCells()
  {
    int i = 0, y = 0, x = 0, j = 0, k = 0;

    j = 0;
    visibleCount = cols * rows;
    for (i = 0; i < rows; i++)
    {
      for (k = 0; k < cols; k++)
      {
        cells[j].x = x;        
        cells[j].y = y;
        x += game.camera.marginX;
        j++;
      }
      x = 0;
      y += game.camera.marginY;
    }


    //set camera offset limits
    game.camera.mapRect.left = 0;
    game.camera.mapRect.top = 0;
    game.camera.mapRect.bottom = rows * game.camera.marginY;
    game.camera.mapRect.right = cols * game.camera.marginX;   
    
    return 0;
  }

  /**
   * Only the first visibleCount cells are drawn, and only those inside the camera's drawing rect.
   */
  public int animateCells()
  {
    for (int i = 0; i < visibleCount; i++)
    {

      tmpRect.left = cells[i].x;
      tmpRect.top = cells[i].y;
      tmpRect.right = cells[i].x + cellWidth;
      tmpRect.bottom = cells[i].y + cellHeight;
      if (tiles[i] < 40) //tile values from 40 up are not drawn here
      {
        if (game.camera.screenRect.checkBounds(tmpRect) == 1)
        {
          switch (tiles[i])
          {
            case 21:
               // The offset flips on every type 21 tile drawn, not once per frame, so neighbouring
               // tiles of this type can bob in opposite directions.
               if (flipOffset == 0)
                 flipOffset = 2;
                else
                    flipOffset = 0;
              if (gameState.dialogIndex>=6)
              {
                game.drawAt(cells[i].x, cells[i].y, 0,tiles[i]);
                // The overlay cycles through frames 6, 7, 8, 7, advancing once per such tile
                // drawn.
                game.drawAt(cells[i].x, cells[i].y, 4, animFrames[animStep]);
                animStep++;
                if (animStep == 4)
                {
                  animStep = 0;
                }                
              }
              else
              {
                //bob the tile up and down
                game.drawAt(cells[i].x, cells[i].y + flipOffset, 0,tiles[i]);
              }
              break;

            case 37:
              //draw a black square
              game.bufferGraphics.setColor(0, 0, 0);
              game.bufferGraphics.fillRect(cells[i].x - game.camera.cameraX, cells[i].y - game.camera.cameraY, cellWidth, cellHeight);
              break;
            case 38:
              // Cells marked with the box tile hold a box. Only frame 0 is drawn here; the box
              // itself is drawn by MoveManager.drawMarkers.
              game.drawAt(cells[i].x, cells[i].y, 0,0);
              break;
            default:
              game.drawAt(cells[i].x, cells[i].y, 0,tiles[i]);
              break;
          }


          //alternate between the two animation tiles
          if (tiles[i] == 27)
          {
            // Swapped only for cells in view, so off-screen tiles keep their frame.
            tiles[i] = 28;
          }
          else if (tiles[i] == 28)
          {
            tiles[i] = 27;
          }
        }
      }
    }


    return 0;
  }

  /**
   * Action 2 also records the index in gameState.lastAction. For a cell holding a box it returns
   * the box's type instead of the box tile. Any other action returns -1.
   */
  public int checkTile(int index, int action)
  {
    /* action 2: returns the tile type (or the type of the box on it) if it is a special tile;
       action 1: returns 1 if the tile is movable */
    int i;
    int cellIndex;

    if (action == 2)
    {
      if (specialCount != 0)
      {
        for (i = 0; i < specialCount; i++)
        {
          if (tiles[index] == specialTypes[i])
          {
            gameState.lastAction = index;

            if (tiles[index] == gameState.boxes.boxTile)
            {
              cellIndex = cells[index].index;
              return gameState.boxes.currentPositions[cellIndex].x;
            }
            else
            {
              return tiles[index];
            }
          }
        }
      }
    }
    else if (action == 1)
    {
      if (movableCount != 0)
      {
        for (i = 0; i < movableCount; i++)
        {
          if (tiles[index] == movableTypes[i])
          {
            return 1;
          }
        }
      }
    }

    return -1; //-1 = not found
  }

  public int getCellX(int index)
  {
    return cells[index].x;

  }

  public int getCellY(int index)
  {
    return cells[index].y;
  }

}
