package unnamed;

/**
 * Traces the light path across the map and tracks the steps of each stage.
 */
public class Controller {    
    public GameCanvas level;
    public GameController game;
    public int tickLimit = 95;
    public int counter = 0;
    
    // tile types the light can enter
    public int[] lightTypes = {0,2,8,9,10,11,12,16,17,24, 26, 27, 28, 29,32,33, 38};
    /**
     * Must equal the length of lightTypes, because nextCell scans only this many entries. A type
     * added to the array needs this raised too.
     */
    public int lightTypeCount = 17; 
    
    /**
     * Flips between 0 and 1 on every tick, so the light is drawn with pose 10 and pose 11 on
     * alternate ticks.
     */
    public int phase = 0;
    
    public int pose=10;

    /**
     * nextCell sets these when the light hits a box: targetIndex is the box cell. walk reads both
     * right after a deadend result.
     */
    public int direction = 0;
    public int targetIndex = 0;
    
    // start cell and direction of the light for each stage
    public int[][] lightSources = 
     {   {  0,0},
            {98,3},{11,2},{11,2},{17,2},{11,2},{11,2}}; 
    
    public int attach( GameCanvas level, GameController game){
    
        // link canvas and main controller
        
        this.level = level;
        this.game = game;
        
        return 0;
    }
    
    /**
     * Alternates the light pose, walks the light of the active stage and
     * switches the stage item on once all steps are lit, off again otherwise.
     */
    
    public int tick(){
       
        if(phase==0){
          pose = 10;
          ++phase;  
        }else{
          pose = 11;  
          phase = 0;
        }
    
        if (game.stage.state != 0) {

            // Stage 5 walks up to three beams. Each is unlocked by a flag set when stage 2, 3 or 4
            // was completed. The third argument picks the step entry that beam may light.
            if( game.stage.state == 5 ){
                
                if( game.humanBeam == 1) {
                    walk(11, 2, 0);
                } 
                
                if( game.godBeam == 1) {
                    walk(14, 2, 1);
                } 
                
                if( game.demonBeam == 1) {
                    walk(17, 2, 2);
                } 
                
            }else{
                // lightSources is indexed by stage state, so the state must stay within 0..6. Row 0
                // is never walked, and row 5 goes unused because stage 5 takes the branch above.
                walk( lightSources[game.stage.state][0], lightSources[game.stage.state][1],0);
            }
        }

        // The walks above consume steps during this same tick, so this test sees only what the
        // light reaches now. A stage whose step count is 0 counts as complete at once.
        if ( allStepsConsumed() == 0 ) {
             
            // exitLit latches completion, so the hint and phase change fire once per change of
            // state rather than on every tick.
            if ( game.exitLit == 0) {
                game.showHint = 1;
                game.sprites.resetSprites();
                game.phase = 3;
                game.exitLit = 1;
                
                if (game.stage.state == 2) {
                    game.humanBeam = 1;
                }

                if (game.stage.state == 3) {
                    game.godBeam = 1;
                }
                
                if (game.stage.state == 4) {
                    game.demonBeam = 1;
                }
            }
        } else if (game.exitLit == 1) {
            game.showHint = 1;
            game.sprites.resetSprites();
            game.phase = 3;
            game.exitLit = 0;
            
            if (game.stage.state == 2) {
                game.humanBeam = 0;
            }
            
            if (game.stage.state == 3) {
                game.godBeam = 0;
            }
            
            if (game.stage.state == 4) {
                game.demonBeam = 0;
            }
        }
        
        // Refills the step cells after the check, so the light has to reach them again on every
        // tick. Without this a step would stay lit after the light moves away.
        restoreSteps();
        return 0;
    }
    
    // per stage: step count, then the cells of the steps (-1 once lit)
    
    public int stepCounters[][]={
        {0},
        {3,14,15,18},
        {1,67},
        {1,57},
        {1,78},
        {3,85,85,85},
        {0}
    };
    
    /**
     * Original step cells, used to refill the step counters.
     */
    
    public int stepDefaults[][]={
        {0},
        {3,14,15,18},
        {1,67},
        {1,57},
        {1,78},
        {3,85,85,85},
        {0}
    };
    
    /**
     * Restores the step counters of the active stage from their defaults.
     */
    
    public void restoreSteps(){
    
        int i=0;
        
        int stage = game.stage.state;
        
        // The count comes from stepCounters, so each stepDefaults row must be at least as long.
        for( i =0; i < stepCounters[stage][0]; ++i ){
            stepCounters[stage][1+i] = stepDefaults[stage][1+i];
        }
    }
    
    /**
     * Returns 0 if all steps in the active stage have been used, else -1.
     */
    
    public int allStepsConsumed(){
        
        int i=0;
        
        int stage = game.stage.state;
        
        for ( i =0; i < stepCounters[stage][0]; ++i ) {
            
            if ( stepCounters[stage][1+i] != -1 ) return -1;
        }
        
        return 0;
        
    }
    
    /**
     * Marks the steps of the active stage that lie on the given cell as used.
     * 
     * @param cell
     * @param step index of the step, only checked in stage 5
     */
    
    public int consumeStep( int cell, int step ){
        
        int stage  = game.stage.state;
        
        int i = 0;
        
        // stage 5 matches both cell and step index
        
         if (stage == 5) {
             
             // Stage 5 lists cell 85 three times, so the cell alone cannot tell the beams apart.
             // For example, walk(14, 2, 1) reaching 85 lights only entry 1.
             for ( i = 0; i < stepCounters[stage][0]; ++i ) {
                
                if ( stepCounters[stage][1+i] == cell && i == step ){
                    stepCounters[stage][1+i] = -1;
                }
             }
                 
            return 0;
         }
        
        // other stages: match the cell index and set the value to -1
         
         for ( i = 0; i < stepCounters[stage][0]; ++i ) {
             
            if ( stepCounters[stage][1+i] == cell ){
                stepCounters[stage][1+i] = -1;
            }
         }
        
        return 0;
    }
    
    /**
     * Walks the light from cell i in direction dir, drawing it on the passed
     * cells and using up steps; turns at boxes.
     * 
     * @param i start cell
     * @param dir start direction
     * @param step step index passed to consumeStep
     */
    
    public int walk(int i, int dir, int step){
        
        int x=0;
        int y=0;
        // Caps one straight leg at map.cols cells. The cap restarts after each turn at a box, so
        // steps caps the whole walk: light that enters no cell twice in one direction takes at most
        // four steps a cell, and light turned round in a loop of boxes stops there.
        int loop=game.map.cols;
        int steps=game.map.visibleCount*4;
        
        while(loop>0 && steps>0){
     
            if(game.map.tiles[i]!=1)
            if(game.map.tiles[i]!=cave)    
            if(game.map.tiles[i]!=stone)
            {
                x=game.map.cells[i].x; 
                y=game.map.cells[i].y;   
                level.drawAt(x,y,0,pose);
            }
            
            // Also runs for the start cell, before the first move.
            consumeStep(i, step);
            
            i=nextCell(i,dir);
            
            if(i==deadend){            
                i=targetIndex;
                dir = turnTable[dir][direction];
                loop=game.map.cols;
            }
            
            // nextCell returns immobile at the map edge and on tiles not in lightTypes, which ends
            // the walk.
            if(i==immobile){
                return 0;
            }
            
            --loop;
            --steps;
        }
         
        return 0;
    }
    
    /**
     * Returns the next cell from i in direction dir if the light can enter it,
     * deadend at a box (the light turns there), else immobile. Triggers the
     * effect of the entered tile.
     * 
     * @param i
     * @param dir
     */
    
    public int nextCell(int i, int dir){
        
        int result=-1;

        // Up and down move i here. Right and left leave i at the start cell and ask ai.modulo
        // first, where a 0 result stops the light.
        switch(dir){
            case up: i+=(-game.map.cols*1);break;
            case right: result=game.ai.modulo(i+1,game.map.cols);if(result==0) return immobile;break;
            case down: i+=(game.map.cols*1);break;
            case left: result = game.ai.modulo(i,game.map.cols);if(result==0) return immobile;break;
        }

        // test for bounds
        
        if(i>=game.map.visibleCount) return immobile;
        if(i<0) return immobile;
        
        switch(dir){
            case up: result=i;break;
            case right: result=i+1;break;
            case down: result=i;break;
            case left: result=i-1;break;
        }
        
        int j=0;
        
        while(j<lightTypeCount){
            
            if(game.map.tiles[result]==lightTypes[j]){
          
                if(game.map.tiles[result]==game.boxes.boxTile){
                    
                    // the box entry gives the new direction
                    
                    int k = game.map.cells[result].index;
                    // Box values 41..44 give directions 0..3. For example, 43 - 1 - 40 = 2 (down).
                    // The result is used as a column of turnTable.
                    direction = game.boxes.currentPositions[k].x-1-40;
                   
                    targetIndex=result;
                    return deadend;
                }
                
                if(game.map.tiles[result]==lamp){
                    
                    game.showHint=1;
                    game.sprites.resetSprites();
                    // Replaced by type 27, which stays enterable, so each lamp triggers its
                    // effect and counts towards stage.lampsLit only once.
                    game.map.tiles[result]=27;
                    game.phase=11; 
                    
                    // in stage 1 the fourth one opens the exit
                    
                    if( game.stage.state == 1 ){
                        
                        game.stage.lampsLit++;
                        
                        if (game.stage.lampsLit == 4) {
                            
                            for (int loop = 0; loop < game.map.visibleCount; ++loop) {
                                if ( game.map.tiles[loop] == gate ) {
                                    game.map.tiles[loop] = 0;
                                    game.phase = 9;
                                }
                            }
                        }
                    }
                }
                
                if(game.map.tiles[result]==wizard){
                    
                    if (game.wizardLit == 0) {
                        game.showHint=1;
                        game.sprites.resetSprites();
                        game.phase=5;
                        game.wizardLit = 1;
                    }
                }
                
                // wake the guardian as a sprite
                
                if(game.map.tiles[result]==guardian){
                    game.showHint=1;
                    game.sprites.resetSprites();
  
                    // The tile becomes the pool sprite at game.sprites.current and is then
                    // blanked, so it is picked up only once.
                    game.sprites.sprites[game.sprites.current].state.active=1; 
                    game.sprites.sprites[game.sprites.current].state.cellIndex = result;
                    game.sprites.sprites[game.sprites.current].setPosition(game.map.cells[result].x,game.map.cells[result].y);
                    game.sprites.sprites[game.sprites.current].setHome(game.map.cells[result].x,game.map.cells[result].y); 
                    game.sprites.current+=1;
                    game.map.tiles[result] = game.boxes.floorTile;
                    
                    game.phase=10;
                }
   
                return result;
            }
            
            ++j;
        }
  
        return immobile;
    }
    
    /**
     * Rows are the incoming direction and columns the box direction. For example, turnTable[2][0]
     * = 3, so light moving down into a box of direction 0 leaves going left.
     */
    public int turnTable[][]={
        {1,3,2,0},
        {0,2,1,3},
        {3,1,0,2},
        {2,0,3,1}
    };
    
    public static final int up              = 0;
    public static final int right           = 1;
    public static final int down            = 2;
    public static final int left            = 3;
    public static final int immobile        = -1;
    public static final int deadend         = -2;
    
    public static final int stone           = 17;
    public static final int wizard          = 24;
    public static final int lamp            = 26;
    public static final int cave            = 29;
    public static final int guardian        = 2;
    public static final int gate            = 22;
   
}
