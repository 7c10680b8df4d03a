/*
 * Holds a cell's pixel position and the slot of the box on it, set to -1 once vacated.
 */
package unnamed;

public class Cell
{

  public int x = 0;
  public int y = 0;
  public int index;

  public Cell()
  {
  }
}
