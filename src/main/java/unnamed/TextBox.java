/*
 * Draws a brown framed box and scrolls a message up through it, three pixels per drawText call.
 * The message is cut into lines of charsPerLine characters, and only lines strictly between top
 * and bottom are drawn. setText starts a message 50 pixels low, and clearText ends it once the
 * last line has passed. attach needs the camera ready, because layout reads the view size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Framed box with scrolling text drawn on the canvas.
 */

public class TextBox {

    public GameCanvas canvas;
    public GameController game;
    
    public int charIndex=0;
    public int scrollOffset=0;
    public int textLength;    
    public int pageCount;
    public int charsPerLine=8;
    
    /**
     * Stays 0 until setText runs for the current message. clearText sets it back to 0, so the next
     * drawText restarts the scroll.
     */
    public int textReady=0;
    
    public int left=0;
    public int textLeft=0;
    public int textX=0;
    public int top=0;
    public int bottom=0;
    
    public int marginY=39;  
    
    public int spriteFrame=0;
    public int lineHeight=16;
    
    public int attach(GameController game, GameCanvas canvas){

        this.canvas = canvas;
        this.game = game;

        layout();

        return 0;
    }
    
    /**
     * top sits 16 pixels above textLeft and bottom 45 pixels below it, whatever the view height.
     */
    public void layout() {

        left = canvas.camera.viewWidth / 24-1;
        textLeft = canvas.camera.viewHeight / 2 - 24;
        textX = 12;
        top = canvas.camera.viewHeight / 2 - 40; 
        bottom = canvas.camera.viewHeight / 2 - 24 + 45;
    }

    public int drawFrame() {

        // This local shadows the left field, so the frame always starts 10 pixels in, with 12 more
        // at the top.
        int left = 10;
    
        // background
        
        canvas.bufferGraphics.setColor(136, 80, 40);	
        canvas.bufferGraphics.fillRect(left, left+12, canvas.camera.viewWidth-left*2, canvas.camera.viewHeight-left*2 - 24); 
        
        // light border

        canvas.bufferGraphics.setColor(248, 240, 160);	
        canvas.bufferGraphics.drawRect(left+1, left+12+1, canvas.camera.viewWidth-left*2-3, canvas.camera.viewHeight-left*2 - 3 - 24);

        // dark border
        
        canvas.bufferGraphics.setColor(88, 48, 32);	
        canvas.bufferGraphics.drawRect(left + 2, left+12 + 2, canvas.camera.viewWidth - left * 2-5, canvas.camera.viewHeight - left * 2 - 5 - 24);

        // corner blocks
        
        canvas.drawFrame(left - 3, canvas.camera.viewHeight-48 + 3, spriteFrame,16);
        
        canvas.drawFrame(canvas.camera.viewWidth - left * 3, left - 2 +12, spriteFrame,8); 

        canvas.bufferGraphics.setColor(255, 255, 255);
        
        return 0;
    }
    
    /**
     * Draws the frame and scrolls the text up by one step.
     * Returns 0 once the text has scrolled out, else 1.
     */
    
    public int drawText( int items, String mesg ){
        
        int startIndex=0;
        int resultIndex=0;
        int boxTop = 0;
        int lineY=0;
        int result = 1;
        
        canvas.bufferGraphics.setColor(255, 255, 255);
 
        drawFrame();
        
        textLength = mesg.length();
  
        // This is one more than the number of full lines, so a length that is a multiple of
        // charsPerLine gets an empty last line. Example: 16 characters give 3 lines, and the last
        // is substring(16,16).
        pageCount = textLength / charsPerLine + 1;
        
        if ( textReady == 0 ) {
            setText( mesg );
        }
        
        charIndex = 0;
        
        scrollOffset = scrollOffset - 3;
        
        // charIndex counts lines here, not characters.
        while (charIndex < pageCount) {
            
            lineY = textLeft + charIndex * lineHeight + scrollOffset;
            
            if (lineY > top )
            if (lineY < bottom)
            {
                startIndex = charIndex * charsPerLine;
                
                resultIndex = charsPerLine + charIndex * charsPerLine;
                
                if (resultIndex > textLength) resultIndex = textLength;
                
                if (startIndex > textLength) startIndex = textLength;
                
                canvas.bufferGraphics.drawString( mesg.substring( startIndex, resultIndex ), textX + 4, lineY, Graphics.TOP | Graphics.LEFT); 
            }
            
            ++charIndex;
        }

        // After the loop, lineY holds the last line's position, and the test reduces to
        // (pageCount-1)*16 + scrollOffset < -12. Example: a 20-character message has 3 lines and
        // ends on the 32nd call, when scrollOffset is -46.
        if ( lineY < top + 4 ) {
            result = 0;
            clearText();
        } 

        boxTop = canvas.camera.viewHeight / 2 - 24 + 48;

        // cover the lines outside the visible area

        canvas.bufferGraphics.setColor(136, 80, 40);
        // Strips in the background colour, just below and just above the window, hide lines that
        // overrun it. The corner frames are then drawn again at the same positions drawFrame uses.
        canvas.bufferGraphics.fillRect(13, boxTop + 3, canvas.camera.viewWidth - 24 - 2, 12); 
        canvas.bufferGraphics.fillRect(13, textLeft - 24 + 10, canvas.camera.viewWidth - 24 - 2, 12); 
        
        canvas.drawFrame(7, canvas.camera.viewHeight - 48 + 3, spriteFrame,16);
        canvas.drawFrame(canvas.camera.viewWidth - 30, 20, spriteFrame,8);       

        return result;
    }

    public void setText( String mesg ) {
        
        canvas.bufferGraphics.setColor(255, 255, 255);
        
        drawFrame();
        
        textReady = 1;
        scrollOffset = 50;
    }

    /**
     * Also sets game.phase and game.phaseTimer to 0.
     */
    public void clearText() {

        textLength = 0;   
        pageCount = 0;
        game.phaseTimer = 0;
        game.phase = 0;
        charIndex = 0;   
        scrollOffset = 50;
        textReady = 0;
    }
   
}
