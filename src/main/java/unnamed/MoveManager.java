package unnamed;

//this class manages the movable boxes

public class MoveManager
{

  public GameController gameState;
  public GameCanvas game;

  //first entry is the number of movable tile types that follow
  public int[] moveTypes =
  {
    3, 41, 42, 43
  };
  public int floorTile = 0;
  /**
   * Marks a cell that holds a box. Board.checkTile and restorePositions rely on this value.
   */
  public int boxTile = 38;
  /**
   * Sizes both position arrays. sortKeys and sortOrder have 20 slots, so this must stay at or
   * below 20.
   */
  public int maxMovables = 10;

  /**
   * For each box, x holds its tile type and y its cell index. That cell's index field points back
   * to the entry.
   */
  public Point[] currentPositions;
  public Point[] savedPositions;
  public int[] sortKeys;
  public int[] sortOrder;

  public int activeCount = 0;

  public int stepCount = 0;

  public MoveManager()
  {
  }

  public int init(GameCanvas game, GameController gameState)
  {
    this.game = game;
    this.gameState = gameState;
    currentPositions = new Point[maxMovables];
    savedPositions = new Point[maxMovables];
    for (int i = 0; i < maxMovables; i++)
    {
      currentPositions[i] = new Point();
      savedPositions[i] = new Point();
    }
    sortKeys = new int[20];
    sortOrder = new int[20];
    stepCount = 0;
    return 0;
  }

  /**
   * Returns -1 while the sprite is still animating, else 0. stepCount grows only when the move
   * succeeds.
   */
  public int tryMove(int spriteIndex, int targetCell)
  {
    int directionId;
    //check if there is already an animation in progress
    if (gameState.sprites.sprites[spriteIndex].state.animStep != gameState.sprites.sprites[spriteIndex].state.frameCount)
    {
      return -1;
    }

    directionId = getDirection(targetCell, gameState.sprites.sprites[spriteIndex].state.cellIndex);
    if (directionId == -1)
    {
      return 0;
    }

    if (moveTo(directionId, targetCell, spriteIndex) == 0)
    {
      stepCount++;
    }

    return 0;
  }

  /**
   * Gives the direction from targetIndex to its neighbour cellIndex. With 10 columns and cellIndex
   * 15, targetIndex 14 gives 1, 16 gives 3, 5 gives 2 and 25 gives 0.
   */
  public int getDirection(int cellIndex, int targetIndex)
  {
    if (cellIndex - 1 == targetIndex)
    {
      return 1;
    }

    if ((cellIndex + 1) == targetIndex)
    {
      return 3;
    }

    if ((cellIndex - gameState.map.cols) == targetIndex)
    {
      return 2;
    }

    if ((cellIndex + gameState.map.cols) == targetIndex)
    {
      return 0;
    }
    return -1; //-1 = not adjacent
  }

  /**
   * boxCell is the cell holding the box to push and spriteIndex is the sprite slot. The box
   * moves to the cell found by ai.checkCell, and the sprite takes the box's old cell.
   */
  public int moveTo(int direction, int boxCell, int spriteIndex)
  {
    int nextCell, entryIndex;

    if (gameState.stage.state == 0)
    {
      floorTile = 11;
    }
    else
    {
      floorTile = 0;
    }

    // Checked before any change, so a refused step leaves the map untouched and returns -1.
    if (gameState.ai.checkCell(boxCell, spriteIndex, direction, false) == -1)
    {
      return -1;
    }

    nextCell = gameState.ai.targetCell;

    //get real index of the entry
    entryIndex = gameState.map.cells[boxCell].index;

    gameState.cursor = 1;

    // All positions are copied before the box moves, so restorePositions can undo this one move.
    //keep a copy of the previous ones for restore
    savePositions();

    //update the position of the moved entry
    currentPositions[entryIndex].y = nextCell;
    // Index -1 marks the old cell as holding no box.
    gameState.map.cells[boxCell].index = -1;
    gameState.map.cells[nextCell].index = entryIndex;

    //paint the box and floor tiles
    gameState.map.tiles[nextCell] = boxTile;
    // The vacated cell gets floorTile: 11 in stage 0 and 0 otherwise.
    gameState.map.tiles[boxCell] = floorTile;

    //update sprite state and position
    gameState.sprites.sprites[spriteIndex].state.lastCell = gameState.sprites.sprites[spriteIndex].state.cellIndex;
    gameState.sprites.sprites[spriteIndex].state.cellIndex = boxCell;
    gameState.sprites.sprites[spriteIndex].state.animStep = 0;
    gameState.sprites.sprites[spriteIndex].setPosition(gameState.map.getCellX(boxCell), gameState.map.getCellY(boxCell));


    // Only directions 0 to 3 turn the sprite.
    if (direction >= 0 && direction <= 3)
    {
      gameState.sprites.sprites[spriteIndex].state.dir = direction;
    }

    //sort the entries again for the drawing sequence
    sortMovables();

    return 0;
  }

  /**
   * Cells are scanned row by row, so i equals h times cols plus k. Returns -1 if more than
   * maxMovables boxes are found. clearTiles reverses this.
   */
  public int collectMovables()
  {
    //replace all movable tiles by empty ones but save their types and cells

    int i, j, k, y, h;
    int count = 0;

    i = 0;
    for (h = 0; h < gameState.map.rows; h++)
    {
      for (k = 0; k < gameState.map.cols; k++)
      {
        // moveTypes[0] is the number of types after it, so j picks moveTypes[1] to moveTypes[3].
        for (j = 0; j < moveTypes[0] ; j++)
        {
          if (gameState.map.tiles[i] == moveTypes[1+j])
          {
            currentPositions[count].x = gameState.map.tiles[i];
            currentPositions[count].y = i;
            gameState.map.tiles[i] = boxTile;

            gameState.map.cells[i].index = count;
            count++;

            if (count > maxMovables)
            {
              return -1;
            }
          }
        }
        i++;
      }
    }
    activeCount = count;

    //sort by cell order
    sortMovables();

    return 0;
  }

  public int savePositions()
  {
    // Copies every slot, not just active ones, so unused slots stay in step too.
    for (int i = 0; i < maxMovables; i++)
    {
      savedPositions[i].y = currentPositions[i].y;
      savedPositions[i].x = currentPositions[i].x;
    }
    return 0;
  }

  /**
   * Only one move can be undone, since each move overwrites the saved copy. Each box's current
   * cell gets floorTile, and its saved cell gets the box tile again.
   */
  public int restorePositions()
  {
    //undo the last move using the saved positions

    int y;

    for (y = 0; y < activeCount; y++)
    {
      gameState.map.tiles[currentPositions[y].y] = floorTile;
      gameState.map.cells[currentPositions[y].y].index = -1;
      currentPositions[y].y = savedPositions[y].y;

      gameState.map.tiles[currentPositions[y].y] = boxTile;
      gameState.map.cells[currentPositions[y].y].index = y;
      currentPositions[y].x = savedPositions[y].x;
    }
    return 0;
  }

  /**
   * Writes each box's type back onto its cell and unlinks the cell. activeCount is left as it is.
   */
  public int clearTiles()
  {
    //put the movable types back on the map
    int i, y;
    for (i = 0; i < activeCount; i++)
    {
      y = currentPositions[i].y;
      gameState.map.tiles[y] = currentPositions[i].x;
      gameState.map.cells[y].index = -1;
    }
    return 0;
  }

  public int drawMarkers()
  {

    // draw sprites in sorted order

    int i = 0, entity = -1, y = 0;
    

    //not found return
    if (activeCount == 0)
    {
      // -1 means there are no boxes to draw.
      return -1;
    }

    Rect tmpRect = new Rect();


    for (i = 0; i < activeCount; i++)
    {
      entity = sortOrder[i];
      y = currentPositions[entity].y;

      tmpRect.left = gameState.map.cells[y].x;
      tmpRect.top = gameState.map.cells[y].y;
      tmpRect.right = gameState.map.cells[y].x + gameState.map.cellWidth;
      tmpRect.bottom = gameState.map.cells[y].y + gameState.map.cellHeight;

      if (game.camera.screenRect.checkBounds(tmpRect) == 1)
      {
        // Box types 41 to 43 map to frames 0 to 2 of layer 3, drawn 8 pixels higher. For example,
        // type 42 gives frame 1.
        game.drawAt(gameState.map.cells[y].x, gameState.map.cells[y].y - 8, 3, currentPositions[entity].x - 1 - 40);
      }
    }
    return 0;
  }

  /**
   * The keys are cell indices, so boxes draw in row order from the top, and lower boxes overlap
   * the ones above.
   */
  public int sortMovables()
  {
    int i;

    for (i = 0; i < activeCount; i++)
    {
      sortKeys[i] = currentPositions[i].y;
      sortOrder[i] = i;
    }
    bubbleSort(sortKeys, activeCount);

    return 0;
  }

  /**
   * Sorts the first count keys in ascending order and moves sortOrder entries with them, so
   * sortOrder lists box entries by cell.
   */
  public void bubbleSort(int[] array, int count)
  {//bubble sort, keeping sortOrder in step with the keys

    int i, j;
    int tmp, tmp2;
    boolean sorted = false;

    // outer loop controls the number of passes
    for (i = 1; i < count; i++)
    {
      if (sorted)
      {
        //ordered                
        break;
      }
      // The flag stays true only when a pass exchanges nothing, and the next pass then stops
      // early.
      sorted = true;


      //inner for loop controls each pass
      //checks the array elements
      for (j = 0; j < (count - i) ; j++)
      {
        if (array[j] > array[j + 1])
        {

          sorted = false;

          tmp = array[j];
          tmp2 = sortOrder[j];

          //The two elements need to be exchanged
          array[j] = array[j + 1];
          sortOrder[j] = sortOrder[j + 1];

          array[j + 1] = tmp;
          sortOrder[j + 1] = tmp2;

        }
      }
    }
  }
}
