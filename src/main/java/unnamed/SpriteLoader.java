/*
 * Loads five sprite sheets: each path's image goes into canvas.images[i], and a TileGrid is built
 * from it with the matching row of spriteBounds. load reuses existing grids when called again and
 * stops at the first grid that fails, returning -1. unloadAll drops every grid. load then makes
 * new ones, because empty slots are recreated.
 */
package unnamed;

public class SpriteLoader {
	public String [][] imagePaths;
	/**
	 * Each row is passed, in order, as the four int arguments to initGrid for the sprite at the
	 * same index.
	 */
	public int[][] spriteBounds = {{10, 30, 24, 24},{3, 12, 19, 25},{3, 12, 20, 24},{3, 3, 24, 28},{3, 12, 15, 10} };
	public TileGrid[] sprites;
	public int index, spriteCount;
	public int poolSize;
	public GameController game;
	public GameCanvas canvas;
	public SpriteLoader(){
		this.index = 0;
		spriteCount = 5;
		poolSize = 10;
		imagePaths = new String[5][1];
		
		String r = "/sydalix/";
		imagePaths [0]= new String[]{r+"ditu.png"};
		imagePaths [1]= new String[]{r+"girl.png"};
		imagePaths [2]= new String[]{r+"tuzi.png"};
		imagePaths [3]= new String[]{r+"fire.png"};
		imagePaths [4]= new String[]{r+"brid.png"};
		
	}
	
	public int load(GameController game, GameCanvas canvas){
		int i=0,j=0;
		this.canvas = canvas;
		this.game = game;
		if (this.sprites==null){
			this.sprites = new TileGrid[this.spriteCount];
		}
		else{
			// Resetting index keeps it equal to i, so sprites[k] always pairs with images[k].
			this.index = 0;
		}
		j=this.spriteCount;
		for (i = 0; i < j; i++){
			if (this.sprites[this.index]==null){
				this.sprites[this.index] = new TileGrid();
			}
			this.canvas.images[i]=this.canvas.loadImage(this.imagePaths[i][0]);
			if (this.sprites[this.index].initGrid(this.imagePaths[i][0],
					this.spriteBounds[i][0], this.spriteBounds[i][1],
					this.spriteBounds[i][2], this.spriteBounds[i][3],
					this.canvas.images[i])!=0){
				return -1;
			}
			this.index += 1;
		}
		return 0;
	}
	
	public int unloadAll(){
		int i =0;
		for (i=0;i<this.spriteCount;i++)
		{
			this.unloadSprite(i);
		}
		return 0;
	}
	
	public int unloadSprite(int i){
		this.sprites[i].image = null;
		this.sprites[i] = null;		
		return 0;
	}
}
