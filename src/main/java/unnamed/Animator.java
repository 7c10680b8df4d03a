/*
 * Draws one sprite each call and advances its step animation. setup creates the Sprite state that
 * update and AiController share. update branches on state.dir: -1 holds the sprite on its home
 * point facing nextDir, 9 and 10 play fixed frame runs, and 0 to 3 slide it six pixels per call.
 * When animStep reaches frameCount the step is finished, and AiController may choose the next one.
 */
package unnamed;

/**
 * GameController sprites.
 */ 

public class Animator{
    
    public Sprite state;
    public GameCanvas level;

    /**
     * 1 gets an extra overlay drawn with type 4 while level.eagleFollows is 1. SpritePool passes 1
     * for slot 0 and 2 for the rest.
     */
    public int spriteType=0;
    public Rect bounds;
    /**
     * Cycles 0, 1, 2 over idle calls, so the idle overlay shows frameIndex-1, then frameIndex,
     * then frameIndex+1.
     */
    public int animTick=0;
    
    public int setup( GameCanvas level, int spriteType,int startCell, int frameCount){
        
        this.level = level;
        this.spriteType = spriteType;
        
        state = new Sprite();
        bounds = new Rect();

        state.dir = 0;
        state.animStep = 0;
        state.init( startCell, frameCount );
       
        return 0;
    }
    
    public int update(){
        
        int nextDir = 0;
        int result=1;
               
        // With frameCount 4, dir*frameCount+animStep stays within 0..15, the length of this table.
        // Example: dir 2 and animStep 3 give index 11, which draws frame 7.
        int[] frameTable={0,1,2,1,3,4,5,4,6,7,8,7,9,10,11,10};
        
        switch(state.dir){
            
            case -1:    
                
                if (state.nextDir >= 0 && state.nextDir <= 3) nextDir = state.nextDir;	
                    
                // Setting animStep to frameCount marks the step as done, which lets
                // AiController.updateSprite and tryMove act on this sprite. Example: nextDir 2
                // gives frameIndex 9.
                state.frameIndex=nextDir*state.frameCount+1;
                state.animStep=state.frameCount;
                state.x = state.homeX;
                state.y = state.homeY; 
                
                if(animTick==3){
                  animTick=0;
                }
                
                // overlay on the player sprite
            
                if(this.spriteType==1)
                if(level.eagleFollows==1)
                {
                    level.drawAt( state.x-8, state.y-10, 4, frameTable[ state.frameIndex+animTick-1 ] );
                }
                ++animTick;
                
                break; 
                
            // Frames 8 onward are indexed by animStep and wrap at frameCount. They are drawn
            // directly, without frameTable or the screen test below.
            case 9: 
                
                state.x=state.homeX;
                state.y=state.homeY;  
                state.frameIndex=8+state.animStep;   
                
                level.drawAt(state.x,state.y-6,this.spriteType,state.frameIndex);
                    
                ++state.animStep;

                if(state.animStep>=state.frameCount){
                    state.animStep=0;    
                }
                
                return 1;
                
            case 10: 
                
                if(state.nextDir>=0)
                if(state.nextDir<=3) nextDir=state.nextDir;
                
                // The test runs before the draw, so with frameCount 4 the frames shown are 24+2d,
                // 25+2d, then 24+2d again. The third call also returns the sprite to idle.
                if(state.animStep==state.frameCount-2){
                    state.animStep=0;
                    state.dir=-1;
                }
                
                state.frameIndex=24+(nextDir*2)+state.animStep;       
                ++state.animStep;
                
                state.x=state.homeX;
                state.y=state.homeY;

                level.drawAt(state.x,state.y-6,this.spriteType,state.frameIndex);                        
                
                return 1;
                
                
        }
        
        if (this.state.dir != -1) {
            
            // A finished step restarts from the home point, so the six-pixel moves never build on
            // drift from the step before.
            if (state.animStep == state.frameCount) {           
                state.animStep = 0;
                state.x = state.homeX;
                state.y = state.homeY;                         
            }         

            state.frameIndex = state.dir * state.frameCount + state.animStep;
              
            switch(state.dir)
            {
                case up:    state.y -= 6; break;
                case right: state.x += 6; break;
                case down:  state.y += 6; break;
                case left:  state.x -= 6; break;
            }

            ++state.animStep;
        }
        
        // The box spans x to x+20 and y-4 to y+12. A sprite outside the camera rectangle still
        // animates but is not drawn.
        bounds.left   = state.x;
        bounds.top    = state.y - 4;
        bounds.right  = state.x + 20;
        bounds.bottom = state.y - 4 + 16;
        
        result = level.camera.screenRect.checkBounds(bounds);

        if (result == 1 ) {
            
            level.drawAt(state.x,state.y,this.spriteType,frameTable[state.frameIndex]);
            
            if(this.state.dir != -1 )
            if(this.spriteType==1)
            if(level.eagleFollows==1)
            {
                level.drawAt( state.x-8, state.y-10, 4, frameTable[ state.frameIndex ] );
            }
        }
        
        return 1;
    }
 
    public int spawnAt(int cellIndex, int x, int y){
        
        state.cellIndex = cellIndex;
        setPosition(x,y);
        setHome(x,y);
        
        return 0;
    }
    
    public int setPosition( int x, int y){
      
        state.x = x;
        state.y = y;
       
        return 0;
    }
    
    public int setHome( int homeX, int homeY){
      
        state.homeX = homeX;
        state.homeY = homeY;
        
        return 0;
    }
 
    public static final int up = 0;
    public static final int right = 1;
    public static final int down = 2;
    public static final int left = 3;
}
