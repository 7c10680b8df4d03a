/*
 * Tracks the active stage in state and moves between stages. Each stage's tile map in tileMaps is
 * copied onto the board when the stage is entered, and copied back when it is left, so changes to
 * the board persist across visits. savedCounts keeps, per stage, the player's sprite count minus
 * one; those sprites are shown again on return. nextStage and previousStage always save first,
 * then pick the new state by the branch rules, then call startGame, and only after that place
 * sprite 0 on an entry cell and move the camera. Stage 1 branches to 2, 3 or 4, and those all lead
 * to 5.
 */
package unnamed;

public class StageFlow {
    /**
     * Each pair gives the columns and rows of the stage at that index; copyTiles moves cols*rows
     * entries.
     */
    public int [][] gridSizes = {{10,10},{10,10},{10,10},{10,10},{10,10},{10,10},{10,10}};
    public int [] savedCounts = {0,0,0,0,0,0,0,0,0,0,0};
    /**
     * Cell index, kept in the player's cellIndex, where sprite 0 is placed when advancing into stage s, e.g.
     * advancing into stage 1 uses cell 98.
     */
    public int [] entryCells = {0,98, 21,21,17,21,11};
    /**
     * The cell where sprite 0 lands when stepping back into stage s, used for every target except
     * stage 1. For example, going back from 6 to 5 uses cell 98.
     */
    public int [] backCells = {12,66,14,56,68,98,57,57};
    public int state;
    public int stageLimit = 7;
    public int lampsLit;
    public String [] stageTitles = {"\u9006\u98ce\u8c37", "\u4e09\u754c\u4e4b\u95e8", "\u4eba\u95f4\u796d\u575b",
            "\u795e\u6bbf\u796d\u575b", "\u9b54\u754c\u796d\u575b", "\u4e09\u754c\u77f3\u5723\u575b", "\u4e71\u9635"};
    public int [][] tileMaps = {{6, 6, 1, 6, 6, 6, 6, 6, 6, 6, 11, 11, 43, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11,
            11, 11, 11, 11, 12, 12, 12, 12, 9, 12, 12, 12, 12, 12, 37, 37, 37, 37, 9, 37, 37, 37, 37, 37, 11, 43, 11,
            11, 11, 11, 11, 11, 43, 43, 11, 3, 4, 11, 3, 4, 11, 43, 21, 11, 11, 5, 7, 11, 5, 7, 11, 11, 43, 43, 11, 3,
            4, 11, 11, 3, 4, 11, 11, 11, 11, 5, 7, 11, 11, 5, 7, 11, 11, 11},
            {6, 6, 6, 6, 1, 1, 6, 6, 1, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0,
            0, 0, 0, 0, 0, 41, 0, 2, 0, 41, 0, 42, 0, 0, 20, 18, 22, 19, 20, 20, 20, 20, 18, 19, 0, 0, 0, 0, 24, 0, 0,
            0, 0, 0, 0, 26, 0, 26, 0, 0, 0, 0, 13, 13, 0, 26, 0, 26, 0, 0, 0, 0, 13, 0, 0, 0, 0, 0, 0, 0, 0, 42, 0, 25},
            {6, 25, 6, 6, 6, 6, 6, 6, 6, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 42, 0, 42, 0, 13, 13, 13,
            13, 0, 0, 13, 13, 13, 0, 0, 13, 13, 0, 0, 0, 13, 0, 13, 0, 0, 0, 0, 0, 13, 13, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            13, 0, 29, 13, 0, 13, 13, 0, 0, 0, 0, 0, 42, 0, 41, 13, 13, 13, 0, 0, 0, 0, 13, 13, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0},
            {6, 25, 6, 6, 6, 6, 6, 6, 6, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 13, 0, 42, 0, 42, 0, 0, 0, 2, 13, 13, 0, 13,
            13, 0, 0, 0, 13, 0, 13, 0, 0, 0, 13, 0, 13, 2, 13, 0, 13, 0, 0, 2, 42, 2, 13, 0, 29, 13, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 13, 0, 0, 13, 13, 0, 0, 0, 0, 0, 0, 0, 0, 13, 13, 0, 0, 0, 0, 13, 13, 0, 0, 0, 0, 0, 13, 13, 13,
            13, 13, 0},
            {6, 6, 6, 6, 6, 6, 6, 25, 6, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 41, 41, 13, 0, 13, 13, 0, 13, 0, 2, 0, 0,
            0, 0, 0, 0, 0, 13, 2, 20, 0, 20, 20, 0, 20, 20, 20, 20, 0, 0, 0, 0, 0, 2, 0, 0, 13, 13, 0, 0, 0, 13, 13, 13,
            0, 0, 0, 0, 2, 0, 0, 13, 13, 13, 0, 42, 0, 29, 13, 0, 0, 42, 0, 42, 0, 0, 13, 0, 13, 0, 2, 13, 0, 0, 0, 0,
            13, 0, 0},
            {6, 25, 6, 6, 25, 6, 6, 25, 6, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 42, 42, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 41, 0, 0, 0, 42, 0, 0, 0, 17, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 29},
            {13, 25, 13, 13, 13, 13, 13, 13, 13, 13, 13, 0, 0, 0, 0, 0, 0, 0, 0, 13, 0, 0, 13, 13, 13, 0, 13, 0, 0, 13,
            0, 2, 0, 0, 0, 0, 13, 0, 0, 0, 13, 2, 13, 13, 13, 0, 13, 13, 13, 0, 0, 2, 0, 0, 0, 0, 13, 0, 0, 0, 0, 0, 13,
            13, 13, 13, 13, 0, 13, 13, 0, 0, 0, 0, 0, 0, 13, 0, 0, 0, 13, 13, 13, 13, 0, 0, 13, 13, 13, 0, 13, 0, 0, 0,
            0, 13, 13, 29, 0, 0}};
    
    
	 public void enterStage( Board board, GameController game){
		switch (this.state){
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
            case 9:
            case 10:
			{//load stage data (copy grid template)
			
				// With no break, this case falls through to default; only the tile copy happens
				// inside the switch.
				this.copyTiles(board.tiles, this.tileMaps[this.state], this.gridSizes[this.state][0], this.gridSizes[this.state][1]);
         }
			default:
				break;
		}
		if (this.state>1){
		game.frameCount = 1;
		}
		board.cols = gridSizes[this.state][0];
		board.rows = gridSizes[this.state][1];
		//reset actors
		
		game.sprites.sprites[0].state.active = 1;
		// current is one more than the saved count, matching how nextStage stores current-1.
		game.sprites.current = this.savedCounts[this.state] + 1;
         game.boxes.collectMovables();
		// Every sprite is reset and all but sprite 0 hidden first; the next loop then reshows
		// sprites 1..savedCounts on cell 10.
		for (int i =0;i<game.sprites.count;i++)
		{
			game.sprites.sprites[i].state.reset();
			//hide spare
			
			if (i!=0){
			game.sprites.sprites[i].state.active = -1;
			}
		}
		//show collected
		for (int n = 1;n<(this.savedCounts[this.state] + 1);n++)
      {
			game.sprites.sprites[n].state.active = 1;
			// Restored sprites all start on cell 10.
			game.sprites.sprites[n].state.cellIndex = 10;
			}   
    }
	 
	 public void copyTiles(int[] dst, int[] src, int cols, int rows){//copies cols*rows entries from src to dst
		int idx=0;
		for (int y=0;y<rows;y++){
		for (int x=0;x<cols;x++){
			// The direction depends on the caller: enterStage copies template to board, while
			// nextStage and previousStage copy board back into the template.
			dst[idx] = src[idx];
			idx++;
			}
		} 
	 }
	 
	 public void placeMarker(GameController game){
		int xen=0;
		// Only state 0 and state 10 put sprite 0 on cell 90; nextStage skips its own placement for
		// these two states.
		if (this.state==0||this.state==10){
		//put the marker on cell 90
		 xen = 90;
			game.sprites.sprites[0].state.dir = -1;
			game.sprites.sprites[0].state.nextDir = 2;
			game.sprites.sprites[0].state.cellIndex = xen;
			game.sprites.sprites[0].setPosition(game.map.cells[xen].x,game.map.cells[xen].y);
			game.sprites.sprites[0].setHome(game.map.cells[xen].x,game.map.cells[xen].y);
		}
	 }
	 
	 public int nextStage(GameController game){
		int xen=0;
		int pos =0;
		// state -1 means there is no stage to save yet; the increment below then gives -1+1 = 0
		// and enters the menu stage.
		if (this.state!=-1){
		//previous
		game.boxes.clearTiles();
		//store map data
		copyTiles(this.tileMaps[this.state], game.map.tiles, this.gridSizes[this.state][0], this.gridSizes[this.state][1]);
		this.savedCounts[this.state] = (game.sprites.current - 1);
		pos = this.state;
		}
		
		//go next stage
		if (this.state==1){
			// The exit cell touched selects the branch; any cell other than 4, 5 or 8 leaves state
			// at 1 and reloads stage 1.
			if (game.sprites.sprites[0].state.targetCell==4){
				this.state = 2;
			}
			if (game.sprites.sprites[0].state.targetCell==5){
				this.state = 3;
			}
			if (game.sprites.sprites[0].state.targetCell==8){
				this.state = 4;
			}
		}
		else if (this.state==2 || this.state==3 || this.state==4){//path choice
			// All three branches rejoin at stage 5.
			this.state = 5;
		}
		else//menu or normal stages
		{
		// For example, 0 goes to 1 and 5 goes to 6.
		this.state = this.state + 1;
		}
		
	
		// startGame must run before placement, since it rebuilds the cells whose positions are
		// read below.
		startGame(game);
		placeMarker(game);
		if (this.state!=0&&this.state!=10){
		if (this.state==5){
		
			// The entry cell into stage 5 depends on the branch just left: 2 gives 11, 3 gives 14
			// and 4 gives 17.
			if (pos==2){
			xen = 11;
			}
			if (pos==3){
			xen = 14;
			}
			if (pos==4){
			xen = 17;
			}
		
		}
		else{
		      xen= this.entryCells[this.state];
		}
		game.sprites.sprites[0].state.cellIndex = xen;
		
		
		game.sprites.sprites[0].setPosition(game.map.cells[xen].x,game.map.cells[xen].y);
		game.sprites.sprites[0].setHome(game.map.cells[xen].x,game.map.cells[xen].y);
			}
        
        
		game.canvas.camera.follow(game.sprites.sprites[0].state.x,game.sprites.sprites[0].state.y,1);

		// Every forward move clears exitLit; previousStage sets it only on reaching state 0.
		game.exitLit = 0;
		return 0;
	}
	 
	 /**
	  * Always saves the current stage; on state 0 the state stays 0 and the menu reloads with
	  * exitLit set.
	  */
	 public int previousStage(GameController game){
		int xen=0;
		int bxi =0;
	
		game.boxes.clearTiles();
		//store map data and gathered items
		copyTiles(this.tileMaps[this.state], game.map.tiles, this.gridSizes[this.state][0], this.gridSizes[this.state][1]);
		this.savedCounts[this.state] = (game.sprites.current - 1);
		bxi = this.state;
		//pick previous level
		
		if (this.state != 0){//not on the menu
		//go previous
			if (this.state==2 || this.state==3 || this.state==4){
				this.state = 1;
			}
			else if (this.state == 5){
			// The back tile touched, cell 1, 4 or 7, picks the branch; other cells leave state at 5.
			if (game.sprites.sprites[0].state.targetCell==1)
				this.state = 2;
			if (game.sprites.sprites[0].state.targetCell==4)
				this.state = 3;
			if (game.sprites.sprites[0].state.targetCell==7)
				this.state = 4;
			}
			else{
		//backtrack
			 this.state = this.state - 1;
			}
		}

		if (this.state==0){
			game.exitLit = 1;
		
		}
		startGame(game);
			// Coming back to stage 1, the landing cell depends on the branch left: 2 gives 14, 3
			// gives 15 and 4 gives 18. For other stages, backCells is used; for example, stepping
			// from 5 back to 3 through cell 4 lands on cell 56.
			if (this.state==1){
				if (bxi==2)
					xen = 14;
				if (bxi==3)
					xen = 15;
				if (bxi==4)
					xen = 18;
			}
			else{
				xen= this.backCells[this.state];
			}
		
		
		game.sprites.sprites[0].state.cellIndex = xen;
	
		
		game.sprites.sprites[0].setPosition(game.map.cells[xen].x,game.map.cells[xen].y);
		game.sprites.sprites[0].setHome(game.map.cells[xen].x,game.map.cells[xen].y);
		game.canvas.camera.follow(game.sprites.sprites[0].state.x,game.sprites.sprites[0].state.y,1);
		
		return 0;
	}
     
     
     public int startGame(GameController game){
		// enterStage runs first so the board already holds the new stage's tiles and size when
		// layoutCells runs.
		this.enterStage(game.map,game);
		game.map.layoutCells();
		// The game's currentStage receives the saved count, not the stage number.
		game.currentStage = this.savedCounts[this.state];
		game.ai.attachGame(game);
		game.phase = 2;
		game.stepCounter = 0;
		game.cursor = 0;

		return 0;
	}
}
