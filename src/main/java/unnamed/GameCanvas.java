/*
 * Runs the game on a full-screen canvas. start builds its helpers once, sizes the camera to the
 * screen and schedules a GameTickTask every 25 ms; stop cancels that timer when the canvas is
 * hidden. update draws one frame into the offscreen image and paint copies it to the screen. The
 * dirty flag passes the buffer between them, so update skips while a drawn frame still waits for
 * paint. Phase 0 draws the SplashScreen and sends keys to it; any other phase drives the
 * GameController and the sweat overlay. A held key is kept in lastKey and keyHeld and replayed
 * into the game each frame.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Date;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sydalix.GameAppBase;

public class GameCanvas extends FullCanvas{
	private GameAppBase gameApp;
	public boolean dirty;
	public Graphics bufferGraphics;
	public Image offscreen;
	public Image cover = null;
	public Image textImage = null;
	public Image[] images;
	public Camera camera;
	public GameController game;
	public int subPhase;
	public int phase = 0;
	public int mode = 1;
	public int offsetX,offsetY, frameCount, flashColor, lastKey, keyHeld, eagleFollows;
	public SweatEffect sweat;
	public SplashScreen menu;
	public SpriteLoader spriteLoader;
	public Timer timer;
	public Random random;
	
	public GameCanvas(GameAppBase app) {
		this.random = new Random();
		this.offscreen = null;
		eagleFollows = lastKey = flashColor = frameCount = subPhase = keyHeld = 0;
		phase = 0;
		this.gameApp = app;
		this.bufferGraphics = null;
		// Starting dirty means update draws nothing until the first paint clears the flag.
		this.markDirty();
		this.random.setSeed(new Date().getTime());

	}
	
	public Image loadImage(String fn){//returns null on failure
		Image img = null;
		try {
			img = Image.createImage(fn);
		} 
		catch (IOException e) 
		{}
		return img;
	}
	
	public int randomRange(int min, int max) {
		int nseed = this.random.nextInt();
		if (nseed<0){
			// Integer.MIN_VALUE has no positive negation; the mask turns it into 0.
			nseed = -1*nseed & Integer.MAX_VALUE;
		}
		// The span max+1-min counts the values from min to max inclusive, and a non-negative nseed
		// modulo it gives an offset from 0 to span-1. For example, min 3, max 5 and nseed 17 give
		// 17 % 3 = 2, so the result is 5. If max is min-1, the divisor is zero and % throws
		// ArithmeticException.
		return (nseed % (max + 1 - min)) + min;
	}
	
	public void showNotify() {//enable tick timer
		this.start();
	}
	
	public void hideNotify() {//disable tick timer
		this.stop();
	}
	
	public void paint(Graphics g) {//copy the offscreen buffer to the screen
		if (this.dirty){
			if (this.offscreen!=null){
				g.drawImage(this.offscreen,0,0, Graphics.TOP | Graphics.LEFT);
			}
			// Clearing the flag here is what lets update draw the next frame.
			this.dirty = false;
		}
	}
	
	public void update(){//draws one frame into the offscreen buffer
		// A null buffer means start has not run yet; a dirty flag means the last frame is not
		// painted yet.
		if (this.bufferGraphics==null||this.dirty){
			return;
		}		
		
		if (this.phase == 0) {
			//menu
			this.menu.drawIntro();
			// A nonzero frameCount starts loading. Below 20 the text alternates black and white
			// each frame; at 20 gameplay begins.
			if(this.frameCount != 0){
				if(this.frameCount < 20){//blinking loading text
					this.bufferGraphics.setColor(this.flashColor,this.flashColor,this.flashColor);
					this.bufferGraphics.drawString("进入中...",5, 5, Graphics.TOP | Graphics.LEFT);
					this.frameCount += 1;
					if(this.flashColor == 0) {
						this.flashColor = 255;
					}
					else{
						this.flashColor = 0;
					}
				}
				else{
					//go to game play
					this.phase = 1;
					this.game.phase = 2;
					this.subPhase = 0;
					this.textImage = this.loadImage("/sydalix/text.png");
					// load puts the sprite sheets into canvas.images slots 0 to 4, which replaces
					// the images that start loaded.
					this.spriteLoader.load(this.game, this);					
					this.frameCount = 0;
				}
			}
			

		} 
		else {
			// While the hint is open, neither the held-key repeat nor sprite movement runs.
			if(this.game.showHint != 1){
                   //repeat the held key
                   if (this.lastKey!=0&&this.keyHeld == 1){ 
                      int x = this.game.onKeyPressed(lastKey);
                     
                      if(x==-1) {
                         this.phase = 0;
                         
                      }
                      
                       
                   }
			    this.game.moveSprites();
			}

			// The game logic pauses while the sweat effect is active; the effect is drawn
			// afterwards so it sits on top of the frame.
			if (this.sweat.active == 0){
				int r = this.game.update();
				
				if(r==-1) {
					this.gameApp.exitApp();
				}
			}
			
			this.sweat.drawEffect();
		}
		this.markDirty();
		this.repaint();
	}
	
	public void keyPressed(int keyCode) {//forward to activated screen
		if (this.phase == 0) {
			int result = this.menu.handleKey(keyCode);
			
			if(result==-1){
				//menu said quit.
				this.gameApp.exitApp();
			}
		} 
		
		else {
				if(this.game.showHint == 1){
				//exit menu
				
				this.game.showHint = 0;
				this.game.phaseTimer = 0;
				this.game.phase = 0;
				this.game.retryCount = 0;
				this.game.dialog.clearText();
				// The closing key is not held into the game, and ends the repeat of any other key.
				this.keyHeld = 0;
				return;
				}
				else{
				
					this.game.onKeyPressed(keyCode);
				}
				
			
				
			// Only the first key pressed is tracked. Pressing a different key while one is held
			// cancels the repeat, and the next press records a new key. For example: press 4 gives
			// lastKey 4 and held; pressing 6 clears held; pressing 6 again sets lastKey to 6.
			if(this.keyHeld == 0){
				//key held
				this.lastKey = keyCode;
				this.keyHeld = 1;
			}
			else if(this.lastKey != keyCode){
				this.keyHeld = 0;
			}

		}
	}
	
	public void keyReleased(int keyCode) {//forward to activated screen
		// Releasing any key other than the remembered one leaves the repeat running.
		if(this.keyHeld == 1){
			//key released
			
			if(keyCode == this.lastKey) {
				//same key
				this.keyHeld = 0;
			}
		}		
	}
	
	public void start() {
		// bufferGraphics is assigned last, so this setup runs on the first start only.
		if (this.bufferGraphics == null){
			//create stuff
			this.camera = new Camera();
			this.game = new GameController();
			this.menu = new SplashScreen();
			this.spriteLoader = new SpriteLoader();
			this.sweat = new SweatEffect();
			this.images = new Image[5];
			this.camera.setViewSize(this.getWidth(), this.getHeight());
			this.game.init(this);
			this.menu.init(this.game, this);
			this.sweat.init(this.game, this);
			String r = "/sydalix/";
			this.images[0] = this.loadImage(r+"cover.png");
			this.images[1] = this.loadImage(r+"monternet.png");
			this.images[2] = this.loadImage(r+"bbox50.png");
			this.images[3] = this.loadImage(r+"icon2.png");		
			this.subPhase = 1;
			this.dirty = false;
			this.offscreen = Image.createImage(this.getWidth(), this.getHeight());
			this.bufferGraphics = this.offscreen.getGraphics();
		}
		// init timer
		GameTickTask gameTask = new GameTickTask(this);
		// A cancelled Timer cannot schedule again, so each start after stop needs a new one.
		this.timer = new Timer();
		this.timer.schedule(gameTask, 0L, 25L);//40 ticks per second
		DeviceControl.setLights(0, 100);
	}
	
	public void stop() {
		this.timer.cancel();
	}
	
	public int markDirty() {
		this.dirty = true;
		return 0;
	}
	
	// draw sprite by WORLD pos
	public int drawAt(int x, int y, int index, int i) {
		// Subtracting the camera position turns world coordinates into screen coordinates.
		int x2 = x - this.camera.cameraX;
		int y2 = y - this.camera.cameraY;
		this.drawFrame(x2, y2, index, i);
		return 0;
	}

	// draw given sprite by SCREEN pos
	public int drawFrame(int x2, int y2, int index, int i) {
		this.offsetX = this.spriteLoader.sprites[index].cells[i].x;
		this.offsetY = this.spriteLoader.sprites[index].cells[i].y;
		// The clip shows only one cell: the whole sheet is drawn shifted back by the cell's
		// origin. For example, a cell at (24,0) drawn at (100,50) puts the sheet at (76,50). index
		// must pick matching entries in images and sprites, which load keeps aligned.
		this.bufferGraphics.setClip(x2, y2, this.spriteLoader.sprites[index].cellWidth, this.spriteLoader.sprites[index].cellHeight);
		this.bufferGraphics.drawImage(this.images[index], x2 - this.offsetX, y2 - this.offsetY, Graphics.TOP | Graphics.LEFT);
		// The clip is reset to the full view so later drawing is not cut.
		this.bufferGraphics.setClip(0, 0, this.camera.viewWidth, this.camera.viewHeight);
		return 0;
	}

	public int drawHelpScreen() {
		this.bufferGraphics.setColor(0, 0, 0);
		this.bufferGraphics.fillRect(0, 0, this.camera.viewWidth, this.camera.viewHeight);
		this.game.drawHelpText();
		this.bufferGraphics.drawString("返回", this.camera.viewWidth - 28, this.camera.viewHeight - 15, Graphics.TOP | Graphics.LEFT);
		return 0;
	}
}
