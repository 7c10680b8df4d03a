/*
 * Mutable pair of integer coordinates with no behaviour.
 */
package unnamed;

public class Point{
  
    public int x;
    public int y;
    
    public Point(){}
}
