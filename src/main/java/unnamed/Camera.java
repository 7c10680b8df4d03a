/*
 * Converts a focus point into the top-left scroll position used for drawing, and keeps a padded
 * screen rectangle for visibility tests. setViewSize must run first, since it creates the
 * rectangles that follow and Board.layoutCells write to.
 */
package unnamed;

public class Camera
{

  public int marginX = 24;
  public int marginY = 24;
  public int viewWidth;
  public int viewHeight;

  public int offsetX = 0;
  public int offsetY = 0;
  public int cameraX;
  public int cameraY;

  public Rect viewRect;
  public Rect mapRect;
  public Rect screenRect;

  public int halfW;
  public int halfH;

  public Camera()
  {
  }

  public int setViewSize(int width, int height )
  {

    viewRect = new Rect();
    mapRect = new Rect();
    screenRect = new Rect();



    halfW = width / 2;
    halfH = height / 2;

    viewRect.left = 0;
    viewRect.top = 0;
    viewWidth = width;
    viewHeight = height;
    viewRect.right = viewWidth;
    viewRect.bottom = viewHeight;

    cameraX = 0;
    cameraY = 0;

    updateOffsets();

    return 0;
  }
  
  public void updateOffsets()
  {
    offsetX = viewRect.right / 2;
    offsetY = viewRect.bottom / 2;
  }

  /**
   * In mode 1 the focus is clamped so the view stays inside mapRect: with a 128-pixel view (halfW
   * 64), x = 30 becomes 64 and cameraX ends at 0.
   */
  public int follow(int x, int y, int mode)
  {


    if (mode == 1)
    {
      if (x - halfW < 0)
      {
        x = halfW;
      }

      if (y - halfH < 0)
      {
        y = halfH;
      }
      
      if (x + halfW > mapRect.right)
      {
        x = mapRect.right - halfW;
      }

      if (y + halfH > mapRect.bottom)
      {
        y = mapRect.bottom - halfH;
      }

    }

    cameraX = x - offsetX;
    cameraY = y - offsetY;

    // The margin lets a cell that reaches up to marginX past a view edge still pass
    // Rect.checkBounds.
    screenRect.left =  cameraX - marginX;
    screenRect.top = cameraY - marginY;
    screenRect.right = cameraX + viewRect.right + marginX;
    screenRect.bottom = cameraY + viewRect.bottom + marginY;

    return 0;
  }


}
