package unnamed;

public class Rect
{
  public int left;
  public int top;
  public int right;
  public int bottom;


  public Rect()
  {
  }

  // returns 1 if the given rect lies inside this one, else -1
  public int checkBounds( Rect rect )
  {
    // Edges are inclusive, so a rect sharing an edge with this one still counts as inside.
    if (rect.left < left)
    {
      return -1;
    }

    if (rect.top < top)
    {
      return -1;
    }

    if (rect.right > right)
    {
      return -1;
    }

    if (rect.bottom  > bottom)
    {
      return -1;
    }

   return 1;

  }

}
