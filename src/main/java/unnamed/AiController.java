package unnamed;

public class AiController {
    
    public GameController game;
    public int selectedSprite = -1;
    public int targetCell;
    
    public int attachGame( GameController game ){
        
        if ( game == null ) return -1;
        
        // Must be set before scatterSprites, which reads this.game.
        this.game = game;
        this.scatterSprites(game);
   
        return 0;
    }
    
    /**
     * Updates the movement of a sprite once its current step is finished.
     * 
     * @param imageId sprite index
     */
    
    public int updateSprite( int imageId ){
        
        int newDir = 0;
        int checkDirs = 0;
        int dir = 0;
        int i = 0;
    
        int current = game.sprites.sprites[imageId].state.dir;

        // Acts only once the current step has finished, that is when animStep has reached
        // frameCount.
        if ( game.sprites.sprites[imageId].state.animStep != game.sprites.sprites[imageId].state.frameCount ) { return 0;}

        // An idle sprite (dir -1) resumes its stored nextDir. Any other value outside 0..3 falls
        // back to 0.
        if ( current == -1 ) {dir = game.sprites.sprites[imageId].state.nextDir;}
        if ( current == 0 ) {dir = 0;}
        if ( current == 1 ) {dir = 1;}
        if ( current == 2 ) {dir = 2;}
        if ( current == 3 ) {dir = 3;}

        newDir = chooseDirection( imageId, dir );

        // apply new location
        
        if ( newDir > 99 ) {
          
            // A result above 99 means chooseDirection has already moved cellIndex. Home follows
            // the new cell, and animStep 0 starts the walk animation.
            int cell = game.sprites.sprites[imageId].state.cellIndex;
            game.sprites.sprites[imageId].setHome(game.map.getCellX(cell), game.map.getCellY(cell));
            game.sprites.sprites[imageId].state.animStep=0;  
            
            newDir = newDir - 100; 
             
            dir = 0;
            if (newDir == 0) dir = 0;
            if (newDir == 1) dir = 1;
            if (newDir == 2) dir = 2;
            if (newDir == 3) dir = 3;

            game.sprites.sprites[imageId].state.dir = dir;

            for ( i = 0; i < 4; ++i ) {
                game.sprites.sprites[imageId].state.dirCounts[ i ] = 0;
            }

            game.sprites.sprites[imageId].state.idleCount = 0;
            return 0;
           
        } else if ( game.sprites.sprites[imageId].state.dir != -1 ) {
            // Stops the sprite. Animator.update then sets animStep back to frameCount, so the
            // sprite is reconsidered on its next update.
            game.sprites.sprites[imageId].state.dir = -1;  
            game.sprites.sprites[imageId].state.animStep = 0;  
        }

        game.sprites.sprites[imageId].state.nextDir = newDir;

        // stay here

        game.sprites.sprites[imageId].state.dirCounts[newDir] = 1;
    
        // dirCounts marks directions that failed. Once all four are marked, the sprite counts as
        // idle and the marks restart.
        for ( i = 0; i < 4; ++i ) {
            if ( game.sprites.sprites[imageId].state.dirCounts[ i ] != 1 ) {checkDirs = 1;}
        }

        // all four directions were blocked

        if ( checkDirs == 0 ) {
            game.sprites.sprites[imageId].state.idleCount = game.sprites.sprites[imageId].state.idleCount + 1;
            
            for ( i = 0; i < 4; ++i ) {
                game.sprites.sprites[imageId].state.dirCounts[ i ] = 0;
            }   
            
            return 0;
        }

        return 0;
    }

    /**
     * Tries to move the sprite one cell in dir. Returns 100 plus the direction
     * if it moved, else the next direction to try.
     * 
     * @param imageId
     * @param dir
     */
     
    public int chooseDirection( int imageId, int dir ){
        
        int cell=0;
        int v=0;
        int result=0;
        int room = -1;
        int next=0;
        
        cell = game.sprites.sprites[imageId].state.cellIndex;
        
        // Row edges: moving right, modulo(cell+1, cols) is 0 in the last column, and moving left,
        // modulo(cell, cols) is 0 in the first. With cols 10, cell 19 cannot go right and cell 10
        // cannot go left.
        switch(dir){
            case 0: cell=cell-game.map.cols; result=0; break;
            case 1: v = modulo((cell+1),game.map.cols);if(v==0) {
                    next = dir;
                    ++next;
                    // When no move is possible the next direction is dir+1, wrapping 3 to 0. When
                    // game.frameCount is 1, a random direction is used instead.
                    if(game.frameCount==1) next=game.canvas.randomRange(0,3); 
                    if(next==4) next=0;
                    return next;
                }
                cell=cell+1; result=1; break;
            case 2: cell=cell+game.map.cols; result=2; break;      
            case 3: v=modulo(cell,game.map.cols);if(v==0) {
                    next = dir;
                    ++next;
                    if(game.frameCount==1) next=game.canvas.randomRange(0,3); 
                    if(next==4) next=0;
                    return next;
                }
                cell=cell-1; result=3; break;
        }
        
        room=-1;
        
        // meeting the player costs life;
        // a free cell without sprite is taken
        
        if(cell<game.map.visibleCount)
        if(cell>=0){
            
            v=game.map.checkTile(cell,1);
           
            room=this.findSpriteAt(cell); 
            
            // findSpriteAt returns 0 only for the player, so pushing into the player costs 10
            // life, and life below 0 sets phase 1. The sprite stays where it is.
            if(room==0)
            if(v==1){
                game.life-=10;
                if(game.life<0){
                    game.phase=1;
                }
            }
            
            if(v==1)
            if(room==-1){
                game.sprites.sprites[imageId].state.cellIndex=cell;
                // Adding 100 tells updateSprite that the sprite moved. The low part is the
                // direction.
                result+=100;     
                return result;
            }
        }
        
        next = dir;
        ++next;
        if(game.frameCount==1) next=game.canvas.randomRange(0,3); 
        if(next==4) next=0;
        return next;
    }
    
    /** 
     * Checks the cell next to i in direction dir and stores it in targetCell.
     * Returns 0 if it can be entered, -1 if not, or the value of checkTile
     * with mode 2 if hasChecks is set and that is not -1.
     * 
     * @param i
     * @param imageId
     * @param dir
     * @param hasChecks
     */

    public int checkCell( int i, int imageId, int dir, boolean hasChecks){
        
        int result=0;
        int v=0;
        
        // targetCell is an output that tryMove reads. It changes even when the move is refused.
        targetCell = i;
        
        if(dir==0) {
            targetCell=targetCell-game.map.cols;
        }
        
        if(dir==1) {
            v=modulo((targetCell+1),game.map.cols);
            if(v==0) result=-1;
            targetCell=targetCell+1;
        }
        
        if(dir==2) {
            targetCell=targetCell+game.map.cols;
        }
        
        if(dir==3) {
            v=modulo((targetCell),game.map.cols);
            if(v==0) result=-1;
            targetCell=targetCell-1;
        }

        // test for bounds, check the tile
        // and the occupant of the new cell
        
        if(targetCell<game.map.visibleCount)
        if(targetCell>=0)
        {
            // Unless the row edge refused the move, a mode-2 value other than -1 is returned
            // before the occupant test, and the sprite's own targetCell records the cell.
            if(hasChecks==true)
            if(result!=-1)
            if(game.map.checkTile(targetCell,2)!=-1) {
                int k=game.map.checkTile(targetCell,2);
                game.sprites.sprites[imageId].state.targetCell = targetCell;
                return k;
            }

            v=game.map.checkTile(targetCell,1);
            
            if(v==-1) result=-1;
            
            v=findSpriteAt(targetCell);
            
            if(v!=-1) result=-1;
          
        }else{
            result=-1;
        }
        
        if(result==-1) return -1;
        
       return result;
    }
    
    /**
     * Moves the sprite one cell in dir if its current step is finished.
     * 
     * @param imageId
     * @param dir
     */

    public int tryMove( int imageId, int dir ){
        
        int v = 0;
        int cell = 0;
        int newDir = 0;
        
        if ( game.sprites.sprites[imageId].state.animStep != game.sprites.sprites[imageId].state.frameCount ) { return -1;}
        
        cell = game.sprites.sprites[imageId].state.cellIndex;
        
        v = checkCell( cell, imageId, dir, true );
        
        // Any non-zero answer from checkCell is passed on without moving.
        if (v != 0) {
            return v;
        }

        cell = targetCell;
        newDir = dir;
        
        // apply new location
        
        game.sprites.sprites[imageId].state.cellIndex = cell;  
        game.sprites.sprites[imageId].state.animStep=0;    
       
        game.sprites.sprites[imageId].setHome(game.map.getCellX(cell), game.map.getCellY(cell));
        
        if (newDir >= 0 && newDir <= 3) game.sprites.sprites[imageId].state.dir = newDir;
            
        return 0;
    }

    /**
     * Subtracts mod from v until v is no longer positive; 0 means v was a
     * multiple of mod.
     * 
     * @param v
     * @param mod
     */
    
    public int modulo( int v, int mod ){
        
        // Returns 0 only when v is 0 or a multiple of mod. Otherwise the result is negative; for
        // example, modulo(25, 10) = -5. mod must be positive, or the loop never ends for a
        // positive v.
        while ( v > 0 ) {           
            v = v - mod;
        }
        
        return v;
    }
    
    /**
     * Places each active sprite in a random free cell.
     * 
     * @param owner
     */
    
    public int scatterSprites(GameController owner){
    
        int i=0;
        int j=-1;
 
        int v = 0;
        int w = 0;
        int cell = 0;
       
        for (i=0;i<game.sprites.count;++i) {
            
            if (game.sprites.sprites[i].state.active == 1) {
           
                // j is the found flag. At least one cell must have no active sprite and a
                // checkTile mode-1 value of 1, or this loop does not end.
                while (j < 0) {
                    
                    cell = game.canvas.randomRange(0, game.map.visibleCount - 1);
                   
                    v = this.findSpriteAt( cell ); 
                    w = game.map.checkTile(cell,1);
               
                    if ( v==-1 && w==1 ) {
                            
                        game.sprites.sprites[i].state.cellIndex = cell;
                        game.sprites.sprites[i].setPosition(game.map.cells[cell].x, game.map.cells[cell].y);
                        game.sprites.sprites[i].setHome(game.map.cells[cell].x, game.map.cells[cell].y); 
                        
                        game.sprites.sprites[i].state.animStep=0;  
                        game.sprites.sprites[i].state.dir = -1;
                      
                        j = 99;
                    } else{
                        j = -1;
                    } 
                }
                j = -1;
            }
        }
        
        owner.stage.placeMarker(owner);
        
        return 0;
    }
    
    /**
     * Returns the index of the active sprite on the cell, or -1.
     * 
     * @param cell
     */
    
    public int findSpriteAt( int cell ){
        
        int v=0;
        
        // The lowest index wins, so a cell shared with the player reports 0.
        for ( v = 0; v < game.sprites.count; ++v ) {
           
            if ( game.sprites.sprites[v].state.active == 1 ) {
                if ( game.sprites.sprites[v].state.cellIndex == cell ) {return v;}
            }
        }
        
        return -1;
    }
    
    /**
     * Updates the movement of each active sprite except the player.
     */
    
    public int updateAll(){
        
        int i = 0;  
        
        // Starts at 1 to leave the player, sprite 0, alone.
        for ( i = 1; i < game.sprites.count; ++i ) {
           
            if ( game.sprites.sprites[i].state.active == 1 ) {
                this.updateSprite( i );			
                if ( game.sprites.sprites[i].state.idleCount > 5) {
                }
            }
        }
        
        return 0;
    }
    
    /**
     * Stops the player on its cell once its step is finished, keeping the
     * direction it faced.
     */
    
    public void advancePlayer() {
        
        int newDir = 0;
        
        int cell = 0;
        int dir = 0;
        
        cell = game.sprites.sprites[0].state.cellIndex;
        
        if ( game.sprites.sprites[0].state.animStep == game.sprites.sprites[0].state.frameCount) {
            
            dir = game.sprites.sprites[0].state.dir;
            
            if ( dir == 0 ) {newDir = 0;}
            if ( dir == 1 ) {newDir = 1;}
            if ( dir == 2 ) {newDir = 2;}
            if ( dir == 3 ) {newDir = 3;}
            
            // Only a walking player is stopped. It snaps to its cell, and nextDir keeps its facing
            // for Animator's idle frame.
            if ( dir == 0 || dir == 1 || dir == 2 || dir == 3 ) {
                
                game.sprites.sprites[0].state.dir = -1;
                game.sprites.sprites[0].state.nextDir = newDir;  
                game.sprites.sprites[0].setHome(game.map.getCellX(cell), game.map.getCellY(cell));
                game.sprites.sprites[0].setPosition( game.map.getCellX(cell), game.map.getCellY(cell) ); 
            }
        }
    }
}
