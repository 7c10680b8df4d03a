/*
 * Builds a fixed pool of count Animators, each with frameCount 4. AiController moves slot 0, set
 * up as type 1, as the player; the other slots are type 2.
 */
package unnamed;

public class SpritePool {

    public GameCanvas level;
    public Animator[] sprites;
    public int count=5;
    public int current=0;
    
    public int initSprites( GameCanvas level, GameController game){
        
        int i=0;

        this.level = level;

        sprites = new Animator[count];
        for(i=0;i<count;++i){
            sprites[i]=new Animator();
        }

        // the player sprite, then the others
        
        sprites[0].setup( this.level, 1, 4, 4);
        
        for(i=1;i<count;++i){
            sprites[i].setup( this.level, 2, 4, 4);
        }
        
        return 0;
    }
    
    /**
     * Positions are left as they are, and every sprite goes idle facing direction 0.
     */
    public int resetSprites(){
        
        int i = 0;
        
        for (i = 0; i < count; ++i) {
          
            sprites[i].state.dir = -1;
            sprites[i].state.nextDir = 0;
        }
        
        return 0;
    }
}
