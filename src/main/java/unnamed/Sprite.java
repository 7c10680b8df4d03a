/*
 * Per-sprite state that Animator and AiController read and write: pixel position, home point, grid
 * cell, direction, animation step and per-direction block counts.
 */
package unnamed;

public class Sprite {
 
    public int x;
    public int y;
    
    public int homeX;
    public int homeY;
    
    public int cellIndex;
    public int lastCell;
    
    public int targetCell;
    public int carrying;
    public int keyTaken;
    
    public int active;
    public int frameIndex;
    public int dir;
    public int animStep;
    public int nextDir;
    
    public int waitCount;
    public int pauseTicks;
    
    public int startCell;
    public int frameCount;
    public int[] dirCounts;
    public int idleCount;
    
    public int init( int startCell, int frameCount){
       
        dirCounts=new int[4];

        this.frameCount = frameCount;
        this.startCell = startCell;
        this.active = 1;
        this.animStep = 0;

        return 0;
    }

    /**
     * init must run first, because this method writes dirCounts. animStep equal to frameCount
     * marks the step as finished, and cellIndex -1 matches no grid cell.
     */
    public void reset(){
        
        idleCount = 0;
        waitCount = 0;
        pauseTicks = 0;
        dir = -1;
        animStep = frameCount; 
        carrying = 0;
        keyTaken = 0; 
        cellIndex = -1;
        lastCell = -1;
        dirCounts[0] = 0;
        dirCounts[1] = 0; 
        dirCounts[2] = 0; 
        dirCounts[3] = 0; 
    }
}
