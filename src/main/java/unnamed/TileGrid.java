/*
 * Divides an image into equal cells and records each cell's top-left pixel position, filling
 * positions row by row from the left; image is stored first, so a second initGrid call returns -1
 * before changing anything.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class TileGrid {
    public Image image;
    public int cellWidth;
    public int cellHeight;
    public int columns;
    /**
     * Caps the layout at ten rows, so at most rows times columns cells get positions.
     */
    public int rows = 10;
    public Cell[] cells;
    public int count;

	public TileGrid() {
	}
    
    
	// Returns 0 once all cells have positions, -1 if already set up or the rows run out first.
	public int initGrid(String filename, int columns, int count, int cellWidth, int cellHeight, Image image)
	{
		int cellX = 0;
		int cellY = 0;
		int cellCounter = 0;
		
		if (this.image != null) return -1;
		
		this.image = image;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.count = count;
		this.columns = columns;
		
		if (cells == null)
		{
			this.cells = new Cell[this.count];
			for (int i=0; i < this.count; i++)
				cells[i] = new Cell();
		}

		// With columns 4 and 16-pixel cells, cell 5 lands at x 16, y 16.
		for (int j = 0; j < this.rows; j++)
		{
			for (int i = 0; i < columns; i++)
			{
				cells[cellCounter].x = cellX;
				cells[cellCounter].y = cellY;
				cellX += this.cellWidth;
				cellCounter++;
				if (cellCounter >= this.count)
					return 0;
			}
			
			cellX = 0;
			cellY += cellHeight;
		}
		return -1;
	}
	
	
}
