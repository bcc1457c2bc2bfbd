/*
 * Runs a twenty-stage ball-knocking game on a MIDP canvas, plus world and stage pickers. drawGame
 * paints the scene and advances play: the height of a bobbing power arrow sets how high the thrown
 * sprite flies, and a ring sweeping 0 to 180 degrees sets its drift. checkHits, checkBlasts and
 * per-level chain rules then mark balls in ballDone. countBallHits scores fallen balls and lowers
 * ballsRemaining; at 0, the star marks left on the time bar become the stage's stars. handleKey
 * drives aiming, shooting, retry and the next stage through resetGame. saveProgress and
 * loadProgress keep 41 string records in a store named BestScore.
 */
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

/**
 * Main play screen. Each timer tick drawGame both advances the game state and paints it, so the
 * order of steps inside drawGame is part of the game rules. Fields without a declaration here
 * (points, bestScore, stars, hitCounts, unlockCounts, levelData, unlockedStages, selectedLevel,
 * selectedStage and others) come from MainCanvas.
 */
public final class GameScreen extends MainCanvas {
   
	/**
	 * Picks the random colour of the new-high-score text and, in level 1, which of three columns
	 * the bottom ball starts in.
	 */
	private Random random;
	/**
	 * Play-frame count that paces the time bar. It advances only in drawGame's play section, so it
	 * stands still while a dialog, pause or clear screen is up and during the entry roll;
	 * resetGame sets it to 0.
	 */
	private int frameCounter;
	/**
	 * Kept so finishExit can destroy and close the application.
	 */
	private EMidlet midlet;
	private Image backgroundImage;
	private Image topBarImage;
	private Image scoreImage;
	private Image boardImage;
	private Image panelImage2;
	private Image ringImage;
	/**
	 * Latest rotated ring frame, rebuilt from ringImage at each step of the sweep.
	 */
	private Image ringFrameImage=null;
	private Image ballImage;
	private Image barImage;
	private Image yellowBarImage;
	private Image ballShadowImage;
	private Image gaugeImage;
	private Image starMarkImage;
	private Image powerArrowImage;
	private Image playerImage;
	/**
	 * Rotated copy of tiltedPlayerImage that the flying sprite shows on the current frame.
	 */
	private Image tiltedBallImage=null;
	/**
	 * Image of the thrown sprite. createPlayer reloads it for each shot; during flight it is
	 * rescaled to playerWidth by playerHeight and then rotated by tiltAngle.
	 */
	private Image tiltedPlayerImage;
	/**
	 * Scratch image holding the ball frame animateBalls builds on this tick.
	 */
	private Image rotatedBallImage=null;
	private Image addImage;
	private Image blastImage;
	/**
	 * Frame of the rolling entry sprite, rebuilt from playerImage whenever playerAngle changes.
	 */
	private Image rotatedPlayerImage=null;
	/**
	 * Blast animation sheet. checkBlasts cuts it into 5 columns and 2 rows, giving frames numbered
	 * 0 to 9.
	 */
	private Image bombAnimImage;
	private Image lockImage;
	private Image selectImage;
	private Image starImage;
	private Image unlockImage;
	private Image boxImage;
	private Image lockedBoxImage;
	private Image boxSelectImage;
	private Image smallStarImage;
	private Sprite backgroundSprite;
	private Sprite playerSprite;
	private Sprite scoreSprite;
	private Sprite topSprite;
	/**
	 * Lower obstacle. Odd-indexed balls are painted behind it, and a high flight that touches it
	 * late in the arc hides the thrown sprite.
	 */
	private Sprite boardSprite;
	private Sprite panelSprite;
	private Sprite panelSprite2;
	private Sprite ringSprite;
	private Sprite barSprite;
	private Sprite yellowBarSprite;
	private Sprite ballShadowSprite;
	/**
	 * Track the power arrow bobs along; its top and 5 px above its bottom are the arrow's turning
	 * points.
	 */
	private Sprite gaugeSprite;
	/**
	 * leftTopSprite and rightTopSprite carry the ground image one screen width to the left and
	 * right, so checkShotEnd still sees a landing when the sprite drifts off either side.
	 */
	private Sprite leftTopSprite;
	private Sprite rightTopSprite;
	private Sprite powerArrowSprite;
	/**
	 * Copy of the board image placed 20 px below boardSprite. countBallHits counts the frames a
	 * ball overlaps it and scores the ball on the third.
	 */
	private Sprite underlaySprite;
	/**
	 * Next thrower rolling in from exitX; when it reaches playerX the real playerSprite appears in
	 * its place and this sprite jumps back to exitX.
	 */
	private Sprite playerEntrySprite;
	/**
	 * Eleven slots cover the largest layout, level 19, which uses indexes 0 to 10.
	 */
	private Sprite[] ballSprites = new Sprite[11];
	/**
	 * The three marks on the time bar. Whichever are still visible when the last ball is counted
	 * decide the stage's stars.
	 */
	private Sprite[] starMarkSprites = new Sprite[3];
	private Sprite addSprite1;
	private Sprite addSprite2;
	private Sprite blastSprite1;
	private Sprite blastSprite2;
	private Sprite blastSprite3;
	private Sprite selectSprite;
	private Sprite boxSelectSprite;
	/**
	 * World buttons, laid out 2 by 2 in layoutWorldSelect.
	 */
	private Sprite[] unlockSprites = new Sprite[4];
	/**
	 * Lock covers for worlds 2 to 4; drawLevelSelect moves one to -500,-500 once the world before
	 * it holds 15 stars.
	 */
	private Sprite[] lockSprites  = new Sprite[3];
	private Sprite[] boxSprites = new Sprite[5];
	/**
	 * Three small stars per stage box, 5 boxes times 3, filled in by showEarnedStars.
	 */
	private Sprite[] starSprites = new Sprite[15];
	/**
	 * Covers over the stage boxes; box 0 is left open and showLockRow opens the others.
	 */
	private Sprite[] lockedSprites = new Sprite[5];
	/**
	 * Frames each ball has spent overlapping underlaySprite during this shot; a count of exactly 3
	 * scores the ball. checkShotEnd zeroes the counts.
	 */
	private int[] ballHitCounts;
	/**
	 * Marks a ball as knocked loose, so it falls, spins and can be scored. Direct hits, blasts and
	 * the per-level chain rules set it; resetGame replaces the array, while a shot ending leaves
	 * it untouched.
	 */
	private boolean[] ballDone;
	/**
	 * One flag per blast sprite. Once set, its animation runs in drawGame and checkBlasts releases
	 * its group of balls each time it runs.
	 */
	private boolean[] blastFired;
	/**
	 * True from the second fire press until checkShotEnd ends the throw.
	 */
	private boolean shooting = false;
	private boolean spinning = false;
	/**
	 * Direction of the ring sweep: up toward 180 degrees or down toward 0.
	 */
	private boolean ringGoingUp;
	/**
	 * Power arrow direction; the code sets arrowGoingUp and arrowGoingDown as a pair, so exactly
	 * one is true.
	 */
	private boolean arrowGoingUp = true;
	private boolean arrowGoingDown = false;
	/**
	 * Set by the first fire press and cleared only when a shot ends. While set, the power arrow
	 * stops moving, the aiming ring shows and aimTicks counts up.
	 */
	private boolean aiming = false;
	/**
	 * While true, drawGame's play section skips the ring, flight, hits, time bar, chain rules and
	 * arrow, and runs only the entry roll.
	 */
	private boolean playerEntering = true;
	/**
	 * Rest position of the thrower, computed by createPlayer from the screen size and the player
	 * image.
	 */
	private int playerX  =0;
	private int playerY  =0;
	/**
	 * Start X of the entry roll, 20 px inside the right edge of the screen.
	 */
	private int exitX  =0;
	private int bonusTimer = 0;
	/**
	 * Y of the ground bar, whose bottom lines up with the bottom of the screen.
	 */
	private int bottomY  =0;
	private int scoreX  =0;
	private int scoreY  =0;
	private int panelX  =0;
	private int panelY  =0;
	private int panel2X  =0;
	private int panel2Y  =0;
	private int boardX  =0;
	private int boardY  =0;
	private int ringX  =0;
	private int ringY  =0;
	/**
	 * Y of the bottom ball row; positionBalls derives the two upper rows from it.
	 */
	private int ballRowY  =0;
    private int shadowX  =0;
    private int shadowY  =0;
    /**
     * Flight size of the thrower. resetGame sets 30; each flight frame drops it by 5 down to 20,
     * where it stays for later shots of the level.
     */
    private int playerWidth;
    private int playerHeight;
    /**
     * Peak height of the flight in pixels, chosen from the arrow's Y at launch. checkHits compares
     * it by exact value to decide which balls a throw can reach.
     */
    private int ballDrop = 0;
    /**
     * Ring position in degrees, swept between 0 and 180; at launch it decides which way the sprite
     * drifts and how fast.
     */
    private float ringAngle = 0.0F;
    /**
     * Spin of the flying sprite in degrees, from 0 up to 360.
     */
    private float tiltAngle = 0.0F;
    private float playerAngle = 0.0F; // rotation of the player rolling in before a shot
    private float[] ballRotations = new float[11];
    /**
     * Flight phase in degrees, 0 to 180 in 10-degree steps; its sine shapes the arc.
     */
    private float swingAngle = 0.0F;
    /**
     * Sideways drift built up during the current flight, in pixels.
     */
    private float swingOffset = 0.0F;
    /**
     * Per-frame steps, in degrees for the ring and the two spins and in pixels for ball fall and
     * the arrow; resetGame sets them.
     */
    private int ringStep = 0;
    private int ballStep = 0;
    private int arrowStep = 0;
    private int tiltStep = 0;
    private int ballRotateStep = 0;
    /**
     * Level number 1 to 20, set by the playLevel methods; positionBalls and the per-level rules in
     * drawGame, checkBlasts and animateBalls switch on it.
     */
    private int level = 0;
    /**
     * Frames the flying sprite has touched a ground bar away from the shadow; 18 ends the shot.
     */
    private int stuckCounter = 0;
    /**
     * Throws left. A collected bonus adds one and checkShotEnd takes one when a throw ends, never
     * going below 0.
     */
    private int shotsLeft = 0;
    /**
     * lineX, lineY, lineLength and lineHeight form the black cover over the used part of the time
     * bar; lineMax is the width it grows toward.
     */
    private int lineX  =0;
    private int lineY  =0;
    private int lineLength = 0;
    private int lineHeight = 0;
    private int lineMax = 0;
    private int aimTicks = 0;
    private int idleCounter = 0;// frames since the player started rolling in
    /**
     * Balls still to score; the stage counts as cleared when it reaches 0, and the playLevel
     * methods set it to the number of balls positionBalls places.
     */
    private int ballsRemaining = 0;
    private int tickCounter = 0;// frames since all balls of the level were cleared
    /**
     * Set when the sprite touches the ground at the end of its arc. It stops playerSprite being
     * painted until checkShotEnd clears it.
     */
    private boolean playerHit = false;
    
	/**
	 * Loads every image and builds the sprites inside one try block, so a missing resource ends
	 * loading there and leaves the later images and sprites null; the exception is printed and the
	 * timer starts anyway.
	 */
	public GameScreen(EMidlet midlet) {	
        // Allocated once here; resetGame and checkShotEnd only zero its entries.
        ballHitCounts = new int[11];	    
		this.midlet = midlet;
		this.random = new Random();
		try {
			backgroundImage = Image.createImage("/bg.png");
			topBarImage = Image.createImage("/top.png");
			scoreImage = Image.createImage("/score.png");
			boardImage = Image.createImage("/b_02.png");
			panelImage2 = Image.createImage("/B_01.png");
			ringImage = Image.createImage("/d_.png");
			ballImage = Image.createImage("/can.png");
			barImage = Image.createImage("/t_bar.png");
			yellowBarImage = Image.createImage("/t_y.png");
			ballShadowImage = Image.createImage("/ball _s.png");
			gaugeImage = Image.createImage("/d_02.png");
			starMarkImage = Image.createImage("/T_star.png");
			powerArrowImage = Image.createImage("/ero.png");
			playerImage = Image.createImage("/player.png");
			blastImage = Image.createImage("/blast.png");
			addImage = Image.createImage("/add.png");
			bombAnimImage = Image.createImage("/bombAni.png");
			starImage = Image.createImage("/star.png");
			unlockImage = Image.createImage("/unlock.png");
			lockImage = Image.createImage("/lock.png");
			selectImage = Image.createImage("/select.png");
			boxImage = Image.createImage("/box.png");
			lockedBoxImage = Image.createImage("/lock2.png");
			boxSelectImage = Image.createImage("/boxselect.png");
			smallStarImage = Image.createImage("/star.png");
			// These panel, arrow, button and corner images and the three sprites built below
			// belong to MainCanvas.
			pointsPanelImage = Image.createImage("/s.png");
			bestPanelImage = Image.createImage("/b.png");
			leftImage = Image.createImage("/left.png");
			arrowImage = Image.createImage("/right.png");
			refreshImage = Image.createImage("/refresh.png");
			pauseImage = Image.createImage("/pause.png");
			cornerImage = Image.createImage("/home.png");
			retrySprite = new Sprite(refreshImage);
			// The pause image is cut into frames half its width and its full height, so it holds
			// two frames side by side.
			pauseButton = new Sprite(pauseImage, pauseImage.getWidth()/2, pauseImage.getHeight());
			homeSprite = new Sprite(cornerImage);
			createSprites();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("at loadimg");
		} 
		startTick();
	}

	/**
	 * Creates the hit and level-up sound players from two MIDI resources.
	 */
	public final void loadAssets() {
		createHitPlayer("hit.mid");
		createLevelUpPlayer("levelup.mid");
	}
	

	/**
	 * Returns every per-level field to its start, loads the level numbers through loadLevelLayout
	 * and lays out all sprites for that level. createPlayer runs first because playerX and
	 * playerY, which the ring, shadow and entry positions use, come from it. yellowBarSprite has
	 * to be placed before the last steps, which copy its bounds into the time-bar cover.
	 */
	public final void resetGame() {
		createPlayer();
		this.bonusTimer = 0;
		// With the ground image's bottom on the screen's bottom edge, bottomY is its top.
		this.bottomY  = this.getHeight() - this.topBarImage.getHeight();
		this.scoreX  = 2;
		this.scoreY  = 8;
		this.panelX  = 130;
		this.panelY  = 110;
		this.panel2X  = 3;
		this.panel2Y  = 60;
		this.boardX  = 3;
		this.boardY  = 180;
		// The ring frame sits 10 px up and left of the thrower's rest position, and the shadow
		// slightly right and an eighth of the screen height lower.
		this.ringX  = this.playerX - 10;
		this.ringY  = this.playerY - 10;
	    this.shadowX  = this.playerX + 5;
	    this.shadowY  = this.playerY + this.getHeight()/8;
	    this.ballRowY  = 158;
        this.playerWidth = 30;
        this.playerHeight = 30;
        this.ringStep = 6;
        this.ballStep = 10;
        this.tiltStep = 10;
        this.ballRotateStep = 10;
        this.arrowStep = 8;
        this.ringAngle = 0.0F;
        this.swingAngle = 0.0F;
        this.swingOffset = 0.0F;
        this.tiltAngle = 0.0F;
        this.playerAngle = 0.0F;
        // Uses ballSprites.length, 11, which matches ballRotations and ballHitCounts.
        for (int i = 0; i < ballSprites.length; i++){
        	this.ballRotations[i] = 0.0F;
            this.ballHitCounts[i] = 0;  
        }
      
        this.spinning = false;
    	// Fresh arrays, so no ball or blast stays released from the previous level; checkShotEnd
    	// does not touch these.
    	ballDone = new boolean[11];
        this.blastFired = new boolean[3];
        shooting = false;
        ringGoingUp=true;
        this.aiming = false;
        this.arrowGoingUp = true;
        this.arrowGoingDown = false;
        this.playerEntering = true;
        // Clears the MainCanvas dialog, clear-screen and one-shot flags, so the next dialog saves
        // again and the next clear plays the jingle again.
        this.showDialog = false;
        this.needsReset = false;
        this.playerHit = false;
        this.stuckCounter = 0;
        this.frameCounter = 0;
        this.ballDrop=0;
        this.aimTicks=0;
        this.exitX  = this.getWidth() -20;
        this.idleCounter=0;
        this.tickCounter = 0;
        this.dialogSaved = 0;
        this.resultInit = 0;
		this.resultStars = 0;
		this.hitSoundPlayed = 0;
		this.clearSoundPlayed = 0;
	    // Sets level, shotsLeft and ballsRemaining. The level-14 panel check and positionBalls
	    // below read level, so this call has to come first.
	    loadLevelLayout();
		if (backgroundSprite != null) {
			backgroundSprite.setPosition(0, 0);
		}

		if (playerSprite != null) {
			playerSprite.setPosition(playerX, playerY);
			// Hidden until the entry roll reaches playerX, where drawGame shows it.
			playerSprite.setVisible(false);
		}

		if (playerEntrySprite != null) {
			playerEntrySprite.setPosition(exitX, playerY);
			// The entry sprite is shown only when at least one throw is left.
			if(shotsLeft>0) {
				playerEntrySprite.setVisible(true);
			}
			
		}
		
		if (topSprite != null) {
			topSprite.setPosition(0, bottomY);
		}

		if (leftTopSprite != null) {
			// The two ground copies sit one screen width off each side, level with the visible
			// ground.
			leftTopSprite.setPosition(-this.getWidth(), bottomY);
		}

		if (rightTopSprite != null) {
			rightTopSprite.setPosition( this.getWidth(), bottomY);
		}

		if (scoreSprite != null) {
			scoreSprite.setPosition(scoreX, scoreY);
		}
		if (boardSprite != null) {
			boardSprite.setPosition(boardX, boardY);
		}

		if (underlaySprite != null) {
			// Same image as the board, 20 px lower; countBallHits uses it as the scoring zone.
			underlaySprite.setPosition(boardX, boardY+20);
		}
		
		if (panelSprite != null) {
			panelSprite.setVisible(false);
			panelSprite.setPosition(panelX, panelY);
		}

		if (panelSprite2 != null) {
			panelSprite2.setVisible(false);
			// Level 14 shifts the upper panel 30 px right; other levels use the base position.
			if(level==14) {
				panelSprite2.setPosition(panel2X+30, panel2Y);
			}else {
				panelSprite2.setPosition(panel2X, panel2Y);
			}
			
		}

		if (ringSprite != null) {
			ringSprite.setPosition(ringX, ringY);
			ringSprite.setVisible(false);
		}

		if (addSprite1 != null) {	
			// Bonus and blast sprites are parked off screen and given back their one-frame image,
			// since a fired blast switches to the 10-frame sheet; positionBalls then places the
			// ones this level uses.
			addSprite1.setPosition(-500, -500);
			addSprite1.setVisible(true);
			addSprite1.setImage(addImage, addImage.getWidth(), addImage.getHeight());	
		}


		if (addSprite2 != null) {	
			addSprite2.setPosition(-500, -500);
			addSprite2.setVisible(true);
			addSprite2.setImage(addImage, addImage.getWidth(), addImage.getHeight());	
		}

		if (blastSprite1 != null) {	
			blastSprite1.setPosition(-500, -500);
			blastSprite1.setVisible(true);
			blastSprite1.setImage(blastImage, blastImage.getWidth(), blastImage.getHeight());	
		}

		if (blastSprite2 != null) {	
			blastSprite2.setPosition(-500, -500);
			blastSprite2.setVisible(true);
			blastSprite2.setImage(blastImage, blastImage.getWidth(), blastImage.getHeight());	
		}


		if (blastSprite3 != null) {	
			blastSprite3.setPosition(-500, -500);
			blastSprite3.setVisible(true);
			blastSprite3.setImage(blastImage, blastImage.getWidth(), blastImage.getHeight());	
		}

		// Runs after loadLevelLayout, because it switches on level.
		positionBalls();
		if (gaugeSprite != null) {
			// The gauge sits at the left edge, 7 px below the screen's middle.
			gaugeSprite.setPosition(2, this.getHeight() / 2 + 7);
		}

		if (ballShadowSprite != null) {
			ballShadowSprite.setPosition(shadowX, shadowY);
			ballShadowSprite.setVisible(false);
		}

		if (barSprite != null) {
			// The time bar is right-aligned on the score row.
			barSprite.setPosition(this.getWidth() - barSprite.getWidth(), scoreY);
		}

		if (yellowBarSprite != null) {
			// The yellow fill sits 3 px in from the bar's left edge and 8 px below the score row.
			yellowBarSprite.setPosition(barSprite.getX() + 3, scoreY + 8);
		}
		
		if (powerArrowSprite != null) {
			// The arrow starts on the gauge's lower turning point, 5 px above its bottom, which
			// the bob code in drawGame also uses.
			powerArrowSprite.setPosition(gaugeSprite.getX() + powerArrowSprite.getWidth()/3, gaugeSprite.getY()+gaugeSprite.getHeight()-5);
		}
		
		if(starMarkSprites[0] !=null && starMarkSprites[1] !=null && starMarkSprites[2] !=null) {
			// Star marks at fixed x 122, 159 and 195 on the time-bar row.
			starMarkSprites[0].setPosition(122, scoreY + 3);
			starMarkSprites[0].setVisible(true);
			starMarkSprites[1].setPosition(159, scoreY + 3);
			starMarkSprites[1].setVisible(true);
			starMarkSprites[2].setPosition(195, scoreY + 3);
			starMarkSprites[2].setVisible(true);	
			
		}
		
		
		// Checks resultStarSprites[0] but starMarkSprites[1] and [2]. All of these are created
		// together in createSprites, so they are either all present or all absent.
		if(resultStarSprites[0] !=null && starMarkSprites[1] !=null && starMarkSprites[2] !=null) {
			int x=this.getWidth()/3;
			// Three result stars spaced one star height apart, starting one star height right of a
			// third of the screen width.
			resultStarSprites[0].setPosition(x+starImage.getHeight(), this.getHeight()/3);
			resultStarSprites[0].setVisible(true);	
			resultStarSprites[1].setPosition(x+(starImage.getHeight()<<1), this.getHeight()/3);
			resultStarSprites[1].setVisible(true);	
			resultStarSprites[2].setPosition(x+starImage.getHeight()*3, this.getHeight()/3);
			resultStarSprites[2].setVisible(true);	
		}

		if (pointsPanelSprite != null) {
			// Result panels: the points panel at a sixth of the width and 20 px below a third of
			// the height, the best panel 10 px under it.
			pointsPanelSprite.setPosition(this.getWidth()/6,  this.getHeight()/3 +20);
		}

		if (bestPanelSprite != null) {
			bestPanelSprite.setPosition(pointsPanelSprite.getX(), pointsPanelSprite.getY()+pointsPanelSprite.getHeight() +10);
		}
		// Stops a level-up jingle that may still be playing from the clear screen.
		this.stopLevelUp();
		// The black cover starts at the yellow bar's left edge with zero width and can grow to the
		// yellow bar's full width.
		lineX=this.yellowBarSprite.getX();
		lineY=this.yellowBarSprite.getY();
	    lineLength=0;
	    lineHeight=this.yellowBarSprite.getHeight();
	    lineMax=this.yellowBarSprite.getWidth();
	}

	/**
	 * Paints the frame back to front, runs the play update, then draws overlays and buttons. The
	 * play section runs only with no dialog, pause or clear screen, and most of it is skipped
	 * while the entry sprite rolls in. Any exception thrown inside the try block is caught and
	 * ignored, so the dialog, clear and pause overlays after it still draw.
	 */
	public final void drawGame(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());

		try {

			if (this.underlaySprite != null) {
				this.underlaySprite.paint(g);
			}

			if (this.backgroundSprite != null) {
				this.backgroundSprite.paint(g);
			}

			if (this.barSprite != null) {
				this.barSprite.paint(g);
			}

			
			if( this.yellowBarSprite != null ) {
				this.yellowBarSprite.paint(g);
			}
					
			
			for(int i=0;i<starMarkSprites.length;i++) {
				if(starMarkSprites[i]!=null) {
					this.starMarkSprites[i].paint(g);
				}
			}
			
			
			// black bar covering the elapsed part of the time bar
			g.setColor(0);
			g.fillRect(lineX, lineY, lineLength, lineHeight);
			
			
			if (this.leftTopSprite != null) {
				this.leftTopSprite.paint(g);
			}
			
			
			if (this.rightTopSprite != null) {
				this.rightTopSprite.paint(g);
			}
			
			if (this.panelSprite != null) {
				this.panelSprite.paint(g);
			}
	
			if (this.panelSprite2 != null) {
				this.panelSprite2.paint(g);
			}

			// Odd-indexed balls are painted before boardSprite and even-indexed ones after it, so
			// the board covers the odd ones where they overlap.
			for (int i = 0; i < ballSprites.length ; i++) {
				  if (i % 2 != 0) {
					   if (this.ballSprites[i] != null) {
						   this.ballSprites[i].paint(g);
					   }
				  }
			}
			
	
			if (this.boardSprite != null) {
				this.boardSprite.paint(g);
			}
							   
			  for (int i = 0; i < ballSprites.length ; i++) {
				  if (i % 2 == 0) {
					   if (this.ballSprites[i] != null) {
						   this.ballSprites[i].paint(g);
					   }
				  }
			}
		

			  if (this.blastSprite1 != null) {
					this.blastSprite1.paint(g);
					// Once a blast is fired its sprite steps one frame per paint through the
					// 10-frame sheet; checkBlasts hides it when frame 9 shows.
					if(blastFired[0]) {
						this.blastSprite1.nextFrame();
					}
				}

				if (this.blastSprite2 != null) {
					this.blastSprite2.paint(g);
					if(blastFired[1]) {
						this.blastSprite2.nextFrame();
					}
				}

				if (this.blastSprite3!= null) {
					this.blastSprite3.paint(g);
					if(blastFired[2]) {
						this.blastSprite3.nextFrame();
					}
				}

			if (this.addSprite1 != null) {
				this.addSprite1.paint(g);
			}

			if (this.addSprite2 != null) {
				this.addSprite2.paint(g);
			}
		
			if (this.ringSprite != null  ) {
				this.ringSprite.paint(g);
			}
	
		
			if (this.topSprite != null) {
				this.topSprite.paint(g);
			}

			if (this.ballShadowSprite != null ) {
				this.ballShadowSprite.paint(g);
			}

	
			if (this.scoreSprite != null) {
				this.scoreSprite.paint(g);
			}
			
			if (this.gaugeSprite != null) {
				this.gaugeSprite.paint(g);
			}
		
	        if (this.powerArrowSprite != null) {
	        	this.powerArrowSprite.paint(g);
	        }
	        
        
			
			if (this.playerSprite != null && !playerHit) {
				this.playerSprite.paint(g);
			}
			
			if (this.playerEntrySprite != null) {
				this.playerEntrySprite.paint(g);
			}
			
			
			// Play update, run only while no retry dialog, pause or clear screen is up.
			if(!showDialog && !paused && !needsReset) {
				
				 // Skipped during the entry roll: no aiming ring, flight, hits, time-bar growth,
				 // chain rules or arrow motion until the thrower reaches playerX.
				 if(!playerEntering) {
					 // The ring shows once aiming starts and hides again during the shot; while
					 // visible it sweeps.
					 if(aiming) {
						 this.ringSprite.setVisible(true);
					 }
					 if (shooting) {
						 this.ringSprite.setVisible(false);	 
					 }  
					 if(this.ringSprite.isVisible()) {
					    	// At ringStep 6 the sweep takes 30 frames from 0 to 180 and 30 back.
					    	// The angle is tested after each step, so the direction turns on
					    	// reaching 180 and, on the way down, on reaching 0 or less.
					    	if (ringGoingUp) {
								int ring_x = this.ringSprite.getX();
								int ring_y = this.ringSprite.getY();
								this.ringAngle = this.ringAngle + ringStep;
								if (ringAngle >= 180) {
									ringGoingUp = false;
								}
								// Each frame rotates the untouched ringImage by the total angle,
								// so rounding in rotateImage does not build up from frame to
								// frame; the sprite's position is read first and set again after
								// setImage.
								ringFrameImage = rotateImage(ringImage, ringAngle);
								this.ringSprite.setImage(ringFrameImage, ringFrameImage.getWidth(), ringFrameImage.getHeight());
								this.ringSprite.setPosition(ring_x, ring_y);
							} else {
								if(!ringGoingUp) {
									int ring_x = this.ringSprite.getX();
									int ring_y = this.ringSprite.getY();
									this.ringAngle = this.ringAngle - ringStep;
									ringFrameImage = rotateImage(ringImage, ringAngle);
									this.ringSprite.setImage(ringFrameImage, ringFrameImage.getWidth(), ringFrameImage.getHeight());
									this.ringSprite.setPosition(ring_x, ring_y);
									if (ringAngle <=0) {
										ringGoingUp = true;
									}	
								}
							}	
					 }	 
				 // Once the sprite is more than 10 px above its rest Y, the ring and shadow are
				 // hidden.
				 if(playerSprite.getY()<playerY-10) {
					 ringSprite.setVisible(false); 
					 ballShadowSprite.setVisible(false);
				 }
				// Flight. The sprite is rebuilt from a rescaled tiltedPlayerImage every frame and
				// then placed on an arc: pathY is the baseline, lift raises it by ballDrop times
				// the sine of swingAngle, and swingOffset moves it sideways.
				if (shooting) {
					int player_x = this.playerSprite.getX();
					int player_y = this.playerSprite.getY();
					// A new Sprite replaces playerSprite each frame, at the position read just
					// above. Sizes run 30, 25, 20 after resetGame and stay at 20 from then on.
					this.tiltedPlayerImage = scaleImage(this.tiltedPlayerImage, this.playerWidth, this.playerHeight);
					this.playerSprite = new Sprite(this.tiltedPlayerImage, this.tiltedPlayerImage.getWidth(), this.tiltedPlayerImage.getHeight());
					if (this.playerWidth > 20) {
						this.playerWidth -= 5;
						this.playerHeight -= 5;
					}
					this.playerSprite.setPosition(player_x, player_y);
					// swingAngle rises 10 degrees per frame to 180, so the arc lasts 18 frames; at
					// 90 degrees the sprite is ballDrop px above pathY.
					if (this.swingAngle < 180.0F) {
						this.swingAngle += 10.0F;
					}
					float swingSin = (float)Math.sin(this.swingAngle * Math.PI / 180.0D);
					// Baseline of the arc, midway between the board top and 120 px below the rest
					// Y, plus 2. With the board at 180 and playerY 260, pathY = (180 + 380) / 2 +
					// 2 = 282.
					int pathY=(this.boardSprite.getY() + this.playerY +120)/2;
					pathY =pathY+2;
					
					// the power arrow's height when the shot was fired decides how far the ball flies
					if(this.powerArrowSprite.getY()>260 && this.powerArrowSprite.getY()<288 ) {
						// Bands by arrow Y, where smaller Y is higher: 261 to 287 gives 60, 253 to
						// 260 gives 90, 231 to 252 gives 120, 205 to 230 gives 180, 191 to 204
						// gives 220, 190 or less gives 280. At 288 or more no band matches and
						// ballDrop keeps its earlier value. An arrow at Y 240 gives 120.
						ballDrop=60;
					}
					else if(this.powerArrowSprite.getY()>252 && this.powerArrowSprite.getY()<=260 ) {
						ballDrop=90;
					}
					else if(this.powerArrowSprite.getY()<=252 && this.powerArrowSprite.getY()>230 ) {
							ballDrop=120;
					}
					else if(this.powerArrowSprite.getY()<=230 && this.powerArrowSprite.getY()>204 ) {
						ballDrop=180;
					}
					else if(this.powerArrowSprite.getY()<=204 && this.powerArrowSprite.getY()>190 ) {
						ballDrop=220;
					}
					else if(this.powerArrowSprite.getY()<=190) {
							ballDrop=280;
					}
					
					
					// Height above pathY this frame. With ballDrop 180, swingAngle 30 gives 90 and
					// swingAngle 90 gives 180; at 180 degrees the sine is near 0 and the sprite is
					// back on the baseline.
					int lift = (int)(ballDrop * swingSin);
					// The ring angle at launch picks the drift. At 100 or less the sprite moves
					// left by (180 - 2 * ringAngle) / 18 px per rising frame, so 30 gives about
					// 6.7 px and 90 gives none. Above 100 it moves right by (2 * ringAngle - 90) /
					// 18, so 150 gives about 11.7 px.
					if (ringAngle <= 100) {
						if (lift > 0) {
							this.swingOffset += (180-2*ringAngle)/ 18.0F;
							this.playerSprite.setPosition(this.playerX - (int)this.swingOffset, pathY - lift);
						} else {
							this.playerSprite.setPosition(this.playerSprite.getX(), pathY - lift);
						}
					} else if(ringAngle > 100) {
						if (lift > 0) {
							this.swingOffset += (2*ringAngle -90)/ 18.0F;
							this.playerSprite.setPosition(this.playerX +(int)this.swingOffset, pathY - lift);
						} else {
							this.playerSprite.setPosition(this.playerSprite.getX(), pathY - lift);
						}
					}
					
	

					// A high throw (ballDrop 220 or more) that touches the board after the arc
					// passes 120 degrees is hidden, so it cannot go on to hit balls behind the
					// board.
					boolean hitsBoard = this.playerSprite.collidesWith(this.boardSprite, true);
					if (hitsBoard && this.ballDrop >= 220 && this.swingAngle > 120) {
						 this.playerSprite.setVisible(false);						 
					}
				}
				
				
				
				// While airborne the sprite spins tiltStep degrees per frame; at 360 the angle
				// wraps to 0.
				if (this.shooting) {
					 boolean onTop = this.playerSprite.collidesWith(this.topSprite, true);
					 if(!onTop) {
						 if (this.tiltAngle < 360.0F) {
								int player_x = this.playerSprite.getX();
								int player_y = this.playerSprite.getY();
								this.tiltAngle += this.tiltStep;
								this.tiltedBallImage = rotateImage(this.tiltedPlayerImage, this.tiltAngle);
								// setImage keeps the ball hidden when it has just vanished at the board
								this.playerSprite.setImage(this.tiltedBallImage, this.tiltedBallImage.getWidth(), this.tiltedBallImage.getHeight());
								this.playerSprite.setPosition(player_x, player_y);	
						} else if (tiltAngle >= 360) {
							this.tiltAngle = 0;
						}
					 }
				}
				
				
				 
				 // Touching the ground with the arc finished marks a landing, which stops
				 // playerSprite being painted.
				 if(this.playerSprite.collidesWith(this.topSprite, true)){
					if(swingAngle==180) {
						 playerHit=true;
					}
				}
							 	 
	
	        	// Order matters: checkHits marks and drops balls, animateBalls spins the released
	        	// ones, and checkShotEnd may then reset the thrower for the next throw.
	        	checkHits();
	        	animateBalls();
	         	checkShotEnd();
	         	// Out of shots with balls still left: the dialog opens only if any of balls 0 to 9
	         	// is still above boardY+10. Index 10 is not included in this check.
	         	if(shotsLeft<=0 && ballsRemaining>0  &&( ballSprites[0].getY()<(boardY+10)|| ballSprites[1].getY()<(boardY+10)|| ballSprites[2].getY()<(boardY+10)
	        			|| ballSprites[3].getY()<(boardY+10)|| ballSprites[4].getY()<(boardY+10)
	        			|| ballSprites[5].getY()<(boardY+10)|| ballSprites[6].getY()<(boardY+10)|| ballSprites[7].getY()<(boardY+10)
	        			|| ballSprites[8].getY()<(boardY+10) || ballSprites[9].getY()<(boardY+10)))
	         	{
	         		showDialog = true;
	         	}
	         	
	         	
	         	// dialogSaved stops saveProgress, which rewrites the record store, from running
	         	// more than once per dialog.
	         	if(showDialog && this.dialogSaved==0) {
	         		saveProgress();
	         		this.dialogSaved=1;
	         		
	         	}
	        
	         	
				// showDialog may have been set just above on this frame, so the counter also stops
				// on the frame that opens the dialog.
				if (!showDialog && !paused ) {
					this.frameCounter++;
				}


				 // The cover grows 1 px per 5 frames up to level 12 and per 8 frames after. A 100
				 // px wide yellow bar fills after 500 or 800 frames; reaching lineMax opens the
				 // retry dialog.
				 if(ballsRemaining!=0) {
					 if(this.level<=12) {
						 if(this.frameCounter%5==0) {
							 if(this.lineLength<=this.lineMax) {
								 this.lineLength++;
							 }
						 }
					 }
					 else if(this.level>12) {
						 if(this.frameCounter%8==0) {
							 if(this.lineLength<=this.lineMax) {
								 this.lineLength++;
							 }
						 }
					 }
				 }	
				 
				 // Running out of time opens the retry dialog, which blocks further play updates.
				 if(this.lineLength==this.lineMax) {
					  showDialog = true;
				 }
				 
				 // Marks vanish at a quarter, a half and a half plus a fifth of the bar's width;
				 // with a 120 px bar that is 30, 60 and 84. The equality tests work because
				 // lineLength rises by exactly one.
				 if(this.lineLength==this.barSprite.getWidth()/4) {
					  this.starMarkSprites[0].setVisible(false);
				 }
				 
				 if(this.lineLength==this.barSprite.getWidth()/2) {
					  this.starMarkSprites[1].setVisible(false);
				 }
				 
				 if(this.lineLength==(this.barSprite.getWidth()/2 + this.barSprite.getWidth()/5) ) {
					  this.starMarkSprites[2].setVisible(false);
				 }
				 
				
				 // Chain rules: a ball resting on others is released once the balls under it are.
				 // In level 1, ball 1 sits directly on ball 0, so releasing ball 0 releases ball
				 // 1.
				 if (this.level == 1 || this.level == 9) {
					 if(ballDone[0]) {
						 if(!ballDone[1]) {
							 ballDone[1] = true;	
						 }
					 }
				 }
				
				 if (this.level == 2) {
					 if(ballDone[1]) {
						 if(!ballDone[3]) {
							 ballDone[3] = true;	
						 }
					 }	 
				 }
				 
				 if (this.level == 3) {
					 if(ballDone[0] && ballDone[1]) {
						 if(!ballDone[3]) {
							 ballDone[3] = true;	
						 }
					 }
					 if(ballDone[1] && ballDone[2]) {
						 if(!ballDone[4]) {
							 ballDone[4] = true;	
						 }	 
					 }	
				 }
				 
			
				 
				 if (this.level == 4 || this.level == 8 || this.level == 17) {
					 if(ballDone[0] && ballDone[1]) {
						 if(!ballDone[3]) {
							 ballDone[3] = true;	
						 }
					 }
					 if(ballDone[1] && ballDone[2]) {
						 if(!ballDone[4]) {
							 ballDone[4] = true;	
						 }	 
					 }	
					 
					 if(ballDone[0] && ballDone[1] && ballDone[3]) {
						 if(!ballDone[5]) {
							 ballDone[5] = true;	
						 }
					 }	 
					

					 
					 if(ballDone[1] && ballDone[2] && ballDone[4]) {
						 if(!ballDone[5]) {
							 ballDone[5] = true;	
						 }
					 }
					 
					 
					 
					 // In levels 8 and 17 a bonus sits on ball 5 and is hidden when that ball
					 // goes; in level 4 the bonus is parked off screen anyway.
					 if(ballDone[5]) {
						 addSprite1.setVisible(false);	 
					 }
					
				 }
				
				 
				 if (this.level == 5 || this.level == 10) {
					
					 if(ballDone[0] && ballDone[1]) {
						 if(!ballDone[4]) {
							 ballDone[4] = true;	
						 }	 
					 }
					 if (ballDone[2] && ballDone[3]) {
						 if(!ballDone[5]) {
							 ballDone[5] = true;	
						 }
					 }	
				 }
				
				 if (this.level == 6) {
					 if(ballDone[0] && ballDone[1]) {
						 if(!ballDone[3]) {
							 ballDone[3] = true;	
						 }
					 }
					 if(ballDone[1] && ballDone[2]) {
						 if(!ballDone[4]) {
							 ballDone[4] = true;	
						 }
					 }
				 }
				
				 if (this.level == 7) {
					 if(ballDone[0] && ballDone[1]) {
						 if(!ballDone[4]) {
							 ballDone[4] = true;	
						 }	 
					 }
					 if(ballDone[2] && ballDone[3]) {
						 if(!ballDone[5]) {
							 ballDone[5] = true;	
						 }	 
					 }		
					 // Level 7 bonuses ride balls 4 and 5 and are parked off screen when their
					 // ball is released.
					 if(ballDone[4]) {
						 addSprite1.setPosition(-500, -500);	 
					 }	
					 if(ballDone[5]) {
						 addSprite2.setPosition(-500, -500);
					 }	 
				}
				 
				 if (this.level == 8) {
					 if(ballDone[5]) {
						 addSprite1.setVisible(false);	 
					 }
				 }
			
				 if (this.level == 9) {
					 if(ballDone[2]) {
						 addSprite1.setVisible(false);	 
					 }
					 if(ballDone[3]) {
						 addSprite2.setVisible(false);	 
					 }
				 }
				 
				 if (this.level == 11) {
					 if(ballDone[0] && ballDone[1]) {
						 if(!ballDone[4]) {
							 ballDone[4] = true;	
						 }	 
					 }
					 if(ballDone[1] && ballDone[2]) {
						 if(!ballDone[5]) {
							 ballDone[5] = true;	
						 }	 
					 }	
					 if(ballDone[2] && ballDone[3]) {
						 if(!ballDone[6]) {
							 ballDone[6] = true;	
						 }	 
					 }	
					 if(ballDone[4] && ballDone[5]) {
						 if(!ballDone[7]) {
							 ballDone[7] = true;	
						 }	 
					 }	
					 if(ballDone[5] && ballDone[6]) {
						 if(!ballDone[8]) {
							 ballDone[8] = true;	
						 }	 
					 }	
				 }
					
				 if (this.level == 14) {
					 if(ballDone[0] && ballDone[1]) {
						 if(!ballDone[2]) {
							 ballDone[2] = true;	
						 }	 
					 }
					 if(ballDone[5] && ballDone[6]) {
						 if(!ballDone[7]) {
							 ballDone[7] = true;	
						 }	 
					 }	
					 if(ballDone[6]) {
						 addSprite1.setVisible(false);	 
					 }
				 }
				 
				 // Level 15's first blast sits on ball 1 and is hidden once that ball is released.
				 if (this.level == 15) {
					 if(ballDone[1]) {
						 blastSprite1.setVisible(false);	 
					 }
				 }
				 
				 if (this.level == 16) {
					 if(ballDone[0] && ballDone[1]) {
						 if(!ballDone[4]) {
							 ballDone[4] = true;	
						 }	 
					 }
					 if(ballDone[2] && ballDone[3]) {
						 if(!ballDone[5]) {
							 ballDone[5] = true;	
						 }	 
					 }	
					 if(ballDone[4]) {
						 addSprite1.setVisible(false);	 
					 }
					 if(ballDone[5]) {
						 addSprite2.setVisible(false);	 
					 }
					 if(ballDone[6] && ballDone[7]) {
						 if(!ballDone[8]) {
							 ballDone[8] = true;	
						 }	 
					 }
				 }
				 
				 if (this.level == 17) {
					 if(ballDone[5]) {
						 addSprite1.setVisible(false);	 
					 } 
				 }
				 
				 if (this.level == 18) {
					 if(ballDone[5] && !ballDone[7]) {
						 ballDone[7] = true;	 
					 }
					 if(ballDone[6] && !ballDone[8]) {
						 ballDone[8] = true;	 
					 }
					 if(ballDone[6]) {
						 addSprite1.setVisible(false);	 
					 }
					 if(ballDone[5]) {
						 addSprite2.setVisible(false);	 
					 }	 
				 }
				 
				 if (this.level == 19) {
					 if(ballDone[0] && ballDone[1]) {
						 if(!ballDone[4]) {
							 ballDone[4] = true;	
						 }
					 }
					 if(ballDone[2] && ballDone[3]) {
						 if(!ballDone[5]) {
							 ballDone[5] = true;	
						 }
					 }
					 if(ballDone[7] && !ballDone[8]) {
						 ballDone[8] = true;	 
					 }
					 if(ballDone[9] && !ballDone[10]) {
						 ballDone[10] = true;	 
					 }
					 if(ballDone[7]) {
						 addSprite1.setVisible(false);	 
					 }
					 if(ballDone[9]) {
						 addSprite2.setVisible(false);	 
					 }
				}
				 
				 if (this.level == 20) {
					 if(ballDone[6] && ballDone[8] && !ballDone[7]) {
						 ballDone[7] = true;	 
					 }
					 if(ballDone[5]) {
						 addSprite1.setVisible(false);	 
					 }
					 if(ballDone[7]) {
						 addSprite2.setVisible(false);	 
					 }
					 if(ballDone[0] && !ballDone[1]) {
						 ballDone[1] = true;	 
					 }
					 if(ballDone[1] && !ballDone[2]) {
						 ballDone[2] = true;	 
					 }

					 if(ballDone[0]&&  !ballDone[1]&& !ballDone[2]) {
						 ballDone[1] = true;	 
						 ballDone[2] = true;	
					 }

					 
					 if(ballDone[3] && ballDone[4]) {
						 if(!ballDone[5]) {
							 ballDone[5] = true;	
						 }
					 }
					 if(ballDone[0]) {
						 blastSprite1.setVisible(false);	 
					 }
				 }
				
				// Runs after the chain rules, so balls released above are counted in the same
				// frame once they reach the underlay.
				countBallHits();
			
				// The power arrow bobs between the top of gaugeSprite and 5 px above its bottom, moving
				// arrowStep px per frame. It freezes while aiming, so its height when fire is
				// pressed sets ballDrop.
				if(!aiming) {
					if (this.arrowGoingUp) {
						this.powerArrowSprite.move(0, -this.arrowStep);
					}
					if (this.arrowGoingDown) {
						this.powerArrowSprite.move(0, this.arrowStep);
					}
					if (this.powerArrowSprite.getY() <= this.gaugeSprite.getY()) {
						this.arrowGoingUp = false;
						this.arrowGoingDown = true;
					}
					if (this.powerArrowSprite.getY() >= this.gaugeSprite.getY() + this.gaugeSprite.getHeight()-5) {
						this.arrowGoingUp = true;
						this.arrowGoingDown = false;
					}
				}
					 
					 
				// Star awards for worlds 1 and 2, one block per stage at hitCounts[selectedLevel *
				// 5 + selectedStage]. Once every ball is scored during a shot, all marks visible
				// gives 3, only mark 0 gone gives 2, marks 0 and 1 gone gives 1. With all marks
				// gone no branch matches and the entry keeps its value; awardStarsWorld3 and
				// awardStarsWorld4 do the same for indexes 10 to 19.
				if(this.ballsRemaining==0 && hitCounts[0]<3) {	
					if(shooting && selectedLevel==0 && selectedStage==0) {
							 if(!starMarkSprites[0].isVisible() && !starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[0]=1;
								 
							 }
							 else if(!starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[0]=2;
								 
							 }
							 else if(starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[0]=3;
				
							 }	  
					}
				}	 
				
				if(this.ballsRemaining==0 && hitCounts[1]<3) {	
					if(shooting && selectedLevel==0 && selectedStage==1) {
							 if(!starMarkSprites[0].isVisible() && !starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[1]=1;
							 }
							 else if(!starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[1]=2;
								 
							 }
							 else if(starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[1]=3;
							 }	  
					}
				}
				
				if(this.ballsRemaining==0 && hitCounts[2]<3) {	
					if(shooting && selectedLevel==0 && selectedStage==2) {
							 if(!starMarkSprites[0].isVisible() && !starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[2]=1;
							 }
							 else if(!starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[2]=2;
								 
							 }
							 else if(starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[2]=3;
							 }	  
					}
				}
				
				if(this.ballsRemaining==0 && hitCounts[3]<3) {	
					if(shooting && selectedLevel==0 && selectedStage==3) {
							 if(!starMarkSprites[0].isVisible() && !starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[3]=1;
							 }
							 else if(!starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[3]=2;
								 
							 }
							 else if(starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[3]=3;
							 }	  
					}
				}
				
				if(this.ballsRemaining==0 && hitCounts[4]<3) {	
					if(shooting && selectedLevel==0 && selectedStage==4) {
							 if(!starMarkSprites[0].isVisible() && !starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[4]=1;
							 }
							 else if(!starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[4]=2;
								 
							 }
							 else if(starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[4]=3;
							 }	  
					}
				}
				
				if(this.ballsRemaining==0 && hitCounts[5]<6) {	
					if(shooting && selectedLevel==1 && selectedStage==0) {
							 if(!starMarkSprites[0].isVisible() && !starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[5]=1;
							 }
							 else if(!starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[5]=2;
								 
							 }
							 else if(starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[5]=3;
							 }	  
					}
				}
				
				if(this.ballsRemaining==0 && hitCounts[6]<3) {	
					if(shooting && selectedLevel==1 && selectedStage==1) {
							 if(!starMarkSprites[0].isVisible() && !starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[6]=1;
							 }
							 else if(!starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[6]=2;
								 
							 }
							 else if(starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[6]=3;
							 }	  
					}
				}
				
				if(this.ballsRemaining==0 && hitCounts[7]<3) {	
					if(shooting && selectedLevel==1 && selectedStage==2) {
							 if(!starMarkSprites[0].isVisible() && !starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[7]=1;
							 }
							 else if(!starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[7]=2;
								 
							 }
							 else if(starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[7]=3;
							 }	  
					}
				}
				
				if(this.ballsRemaining==0 && hitCounts[8]<3) {	
					if(shooting && selectedLevel==1 && selectedStage==3) {
							 if(!starMarkSprites[0].isVisible() && !starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[8]=1;
							 }
							 else if(!starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[8]=2;
								 
							 }
							 else if(starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[8]=3;
							 }	  
					}
				}
				
				if(this.ballsRemaining==0 && hitCounts[9]<3) {	
					if(shooting && selectedLevel==1 && selectedStage==4) {
							 if(!starMarkSprites[0].isVisible() && !starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[9]=1;
							 }
							 else if(!starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[9]=2;
								 
							 }
							 else if(starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[9]=3;
							 }	  
					}
				}

				// Worlds 3 and 4 use the same rule; updateStarTotals then refreshes the per-world
				// sums used by the locks.
				awardStarsWorld3();
				awardStarsWorld4();		 
				updateStarTotals();

				 }
			
			// Counts frames since the reset; the entry roll begins on the third.
			idleCounter++;
			if(idleCounter>2 && playerEntering ) {
				  // playerAngle falls 15 degrees per frame, and each frame the entry sprite gets a
				  // newly rotated copy of playerImage at its old position.
				  if (playerAngle< 360) {
					    int entry_x = this.playerEntrySprite.getX();
						int entry_y = this.playerEntrySprite.getY();
						this.playerAngle -= 15;
						this.rotatedPlayerImage = rotateImage(this.playerImage, this.playerAngle);
						this.playerEntrySprite .setImage(this.rotatedPlayerImage, this.rotatedPlayerImage.getWidth(), this.rotatedPlayerImage.getHeight());
						this.playerEntrySprite.setPosition(entry_x, entry_y);	
				} else if (playerAngle>=360) {
					this.playerAngle = 0;
				}
				// Moves 25 px per frame while that step would not pass playerX. A remainder under
				// 25 px snaps into place.
				if(this.playerEntrySprite.getX()-25>=playerX) {
					 this.playerEntrySprite.move(-25, 0);
				}
				// With exitX 220 and playerX 105 the sprite moves 220, 195, 170, 145, 120; 120 -
				// 25 is below 105, so it stops moving, and 120 is under 130, so it snaps to 105.
				if(this.playerEntrySprite.getX()<playerX +25) {
					this.playerEntrySprite.setPosition(playerX, playerY) ;
				}
				
				// Arrival ends the entry: the real thrower and its shadow appear, and the entry
				// sprite returns to exitX ready for the next throw.
				if(this.playerEntrySprite.getX()==playerX) {
					playerEntering = false;
					playerSprite.setVisible(true);
				    this.playerEntrySprite.setPosition(exitX, playerY);
				    ballShadowSprite.setVisible(true);
			
				}
			}
			
			// With fewer than two throws left there is no next thrower to show waiting once the
			// current one has arrived.
			if(shotsLeft<2 && !playerEntering) {
				playerEntrySprite.setVisible(false);
			}
			}

			// The new-high-score text needs a non-zero best to beat, and flashes for 50 frames in
			// a fresh random colour each frame; Math.abs of nextInt() % 255 gives 0 to 254.
			if(!showDialog && !paused && !needsReset) {
				if(this.points > this.bestScore && this.bestScore != 0 && !this.newHighScore) {
					this.newHighScore = true;
				}
				if(this.newHighScore && this.highScoreTicks >= 0 && this.highScoreTicks < 50) {
					this.highScoreTicks++;
					screenGraphics.setFont(textFont);
					screenGraphics.setColor(Math.abs(this.random.nextInt() % 255), Math.abs(this.random.nextInt() % 255), Math.abs(this.random.nextInt() % 255));
					screenGraphics.drawString(texts[2], this.getWidth()/2, this.getHeight()/2, Graphics.BASELINE|Graphics.HCENTER);
				}
			}

			g.setFont(headFont);
			g.setColor(16777215);
			// Points next to the score icon; the throws left are drawn over the resting thrower
			// only.
			g.drawString(" " + this.points, scoreX + scoreSprite.getWidth() + 9, scoreY, Graphics.TOP|Graphics.HCENTER);
			g.setFont(headFont);
			g.setColor(16711680);
			if(!shooting && playerSprite.isVisible()) {
				g.drawString(" " + shotsLeft, playerSprite.getX() + playerSprite.getWidth()/2 - 2, playerSprite.getY() + playerSprite.getHeight()/4, Graphics.TOP|Graphics.HCENTER);
			}
			
		} catch (Exception e) {
			
		}
        if (this.showDialog) {
            this.drawRetryDialog(g);
        }	

		// Runs after painting, even during dialogs; it counts tickCounter once every ball is
		// scored.
		this.updateProgressCheck();
		
		// More than 15 frames after the clear, the clear screen takes over, so it first shows on
		// the 16th.
		if (this.tickCounter > 15) {
			this.needsReset = true;
		}
        
		if (this.needsReset) {
			this.drawClearScreen(g);	
			// clearSoundPlayed makes the jingle play only once per clear screen. resetGame sets it
			// back to 0.
			if(this.clearSoundPlayed == 0) {
				   // The hit sound is stopped as the jingle starts.
				   this.playLevelUp();
				   this.clearSoundPlayed = 1;
				   this.stopHit();
			   }  
		}
		
       // The pause overlay needs both pause flags and no resume screen, dialog or clear screen.
       if(this.playerPaused && this.paused && !this.wasHidden && !this.showDialog && !this.needsReset) {
	        this.drawPauseOverlay(g);
        }
		
        if (this.wasHidden) {
            this.drawResumeScreen(g);
        }
        
        // The home button is drawn in the bottom-right corner while a dialog, clear screen or
        // pause is up.
        if (this.homeSprite != null && (this.showDialog || this.needsReset || this.paused)) {
            this.homeSprite.setPosition(this.getWidth() - this.homeSprite.getWidth(), this.getHeight() - this.homeSprite.getHeight());
            this.homeSprite.paint(g);
        }
        
    	// The pause button sits bottom-left and is hidden behind the resume screen and during the
    	// clear screen.
    	if(this.pauseButton!=null && !wasHidden && !this.needsReset) {
    		this.pauseButton.setVisible(true);
    		this.pauseButton.setPosition(0 ,this.getHeight()-this.pauseButton.getHeight());
    		this.pauseButton.paint(g);
    	}else if(this.pauseButton!=null){
    		this.pauseButton.setVisible(false);
    	}
        
 	   
    	 // The retry button is drawn at the pause button's spot, over it, while the dialog is up.
    	 if(this.showDialog  && !wasHidden) {
    		 this.retrySprite.setPosition(0, this.getHeight()- this.pauseButton.getHeight()); 
    		 this.retrySprite.paint(g);
    	 }
	   
	}

    /**
     * Lays out the four world buttons in a 2x2 grid. A lock is placed over worlds 2 to 4 while the
     * previous world has fewer than 15 stars. worldLockedTicks is cleared so the locked-world
     * message is hidden.
     */
    public final void layoutWorldSelect() {
      	 // Clearing the timer hides any locked-world message left from an earlier visit.
      	 this.worldLockedTicks=0;
      	 try {
      		 unlockImage = Image.createImage("/unlock.png");
      		 lockImage = Image.createImage("/lock.png");
      	 }catch(Exception e) {
      		 e.printStackTrace();
      	 }
      	 
         for(int i=0;i<unlockSprites.length;i++) {
        	 if(unlockSprites[i]!=null) {
	   		   	// Button positions: (0, 50), (120, 50), (0, 150) and (120, 150).
	   		   	unlockSprites[0].setPosition(0, 50);
	   		   	unlockSprites[1].setPosition(120, 50);
	   		   	unlockSprites[2].setPosition(0, 150);
	   		   	unlockSprites[3].setPosition(120, 150);
        	 }
	   		  
	   		 if(i<3 && lockSprites[i]!=null) {
	   		   // Each lock goes over the button of the world after the one whose star total is
	   		   // short of 15; lock 0 covers world 2's button.
	   		   if(unlockCounts[0]<15) {
	    		 lockSprites[0].setPosition(unlockSprites[1].getX(), unlockSprites[1].getY());
	   		   }
	   		   
	   		   if(unlockCounts[1]<15) {
		    		  lockSprites[1].setPosition(unlockSprites[2].getX(), unlockSprites[2].getY());
		   	   }
	   		   
	   		   if(unlockCounts[2]<15) {
		    		  lockSprites[2].setPosition(unlockSprites[3].getX(), unlockSprites[3].getY());
		   	   }
           }
	   		 
	   		 // The highlight follows selectedLevel, which is the world index here.
	   		 if(selectSprite!=null && i==this.selectedLevel) {
	   			selectSprite.setPosition(unlockSprites[i].getX(), unlockSprites[i].getY());
	   		 }  		 
         }

    }
    
	/**
	 * Paints world select: the background image loaded fresh on each call, the four world buttons
	 * with the highlight, three locks, stage ranges, star totals and the locked-world message. A
	 * lock whose world has 15 stars is moved to -500,-500 after painting, so it disappears from
	 * the next frame on.
	 */
	public final void drawLevelSelect(Graphics g) {
		 g.setColor(0);
		 g.fillRect(0, 0, this.getWidth(), this.getHeight());
		 try {
			 Image background = Image.createImage("/bg.png");
			 g.drawImage(background, this.getWidth()/2, this.getHeight()/2, Graphics.VCENTER|Graphics.HCENTER);
		 } catch (Exception e) {
			 e.printStackTrace();
		 }	 
		 
		 for(int i=0;i<unlockSprites.length;i++) {
			   if(unlockSprites[i]!=null) {
				   unlockSprites[i].paint(g);
			   }
			    
			   // selectSprite is painted on every pass of the loop, at the position it has at that
			   // moment.
			   if(i==this.selectedLevel) {
				  this.selectSprite.setPosition(unlockSprites[i].getX(), unlockSprites[i].getY());
			   }
			   
			   selectSprite.paint(g);	 
		 }
		 
	   	 lockSprites[0].paint(g);
		 lockSprites[1].paint(g);
		 lockSprites[2].paint(g);
		 
		 if(unlockCounts[0]>=15) {
			 lockSprites[0].setPosition(-500, -500);
		 }
		 
		 if(unlockCounts[1]>=15) {
			 lockSprites[1].setPosition(-500, -500);
		 }
		 
		 if(unlockCounts[2]>=15) {
			 lockSprites[2].setPosition(-500, -500);
		 }
		 
		 // Recomputed before the totals below are drawn.
		 updateStarTotals();
		 
		 g.setFont(this.textFont);
		 g.setColor(this.textColor);

		 g.drawString("1 - 5", unlockSprites[0].getX()+unlockSprites[0].getWidth()/2, unlockSprites[0].getY()+unlockSprites[0].getHeight()/8, Graphics.TOP|Graphics.HCENTER);
		 g.drawString("6 - 10", unlockSprites[1].getX()+unlockSprites[1].getWidth()/2, unlockSprites[1].getY()+unlockSprites[1].getHeight()/8, Graphics.TOP|Graphics.HCENTER);
		 g.drawString("11 - 15", unlockSprites[2].getX()+unlockSprites[2].getWidth()/2, unlockSprites[2].getY()+unlockSprites[2].getHeight()/8, Graphics.TOP|Graphics.HCENTER);
		 g.drawString("16 - 20", unlockSprites[3].getX()+unlockSprites[3].getWidth()/2, unlockSprites[3].getY()+unlockSprites[3].getHeight()/8, Graphics.TOP|Graphics.HCENTER);
		 
		 try {
			 g.drawImage(Image.createImage("/bigstar.png"), unlockSprites[0].getX()+unlockSprites[0].getWidth()/4, unlockSprites[0].getY()+unlockSprites[0].getHeight()/2-5, Graphics.VCENTER|Graphics.HCENTER);
			 g.drawImage(Image.createImage("/bigstar.png"), unlockSprites[1].getX()+unlockSprites[1].getWidth()/4, unlockSprites[1].getY()+unlockSprites[1].getHeight()/2-5, Graphics.VCENTER|Graphics.HCENTER);
			 g.drawImage(Image.createImage("/bigstar.png"), unlockSprites[2].getX()+unlockSprites[2].getWidth()/4, unlockSprites[2].getY()+unlockSprites[2].getHeight()/2-5, Graphics.VCENTER|Graphics.HCENTER);
			 g.drawImage(Image.createImage("/bigstar.png"), unlockSprites[3].getX()+unlockSprites[3].getWidth()/4, unlockSprites[3].getY()+unlockSprites[3].getHeight()/2-5, Graphics.VCENTER|Graphics.HCENTER);
		 } catch (Exception e) {
			 e.printStackTrace();
		 }	 
		 
		 g.setFont(this.subFont);
		 g.setColor(16765952);
		 // Stars earned per world out of 15, five stages of three stars each.
		 g.drawString("15/ "+this.unlockCounts[0], unlockSprites[0].getX()+unlockSprites[0].getWidth()/2 +10, unlockSprites[0].getY()+unlockSprites[0].getHeight()/2 -15, Graphics.TOP|Graphics.HCENTER);
		 g.drawString("15/ "+this.unlockCounts[1], unlockSprites[1].getX()+unlockSprites[1].getWidth()/2 +10, unlockSprites[1].getY()+unlockSprites[1].getHeight()/2 -15, Graphics.TOP|Graphics.HCENTER);
		 g.drawString("15/ "+this.unlockCounts[2], unlockSprites[2].getX()+unlockSprites[2].getWidth()/2 +10, unlockSprites[2].getY()+unlockSprites[2].getHeight()/2 -15, Graphics.TOP|Graphics.HCENTER);
		 g.drawString("15/ "+this.unlockCounts[3], unlockSprites[3].getX()+unlockSprites[3].getWidth()/2 +10, unlockSprites[3].getY()+unlockSprites[3].getHeight()/2 -15, Graphics.TOP|Graphics.HCENTER);
		 
		 // worldLockedTicks works as a message timer. handleWorldKey sets it to 1, it then counts up
		 // each frame, and the message shows while it is between 1 and 29.
		 if(this.worldLockedTicks>0) {
			 // Advances only once handleWorldKey has started it, and returns to 0 after 30.
			 this.worldLockedTicks++;
		 }	 
		 if(this.worldLockedTicks>30) {
			this.worldLockedTicks=0;
		 }
		 
		 if(this.worldLockedTicks<30 && this.worldLockedTicks>0) { 
			drawTextBlock(g, texts[18], this.subFont, this.getWidth()/2 ,270, (this.getHeight()/10 +20),  this.textColor, Graphics.TOP| Graphics.HCENTER);
		 }
		

       g.drawImage(cornerImage, this.getWidth(), this.getHeight(), Graphics.RIGHT|Graphics.BOTTOM);
	}
	

	/**
	 * The Y of the star row, 38 px below box id.
	 */
	private int starRowY(int id) {

		return boxSprites[id].getY() + 38;
	
	}
	
    /**
     * Lays out five stage boxes: two on the top row, one in the middle, two at the bottom. Each
     * box gets three star slots at +11, +35 and +59 px, and every box except the first starts
     * locked. stageLockedTicks is cleared so the locked-stage message is hidden.
     */
    public final void layoutStageSelect() {
    	 this.stageLockedTicks=0;
    	// Gap between the two top boxes: a twentieth of the width, 12 px on a 240 px screen. The
    	// first box ends at the screen's middle.
    	int gap=this.getWidth()/20;
		boxSprites[0].setPosition(this.getWidth()/2-boxSprites[0].getWidth(), this.getHeight()/6);
		boxSprites[1].setPosition(boxSprites[0].getX()+(boxSprites[0].getWidth() + gap), this.getHeight()/6);
		
		boxSprites[2].setPosition(this.getWidth()/3, this.getHeight()/2-30);
	    boxSprites[3].setPosition(boxSprites[0].getX(), boxSprites[2].getY()+70);
	    boxSprites[4].setPosition(boxSprites[1].getX(), boxSprites[2].getY()+70);
    
	    // Every small star starts hidden, so showEarnedStars decides what shows; box 0 is
	    // uncovered and boxes 1 to 4 covered.
	    for(int i=0;i<starSprites.length;i++) {
	       starSprites[i].setVisible(false);
	       if(i<lockedSprites.length) {
	    	   lockedSprites[i].setPosition(boxSprites[i].getX(), boxSprites[i].getY());
	    	   if(i==0) {
	    		   lockedSprites[i].setVisible(false);
	    	   }
	    	   else {
	    		   lockedSprites[i].setVisible(true); 
	    	   }
	    	
	       }
	       
	       if(boxSelectSprite!=null && i<boxSprites.length && i==this.selectedStage) {
    		   boxSelectSprite.setPosition(boxSprites[i].getX(), boxSprites[i].getY());    
				}
	       
	    }

	   // Star slots per box sit 11, 35 and 59 px from the box's left edge.
	   starSprites[0].setPosition(boxSprites[0].getX()+11, starRowY(0));
	   starSprites[1].setPosition(boxSprites[0].getX()+35, starRowY(0));
	   starSprites[2].setPosition(boxSprites[0].getX()+59, starRowY(0));
	   
	   starSprites[3].setPosition(boxSprites[1].getX()+11, starRowY(1));
	   starSprites[4].setPosition(boxSprites[1].getX()+35, starRowY(1));
	   starSprites[5].setPosition(boxSprites[1].getX()+59, starRowY(1));
	   
	   starSprites[6].setPosition(boxSprites[2].getX()+11, starRowY(2));
	   starSprites[7].setPosition(boxSprites[2].getX()+35,starRowY(2));
	   starSprites[8].setPosition(boxSprites[2].getX()+59, starRowY(2));
	   
	   starSprites[9].setPosition(boxSprites[3].getX()+11, starRowY(3));
	   starSprites[10].setPosition(boxSprites[3].getX()+35, starRowY(3));
	   starSprites[11].setPosition(boxSprites[3].getX()+59, starRowY(3));
	
	   starSprites[12].setPosition(boxSprites[4].getX()+11,starRowY(4));
	   starSprites[13].setPosition(boxSprites[4].getX()+35,starRowY(4));
	   starSprites[14].setPosition(boxSprites[4].getX()+59, starRowY(4));
	   	 	   		  
    }
    
    
	/**
	 * Paints stage select: the background image loaded fresh on each call, the highlight, five
	 * boxes with stage numbers, lock covers and star rows, then the locked-stage message. Each
	 * pass recovers boxes 1 to 4 and showLockRow reopens the completed ones, so the number labels
	 * read the state left by the previous pass.
	 */
	public final void drawStageSelect(Graphics g) {
 		 g.setColor(0);
		 g.fillRect(0, 0, this.getWidth(), this.getHeight());
		 try {
			 Image background = Image.createImage("/bg.png");
			 g.drawImage(background, this.getWidth()/2, this.getHeight()/2, Graphics.VCENTER|Graphics.HCENTER);
		 } catch (Exception e) {
			 e.printStackTrace();
		 }	 
		 
		 if(this.boxSelectSprite!=null) {
 			 boxSelectSprite.paint(g);	 
 		 }

			for(int i=0;i<starSprites.length;i++) {
				 
				if(i<5) {
					if(boxSprites[i]!=null) {
						boxSprites[i].paint(g);
					} 	
				}  
				 
				 if(i==this.selectedStage) {
					  boxSelectSprite.setPosition(boxSprites[i].getX(), boxSprites[i].getY());
				 }
				 
				 if(i<5) {
					 g.setFont(this.headFont);
					 g.setColor(16765952);
					 
					 // A stage number shows only on an open box; the number is world * 5 + i + 1,
					 // so box 2 of world index 1 shows 8.
					 if(!lockedSprites[i].isVisible()) {
						 if(this.selectedLevel==0) {
							  g.drawString(" "+(i+1), lockedSprites[i].getX()+lockedSprites[i].getWidth()/2, lockedSprites[i].getY()+lockedSprites[i].getHeight()/6, Graphics.TOP|Graphics.HCENTER);	 
						 }else if(this.selectedLevel==1) {
							  g.drawString(" "+(i+6), lockedSprites[i].getX()+lockedSprites[i].getWidth()/2, lockedSprites[i].getY()+lockedSprites[i].getHeight()/6, Graphics.TOP|Graphics.HCENTER);	 
						 }else if(this.selectedLevel==2) {
							  g.drawString(" "+(i+11), lockedSprites[i].getX()+lockedSprites[i].getWidth()/2, lockedSprites[i].getY()+lockedSprites[i].getHeight()/6, Graphics.TOP|Graphics.HCENTER);	
						 }else if(this.selectedLevel==3) {
							  g.drawString(" "+(i+16), lockedSprites[i].getX()+lockedSprites[i].getWidth()/2, lockedSprites[i].getY()+lockedSprites[i].getHeight()/6, Graphics.TOP|Graphics.HCENTER);	
						 }
						
					 }
					 if(lockedSprites[i]!=null) {
					    	lockedSprites[i].paint(g);
					 }
					 
				     // Boxes 1 to 4 are covered again here and showLockRow then uncovers those
				     // whose previous stage is complete.
				     if(i==0) {
				    	 lockedSprites[i].setVisible(false);
				     }
				     else{
				    	 lockedSprites[i].setVisible(true); 
				     }	
					
				     // The row start is selectedLevel * 5, the world's first stage in
				     // unlockedStages.
				     if(this.selectedLevel==0) {
				    	 this.showLockRow(0);
				     }
				     else if(this.selectedLevel==1) {
				    	 this.showLockRow(5);
				     }else if(this.selectedLevel==2) {
				    	 this.showLockRow(10);
				     }else if(this.selectedLevel==3) {
				    	 this.showLockRow(15);
				     }
				     
				 }
				 
				if(starSprites[i]!=null) { 
					starSprites[i].paint(g);
				}
					 
				 // The argument is the index of the world's first stage in stars.
				 if(this.selectedLevel==0 ) {
					 this.showEarnedStars(0);
				 }
				 else if(this.selectedLevel==1) {
					 this.showEarnedStars(5);
				 }
				 else if(this.selectedLevel==2 ) {
					 this.showEarnedStars(10);
				 }else if(this.selectedLevel==3) {
					 this.showEarnedStars(15);
				 }	
				 
			}

			// Same timer as the world screen: started at 1 by handleStageKey, shown while between
			// 1 and 29, reset after 30.
			if(this.stageLockedTicks>0) {
				this.stageLockedTicks++;
			}
			
			if(this.stageLockedTicks>30) {
				this.stageLockedTicks=0;
			}
			
			if(this.stageLockedTicks<30 && this.stageLockedTicks>0) {
				drawTextBlock(g, texts[13], this.subFont, this.getWidth()/2 ,270, (this.getHeight()/10 +20),  this.textColor, Graphics.TOP| Graphics.HCENTER);
		    }
			 
			g.drawImage(cornerImage, this.getWidth(), this.getHeight(), Graphics.RIGHT|Graphics.BOTTOM);
	}	
	
	
	/**
	 * Marks balls hit by the flying sprite, collects bonuses and moves released balls down. Throws
	 * with ballDrop 120 or 180 reach the lower balls and count only while the sprite is above the
	 * board top. Throws with 220 or 280 reach balls above the upper panel and count only while the
	 * sprite is above it. Throws with ballDrop 60 or 90 mark no ball here.
	 */
	private  void checkHits() {
		for (int i = 0; i < ballSprites.length; i++) {	
			// At 180 any ball can be hit; at 120 only balls whose Y is below the upper panel's
			// bottom.
			if(ballDrop==180 ||(ballDrop==120 && ballSprites[i].getY()>panelSprite2.getY() +panelSprite2.getHeight())) {
				// collidesWith with true compares opaque pixels, and reports nothing when either
				// sprite is invisible.
				if(playerSprite.collidesWith(ballSprites[i], true) && playerSprite.getY()<boardSprite.getY()) {
						ballDone[i]=true;
				}
				// Runs on every ball pass; checkBlasts loops over all balls itself.
				checkBlasts();
				
				// A bonus counts only when the sprite touches both it and a released ball at
				// exactly its X, which is why positionBalls puts bonuses at a ball's X. Hiding it
				// afterwards stops a second count, since hidden sprites do not collide.
				if(playerSprite.collidesWith(this.addSprite1, true) && playerSprite.collidesWith(ballSprites[i], true) && addSprite1.getX() == ballSprites[i].getX()) {
					if(ballDone[i]) {
						this.addSprite1.setVisible(false);
						screenGraphics.setFont(headFont);
						screenGraphics.setColor(1622552);
						screenGraphics.drawString(" +1 ", addSprite1.getX() ,addSprite1.getY() - addSprite1.getHeight()/4, Graphics.TOP|Graphics.HCENTER);
						// The "+1" is drawn straight onto screenGraphics for this frame only.
						shotsLeft++;
					}	
				}
				
				
				if(playerSprite.collidesWith(this.addSprite2, true) && playerSprite.collidesWith(ballSprites[i], true) && addSprite2.getX() == ballSprites[i].getX()) {
					if(ballDone[i]) {
						this.addSprite2.setVisible(false);
						screenGraphics.setFont(headFont);
						screenGraphics.setColor(1622552);
						screenGraphics.drawString(" +1 ", addSprite2.getX() ,addSprite2.getY() - addSprite2.getHeight()/4, Graphics.TOP|Graphics.HCENTER);
						shotsLeft++;
					}	
				}	
	
			}
			
			
			// At 220 any ball can be hit; at 280 only balls whose Y is above the upper panel's
			// top.
			if(ballDrop==220 || (ballDrop==280&& ballSprites[i].getY()<panelSprite2.getY() )) {
				if(playerSprite.collidesWith(ballSprites[i], true) && playerSprite.getY()<panelSprite2.getY()) {
						ballDone[i]=true;			
				}
				checkBlasts();
				
				if(playerSprite.collidesWith(this.addSprite1, true) && playerSprite.collidesWith(ballSprites[i], true) && this.addSprite1.getX() == ballSprites[i].getX()) {
					if(ballDone[i]) {
						this.addSprite1.setVisible(false);
						screenGraphics.setFont(headFont);
						screenGraphics.setColor(1622552);
						screenGraphics.drawString(" +1 ", addSprite1.getX() ,addSprite1.getY() -addSprite1.getHeight()/4, Graphics.TOP|Graphics.HCENTER);
						shotsLeft++;
					}	
				}
				
				
				if(playerSprite.collidesWith(this.addSprite2, true) && playerSprite.collidesWith(ballSprites[i], true) && this.addSprite2.getX() == ballSprites[i].getX()) {
					if(ballDone[i]) {
						this.addSprite2.setVisible(false);
						screenGraphics.setFont(headFont);
						screenGraphics.setColor(1622552);
						screenGraphics.drawString(" +1 ", addSprite2.getX() ,addSprite2.getY() - addSprite2.getHeight()/4, Graphics.TOP|Graphics.HCENTER);
						shotsLeft++;
					}	
				}
				
			
			}
			
			// A released ball falls ballStep px per frame until it is 20 px below the screen.
			// hitSoundPlayed makes the sound play once per shot; handleKey sets it back to 0.
			if(ballDone[i]) {
				if (ballSprites[i].getY() < this.getHeight() + 20) {
					ballSprites[i].move( 0, ballStep);
					// Even balls spin to positive angles and odd ones to negative, so the sound
					// threshold is checked with the matching sign.
					if (i % 2 == 0) {
						if (ballRotations[i] > 5 && hitSoundPlayed==0) {
							this.playHit();
							hitSoundPlayed=1;
						}
					} else if (i % 2 != 0) {
						if (ballRotations[i] < -5 && hitSoundPlayed==0) {
							this.playHit();
							hitSoundPlayed=1;
						}
					}
				}
			}
			
		}	
		System.out.println(aiming);
	}
	
	

    /**
     * Handles blast triggers. A blast fires when the ball touches both it and a ball at exactly the
     * same X. Each blast then releases a fixed group of balls for the current level.
     */
    private  void checkBlasts() {
		
		// A blast fires when the sprite touches both it and a ball at exactly its X; the flag then
		// stays set until resetGame.
		for(int i=0;i<ballSprites.length;i++) {			
				if (playerSprite.collidesWith(blastSprite1, true) && playerSprite.collidesWith(ballSprites[i], true) && this.blastSprite1.getX() == ballSprites[i].getX()) {
					blastFired[0]=true;
				}
				if (playerSprite.collidesWith(blastSprite2, true) && playerSprite.collidesWith(ballSprites[i], true) && this.blastSprite2.getX() == ballSprites[i].getX()) {
					blastFired[1]=true;
				}
				if (playerSprite.collidesWith(blastSprite3, true) && playerSprite.collidesWith(ballSprites[i], true) && this.blastSprite3.getX() == ballSprites[i].getX()) {
					blastFired[2]=true;
				}	
		}
		

		
		if(blastFired[0]) {
			// Switches to the 5 by 2 sheet, giving 10 frames; the sprite is hidden when frame 9
			// shows.
			this.blastSprite1.setImage(bombAnimImage,bombAnimImage.getWidth()/5,bombAnimImage.getHeight()/2  );
			if(this.blastSprite1.getFrame()==9) {
				this.blastSprite1.setVisible(false);
			}
			
			// The first blast releases the group listed for the level; in level 9, for example, it
			// releases the centre column, balls 0 and 1.
			if(this.level==8) {
				ballDone[0]=true;
				ballDone[1]=true;
				ballDone[2]=true;
				ballDone[3]=true;
				ballDone[4]=true;
				ballDone[5]=true;
			}
			else if(this.level==9) {
				ballDone[0]=true;
				ballDone[1]=true;
			}
			
			else if(this.level==10) {
				ballDone[0]=true;
				ballDone[1]=true;
				ballDone[4]=true; 
			}
			
			else if(this.level==6) {
				ballDone[0]=true;
				ballDone[1]=true;
				ballDone[2]=true;
				ballDone[3]=true;
				ballDone[4]=true;
				ballDone[5]=true; 
			}	
			else if(this.level==12) {
				ballDone[0]=true;
				ballDone[1]=true;
				ballDone[2]=true;
				ballDone[3]=true;
				ballDone[4]=true;
				ballDone[5]=true; 
			}
			else if(this.level==17) {
				// In levels 17 and 16 the first blast also removes the first bonus.
				this.addSprite1.setVisible(false);
				ballDone[0]=true;
				ballDone[1]=true;
				ballDone[2]=true;
				ballDone[3]=true;
				ballDone[4]=true;
				ballDone[5]=true; 
			}
			else if(this.level==13 || this.level==18 || this.level==20) {
				ballDone[0]=true;
				ballDone[1]=true;
				ballDone[2]=true; 
			}
			else if(this.level==15) {
				ballDone[0]=true;
				ballDone[1]=true;
				ballDone[2]=true;
				ballDone[3]=true;
				ballDone[4]=true;
			}
			else if(this.level==16) {
				this.addSprite1.setVisible(false);
				ballDone[0]=true;
				ballDone[1]=true;
				ballDone[4]=true;
			}
			
			else if(this.level==19) {
				ballDone[0]=true;
				ballDone[1]=true;
				ballDone[4]=true;
			}
	
		}

		if(blastFired[1]) {
			// The second blast releases a group for levels 9, 10, 15, 16, 19 and 20; in the other
			// levels its flag changes nothing here but the animation.
			this.blastSprite2.setImage(bombAnimImage,bombAnimImage.getWidth()/5,bombAnimImage.getHeight()/2  );
			if(this.blastSprite2.getFrame()==9) {
				this.blastSprite2.setVisible(false);
			}
			
			if(this.level==9) {
				ballDone[2]=true;
				ballDone[3]=true;
				ballDone[5]=true;
			}
			
				
			 if(this.level==10) {	
			   	ballDone[2]=true;
				ballDone[3]=true;
				ballDone[5]=true;
			}
			else if(this.level==15) {
				ballDone[5]=true;
				ballDone[6]=true;
			}
			else if(this.level==19) {
				ballDone[2]=true;
				ballDone[3]=true;
				ballDone[5]=true;
			}
             else if(this.level==16) {
				this.addSprite2.setVisible(false);
				ballDone[2]=true;
				ballDone[3]=true;
				ballDone[5]=true;
			}
             else if(this.level==20) {
            	this.addSprite1.setVisible(false);
 				ballDone[3]=true;
 				ballDone[4]=true;
 				ballDone[5]=true;
 			}
		}
		
		if(blastFired[2]) {
			this.blastSprite3.setImage(bombAnimImage,bombAnimImage.getWidth()/5,bombAnimImage.getHeight()/2  );
			if(this.blastSprite3.getFrame()==9) {
				this.blastSprite3.setVisible(false);
			}
			
			if(this.level==19) {
				// Only level 19 uses a third blast; it releases ball 6, which it sits on.
				ballDone[6]=true;
			}
		}
	
   }
    
    
    /**
     * Adds one to a ball's count for each frame it overlaps the underlay. On the third such frame
     * the ball scores a point and ballsRemaining drops by one, not below 0. The count keeps rising
     * after 3, so the equality test fires once per ball until checkShotEnd zeroes the counts.
     */
    private  void countBallHits() {	
		for(int i=0; i<ballSprites.length;i++) {
			if (this.underlaySprite.collidesWith(this.ballSprites[i], true)) {
				this.ballHitCounts[i]++;    		  
			}
			
			if(this.ballHitCounts[i]==3 ) {
			  this.points++;	  
			  if (ballsRemaining>0) {
				ballsRemaining--; 
			  }
			}
		}
		
		// aimTicks counts aiming frames; a shot can start only once it is above 0.
		if(this.aiming) {
			// Counted here, so the press that starts aiming cannot also start the shot.
			this.aimTicks++;
		}
    }
    
    /**
     * Spins each released ball ballRotateStep degrees per frame, even ones up and odd ones down,
     * wrapping past 360. In some levels the bonus image is rotated for the ball that carries a
     * bonus, so the bonus spins with its ball. The position is read before and set after setImage.
     */
    private  void animateBalls() {   	
		for (int i = 0; i < ballSprites.length; i++) {
			if(ballDone[i]) {
					// The test only limits upward spin; an odd ball's negative angle stays under
					// 360 and keeps turning.
					if (this.ballRotations[i] < 360.0F) {
						int ball_x = this.ballSprites[i].getX();
						int ball_y = this.ballSprites[i].getY();
		
						if (i % 2 == 0) {
							this.ballRotations[i] += ballRotateStep;
						} else {
							this.ballRotations[i] -= ballRotateStep;
						}
		
						if(level==16)
						 {
							  if(i==4 || i==5) {
								  rotatedBallImage = rotateImage(addImage, ballRotations[i]);
								  
							  }
							  else {
								  rotatedBallImage = rotateImage(ballImage, ballRotations[i]);
							  }
						  }
						  else if(level==14) {
							  if(i==6) {
								  rotatedBallImage = rotateImage(addImage, ballRotations[i]); 
							  }
							  else {
								  rotatedBallImage = rotateImage(ballImage, ballRotations[i]);
							  }
						  }
						  else if(level==9) {
							  if(i==2 || i==3) {
								  rotatedBallImage = rotateImage(addImage, ballRotations[i]); 
							  }
							  else {
								  rotatedBallImage = rotateImage(ballImage, ballRotations[i]);
							  }
						  }
						  else if(level==8) {
							  if(i==5) {
								  rotatedBallImage = rotateImage(addImage, ballRotations[i]);
								  
							  }
							  else {
								  rotatedBallImage = rotateImage(ballImage, ballRotations[i]);
							  }
						  }
						  
						  else if(level==7) {
							  
							  if(i==4 || i==5) {
								  rotatedBallImage = rotateImage(addImage, ballRotations[i]);
								  
							  }
							  else {
								  rotatedBallImage = rotateImage(ballImage, ballRotations[i]);
							  }
						  }
						  
						  else if(level==17) {	  
							  if(i==5) {
								  rotatedBallImage = rotateImage(addImage, ballRotations[i]);
								  
							  }
							  else {
								  rotatedBallImage = rotateImage(ballImage, ballRotations[i]);
							  }
						  }
						  
						  else if(level==16 || level==18) {
							  if(i==5 || i==6) {
								  rotatedBallImage = rotateImage(addImage, ballRotations[i]);
								  
							  }
							  else {
								  rotatedBallImage = rotateImage(ballImage, ballRotations[i]);
							  }
						  }
						  
						  else if(level==19) {
							  if(i==7 || i==9) {
								  rotatedBallImage = rotateImage(addImage, ballRotations[i]);  
							  }
							  else {
								  rotatedBallImage = rotateImage(ballImage, ballRotations[i]);
							  }
						  }
						  
						  else if(level==20) {
							  if(i==7 || i==5) {
								  rotatedBallImage = rotateImage(addImage, ballRotations[i]);  
							  }
							  else {
								  rotatedBallImage = rotateImage(ballImage, ballRotations[i]);
							  }
						  }
						  
						  else {
							  rotatedBallImage = rotateImage(ballImage, ballRotations[i]);
						  }
						  // A fresh rotated frame each tick, built from the unrotated image, so
						  // errors do not add up.
						  this.ballSprites[i].setImage(rotatedBallImage, rotatedBallImage.getWidth(), rotatedBallImage.getHeight());
						  this.ballSprites[i].setPosition(ball_x, ball_y);
						} else if (this.ballRotations[i] >= 360.0F) {
							this.ballRotations[i] = 0.0F;
						}
					}
			}
	   }
    
    
	/**
	 * Ends a throw once the sprite has spent 18 frames on a ground bar away from the shadow. It
	 * then builds a new thrower, takes one throw, returns the ring, shadow and entry sprite to
	 * their start, and zeroes the angles, counters and ball hit counts. ballDone is left alone, so
	 * released balls stay released.
	 */
	private  void checkShotEnd() {
		
		 // The three tests share one counter, so frames on any ground bar add up toward 18.
		 if (shooting && this.playerSprite.collidesWith(this.topSprite, true) && !this.playerSprite.collidesWith(this.ballShadowSprite, true) ) {
			 stuckCounter++;
		 }
		 else if (shooting && this.playerSprite.collidesWith(this.leftTopSprite, true)  && !this.playerSprite.collidesWith(this.ballShadowSprite, true) ) {
			 stuckCounter++;
		}
		else if (shooting && this.playerSprite.collidesWith(this.rightTopSprite, true) && !this.playerSprite.collidesWith(this.ballShadowSprite, true) ) {
			 stuckCounter++;
		}

		 // the ball has lain on the ground long enough: prepare the next shot
		 if (stuckCounter >= 18) {
			    // Clearing both flags returns the next fire press to aiming.
			    shooting = false;
				aiming = false;
				// A new thrower replaces the shrunken one; it stays hidden until the entry roll
				// arrives.
				createPlayer();
				playerSprite.setVisible(false);
				playerHit=false;
				aimTicks=0;
				if(shotsLeft>0) {
					shotsLeft--;
				}
			    ringX  = this.playerX - 10;
				ringY  = this.playerY - 10;
				ringSprite.setPosition(ringX, ringY);
				ringSprite.setVisible(false);
				ballShadowSprite.setPosition(shadowX, shadowY);
				ballShadowSprite.setVisible(false);
				playerEntrySprite.setPosition(exitX, playerY);	
				if(shotsLeft>0) {
					playerEntrySprite.setVisible(true);
				}
			 	ringAngle=0.0f;
				swingAngle =0.0f;
				swingOffset = 0.0F;
				tiltAngle = 0.0F;
			    stuckCounter=0;
			    idleCounter=0;
			    playerEntering = true;
			    for(int i=0;i<ballSprites.length;i++) {
			    	ballHitCounts[i]=0;
			    	ballRotations[i] = 0.0F;
			    }
		}
	}

	/**
	 * Builds a new thrower from a freshly loaded image, so the shrink and spin of the last flight
	 * are dropped. If loading fails, the previous image stays in place.
	 */
	private void createPlayer() {
        try {
        	this.tiltedPlayerImage = Image.createImage("/player.png");     	
        } catch (Exception e) {
            e.printStackTrace();
        } 
    	// Centres the image horizontally: on a 240 px screen with a 30 px image, playerX is 105.
    	playerX = getWidth()/2 - tiltedPlayerImage.getWidth()/2;
        // Leaves a sixth of the image height below it: on a 320 px screen with a 30 px image,
        // playerY is 320 - (30 + 5) = 285.
        playerY = getHeight() - (tiltedPlayerImage.getHeight() + tiltedPlayerImage.getHeight()/6);
		this.playerSprite = new Sprite(tiltedPlayerImage);
		playerSprite.setPosition(playerX, playerY);
		
	}
	
	
	// nearest-neighbour resize into a new image with alpha
	private static Image scaleImage(Image srcImg, int w, int h) 
    { 
        int srcWidth = srcImg.getWidth();
        int srcHeight = srcImg.getHeight();
        // One source row is read at a time; each destination row picks its source row as y *
        // srcHeight / h.
        int[] line = new int[srcWidth];
        int[] dest = new int[w * h];
        for (int y = 0; y < h; y++) {
            srcImg.getRGB(line, 0, srcWidth, 0, y * srcHeight / h, srcWidth, 1);
            for (int x = 0; x < w; x++) {
                // Each destination column picks source column x * srcWidth / w; scaling 30 to 25,
                // column 24 takes source column 28.
                dest[w * y + x] = line[x * srcWidth / w];
            }
        }
        return Image.createRGBImage(dest, w, h, true); 
    } 
	

	// rotates around the image centre using 8.8 fixed-point steps, clamping at the edges
	private static Image rotateImage(Image srcImg, float angle) {
		int imgWidth = srcImg.getWidth();
		int imgHeight = srcImg.getHeight();
		int[] src = new int[imgWidth * imgHeight];
		srcImg.getRGB(src, 0, imgWidth, 0, 0, imgWidth, imgHeight);
		int[] dest = new int[imgWidth * imgHeight];
		double radians = angle * Math.PI / 180.0D;
		float c = (float) Math.sin(radians);
		float d = (float) Math.cos(radians);
		// Sine and cosine scaled by 256. At 0 degrees a0 is 0 and a1 is 256; at 90 a0 is 256 and
		// a1 rounds to 0.
		int a0 = (int) (256.0F * c);
		int a1 = (int) (256.0F * d);
		int a2 = -(imgHeight >> 1);

		for (int row = 0; row < imgHeight; ++row) {
			int desti = row * imgWidth;
			// Source position of column 0 in this row, in 8.8 fixed point, measured from the image
			// centre. At 0 degrees srcX starts at 0 and srcY at the row, so each pixel copies
			// itself.
			int srcX = a2 * a0 - (imgWidth >> 1) * a1 + (imgWidth >> 1 << 8);
			int srcY = a2 * a1 + (imgWidth >> 1) * a0 + (imgHeight >> 1 << 8);

			for (int col = 0; col < imgWidth; ++col) {
				int x = srcX >> 8;
				int y = srcY >> 8;
				// Source points outside the image are clamped to the nearest edge, so the corners
				// of a rotated frame repeat edge pixels; the result keeps the source size.
				if (x < 0) {
					x = 0;
				}

				if (y < 0) {
					y = 0;
				}

				if (x > imgWidth - 1) {
					x = imgWidth - 1;
				}

				if (y > imgHeight - 1) {
					y = imgHeight - 1;
				}

				dest[desti++] = src[x + y * imgWidth];
				// Moving one column right steps the source point by cosine in x and minus sine in
				// y.
				srcX += a1;
				srcY -= a0;
			}

			++a2;
		}

		return Image.createRGBImage(dest, imgWidth, imgHeight, true);
	}
	
    /**
     * Fire or the 5 key: the first press starts aiming and a later press starts the shot. On a
     * dialog, the press restarts the level; on a level-complete screen, it loads the next stage.
     */
    public final void handleKey(int key) {
        // Both FIRE and the 5 key count as a press.
        int action = this.getGameAction(key);
 	    if (action == Canvas.FIRE || key == Canvas.KEY_NUM5) {
	       	  // The first press starts aiming and allows one hit sound for the coming shot.
	       	  if(!aiming) {
	       		 aiming=true;
	       		  this.hitSoundPlayed = 0;
	       	  }	
	       	  
	       	  // aimTicks becomes positive only in a later frame's countBallHits, so shooting needs
	       	  // a second press.
	       	  if(!shooting && aimTicks>0) {
	       		 shooting=true;
	       	  }	 
	       	  
	    	  // Retry: resetGame reloads the current stage, and the score starts again at 0.
	    	  if(this.showDialog) {
	    		  this.showDialog = false;
	    		  resetGame();
	    		  loadLevelLayout(); 	  
	    		  this.points=0;
	    	  }
	    	  
	          // Next stage after a clear. resetGame reloads the cleared stage, then the playLevel
	          // call replaces its numbers with the next stage's and positionBalls lays that one
	          // out. Each block clears needsReset and advances selectedStage, so later blocks fail
	          // their test and only one stage advances per press.
	          if (this.needsReset && this.selectedStage ==0 && this.selectedLevel==0) {
	        	  this.needsReset = false;
	        	  resetGame();
	  			  playLevel01();
				  positionBalls();
				  this.selectedStage=1;	 
	          }
	          
	          if (this.needsReset && this.selectedStage ==1 && this.selectedLevel==0) {
	        	  this.needsReset = false;
	        	  resetGame();
	        	  playLevel02();
				  positionBalls();
				  this.selectedStage=2;	 
	          }
	          
	          if (this.needsReset && this.selectedStage ==2 && this.selectedLevel==0) {
	        	  this.needsReset = false;
	        	  resetGame();
	  			  playLevel03();
				  positionBalls();
				  this.selectedStage=3;	 
	          }
	          
	          if (this.needsReset && this.selectedStage ==3 && this.selectedLevel==0) {
	        	  this.needsReset = false;
	        	  resetGame();
	  			  playLevel04();
				  positionBalls();
				  this.selectedStage=4;	 
	          }
	          
	          
	   		 // After a world's last stage, screenState becomes 9; selectedLevel moves to the next
	   		 // world and the world grid is laid out only when this world has 15 stars.
	   		 if(this.needsReset && this.selectedStage==4 && this.selectedLevel==0) {
	   			 this.needsReset=false;
	   			 if(this.unlockCounts[0]<15) {
	   				this.screenState = 9;
	   				this.selectedLevel=0;
				    }
				    else if(this.unlockCounts[0]>=15) {
				    	System.out.println("9999999999999999999999");
				    	this.screenState = 9;   
				    	this.selectedLevel=1;
				    	layoutWorldSelect();
				    }
	   		 }
	   		  
	  		
		/////////////world 2/////////////////////////////////////
	          
		         if (this.needsReset && this.selectedStage ==0 && this.selectedLevel==1) {
		        	  // World 2 to 4 blocks repeat the world 1 pattern, also setting selectedLevel
		        	  // again.
		        	  this.needsReset = false;
		        	  resetGame();
		  			  playLevel11();
					  positionBalls();
					  this.selectedStage=1;
					  this.selectedLevel=1;
		         }
		          
		         if (this.needsReset && this.selectedStage ==1 && this.selectedLevel==1) {
		        	  this.needsReset = false;
		        	  resetGame();
		        	  playLevel12();
					  positionBalls();
					  this.selectedStage=2;
					  this.selectedLevel=1;
		         }
		          
		         if (this.needsReset && this.selectedStage ==2 && this.selectedLevel==1) {
		        	  this.needsReset = false;
		        	  resetGame();
		  			  playLevel13();
					  positionBalls();
					  this.selectedStage=3;
					  this.selectedLevel=1;
		         }
		          
		         if (this.needsReset && this.selectedStage ==3 && this.selectedLevel==1) {
		        	  this.needsReset = false;
		        	  resetGame();
		  			  playLevel14();
					  positionBalls();
					  this.selectedStage=4;
					  this.selectedLevel=1;
		         }
		          
		   		 if(this.needsReset && this.selectedStage==4 && this.selectedLevel==1) {
		   			 this.needsReset=false;
		   			 if(this.unlockCounts[1]<15) {
		   				this.screenState = 9;
		   				this.selectedLevel=1;
					    }
					    else if(this.unlockCounts[1]>=15) {
					    	System.out.println("9999999999999999999999");
					    	this.screenState = 9;   
					    	this.selectedLevel=2;
					    	layoutWorldSelect();
					    }
		   		 }
	   		  
	  		
		/////////////world 3/////////////////////////////////////
	          
		         if (this.needsReset && this.selectedStage ==0 && this.selectedLevel==2) {
		        	  this.needsReset = false;
		        	  resetGame();
		  			  playLevel21();
					  positionBalls();
					  this.selectedStage=1;
					  this.selectedLevel=2;
		         }
		          
		         if (this.needsReset && this.selectedStage ==1 && this.selectedLevel==2) {
		        	  this.needsReset = false;
		        	  resetGame();
		        	  playLevel22();
					  positionBalls();
					  this.selectedStage=2;
					  this.selectedLevel=2;
		         }
		          
		         if (this.needsReset && this.selectedStage ==2 && this.selectedLevel==2) {
		        	  this.needsReset = false;
		        	  resetGame();
		  			  playLevel23();
					  positionBalls();
					  this.selectedStage=3;
					  this.selectedLevel=2;
		         }
		          
		         if (this.needsReset && this.selectedStage ==3 && this.selectedLevel==2) {
		        	  this.needsReset = false;
		        	  resetGame();
		  			  playLevel24();
					  positionBalls();
					  this.selectedStage=4;
					  this.selectedLevel=2;
		         }
		          
		   		 if(this.needsReset && this.selectedStage==4 && this.selectedLevel==2) {
		   			 this.needsReset=false;
		   			 if(this.unlockCounts[2]<15) {
		   				this.screenState = 9;
		   				this.selectedLevel=2;
					    }
					    else if(this.unlockCounts[2]>=15) {
					    	this.screenState = 9;   
					    	this.selectedLevel=3;
					    	layoutWorldSelect();
					    }
		   		 }
	   		  
	  		
		/////////////world 4/////////////////////////////////////
	          
		         if (this.needsReset && this.selectedStage ==0 && this.selectedLevel==3) {
		        	  this.needsReset = false;
		        	  resetGame();
		  			  playLevel31();
					  positionBalls();
					  this.selectedStage=1;
					  this.selectedLevel=3;
		         }
		          
		         if (this.needsReset && this.selectedStage ==1 && this.selectedLevel==3) {
		        	  this.needsReset = false;
		        	  resetGame();
		        	  playLevel32();
					  positionBalls();
					  this.selectedStage=2;
					  this.selectedLevel=3;
		         }
		          
		         if (this.needsReset && this.selectedStage ==2 && this.selectedLevel==3) {
		        	  this.needsReset = false;
		        	  resetGame();
		  			  playLevel33();
					  positionBalls();
					  this.selectedStage=3;
					  this.selectedLevel=3;
		         }
		          
		         if (this.needsReset && this.selectedStage ==3 && this.selectedLevel==3) {
		        	  this.needsReset = false;
		        	  resetGame();
		  			  playLevel34();
					  positionBalls();
					  this.selectedStage=4;
					  this.selectedLevel=3;
		         }
		          
		   		 // After the last stage of world 4, selection returns to world 0.
		   		 if(this.needsReset && this.selectedStage==4 && this.selectedLevel==3) {
		   			this.screenState = 9;   
		   			this.selectedLevel=0;
					layoutWorldSelect();
		   		 }
         	
	       }
        	
    }

    /**
     * Only starts the locked-world message when the chosen world's previous world has fewer than
     * 15 stars; nothing else changes here.
     */
    public final void handleWorldKey(int key) {
        int action = this.getGameAction(key);
        if (action == Canvas.FIRE || key == Canvas.KEY_NUM5) {
        	
     	   if(selectedLevel==1) {
     		  if(unlockCounts[0]<15) {
     			 worldLockedTicks=1;
     		  }
     	   }
     	   
     	  if(selectedLevel==2) {
     		  if(unlockCounts[1]<15) {
     			 worldLockedTicks=1;
     		  }
     	   }
     	  
     	  if(selectedLevel==3) {
     		  if(unlockCounts[2]<15) {
     			 worldLockedTicks=1;
     		  }
     	   }	
		
      }
    }
    

    
    /**
     * Only starts the locked-stage message; stars are read at index world * 5 + stage - 1. In
     * world index 1, picking stage 2 checks stars[6].
     */
    public final void handleStageKey(int key) {
        int action = this.getGameAction(key);
        if (action == Canvas.FIRE || key == Canvas.KEY_NUM5) {
			
        	 // On stage select, the locked-stage message starts when the chosen stage's previous
        	 // stage, in the selected world, has fewer than 3 stars.
        	 if(this.selectedLevel==0 && (this.selectedStage==1 && this.stars[0]<3  || this.selectedStage==2 && this.stars[1]<3 
        			 || this.selectedStage==3 && this.stars[2]<3 || this.selectedStage==4 && this.stars[3]<3)
        			 || this.selectedLevel==1 && (this.selectedStage==1 && this.stars[5]<3 || this.selectedStage==2 && this.stars[6]<3
        			 || this.selectedStage==3 && this.stars[7]<3 || this.selectedStage==4 && this.stars[8]<3)
        			 || this.selectedLevel==2 && (this.selectedStage==1 && this.stars[10]<3  || this.selectedStage==2 && this.stars[11]<3
        			 || this.selectedStage==3 && this.stars[12]<3 || this.selectedStage==4 && this.stars[13]<3)
        			 || this.selectedLevel==3 && (this.selectedStage==1 && this.stars[15]<3 
        			 ||this.selectedStage==2 && this.stars[16]<3
        			 || this.selectedStage==3 && this.stars[17]<3  || this.selectedStage==4 && this.stars[18]<3)	 ) {
		   		 this.stageLockedTicks=1;
		     }
		     
		   
	   }
    }
    
    /**
     * Maps world and stage to a playLevel method: stage s of world w gives level w * 5 + s + 1, so
     * world 2 stage 3 runs playLevel23 and level 14. A pair outside 0 to 3 and 0 to 4 leaves the
     * level numbers unchanged.
     */
    private  void loadLevelLayout() {
  	    	  
   	if(selectedLevel==0 && selectedStage==0) {
   		playLevel00();
  
       }
       
       else if(selectedLevel==0 && selectedStage==1) {
    	   playLevel01();
       }
       
       else if(selectedLevel==0 && selectedStage==2) {
    	   playLevel02();
       }
       
       else if(selectedLevel==0 && selectedStage==3) {
    	   playLevel03();
       }
       
       else if(selectedLevel==0 && selectedStage==4) {
    	   playLevel04();
       }
       
       ////World2////////////
       
       else if(selectedLevel==1 && selectedStage==0) {
    	   playLevel10();
       }
       
       else if(selectedLevel==1 && selectedStage==1) {
    	   playLevel11();
       }
       
       else if(selectedLevel==1 && selectedStage==2) {
    	   playLevel12();
       }
       
       else if(selectedLevel==1 && selectedStage==3) {
    	   playLevel13();
       }
       
       else if(selectedLevel==1 && selectedStage==4) {
    	   playLevel14();
       }
       
   ////World3////////////
       
       else if(selectedLevel==2 && selectedStage==0) {
    	   playLevel20();
       }
       
       else if(selectedLevel==2 && selectedStage==1) {
    	   playLevel21();
    	  
       }
       
       else if(selectedLevel==2 && selectedStage==2) {
    	   playLevel22(); 
       }
       
       else if(selectedLevel==2 && selectedStage==3) {
    	   playLevel23();
       }
       
       else if(selectedLevel==2 && selectedStage==4) {
    	   playLevel24();
       }
       
       
       
       ////World4////////////
       
       else if(selectedLevel==3 && selectedStage==0) {
    	   playLevel30();
       }
       
       else if(selectedLevel==3 && selectedStage==1) {
    	   playLevel31();
       }
       
       else if(selectedLevel==3 && selectedStage==2) {
    	   playLevel32();
       }
       
       else if(selectedLevel==3 && selectedStage==3) {
    	   playLevel33();
       }
       
       else if(selectedLevel==3 && selectedStage==4) {
    	   playLevel34();
       }
   	
    }
    
	public final void repeatKey(int keyCode) {
	}

	public final void releaseKey(int keyCode) {
	}

	/**
	 * Builds every sprite. The sprites for the ground bars, board and underlay share one image
	 * each. The loop bounds limit the locks, star marks and result stars to 3, and the world
	 * buttons to 4.
	 */
	private void createSprites() {
		// The three ground sprites share one image, as do the board and underlay, the two panels,
		// the two bonuses and the three blasts.
		backgroundSprite = new Sprite(this.backgroundImage);
		topSprite = new Sprite(this.topBarImage);
		leftTopSprite = new Sprite(this.topBarImage);
		rightTopSprite = new Sprite(this.topBarImage);
		scoreSprite = new Sprite(this.scoreImage);
		boardSprite = new Sprite(this.boardImage);
		panelSprite = new Sprite(this.panelImage2);
		panelSprite2 = new Sprite(this.panelImage2);
		ringSprite = new Sprite(this.ringImage);
		ballShadowSprite = new Sprite(this.ballShadowImage);
		barSprite = new Sprite(this.barImage);
		yellowBarSprite = new Sprite(this.yellowBarImage);
		gaugeSprite = new Sprite(this.gaugeImage);
		powerArrowSprite = new Sprite(this.powerArrowImage);
		underlaySprite = new Sprite(boardImage);
		playerEntrySprite = new Sprite(playerImage);
		addSprite1 = new Sprite(addImage);
		addSprite2 = new Sprite(addImage);
		blastSprite1 = new Sprite(blastImage);
		blastSprite2 = new Sprite(blastImage);
		blastSprite3 = new Sprite(blastImage);
		selectSprite = new Sprite(selectImage);
		boxSelectSprite = new Sprite(boxSelectImage);
		pointsPanelSprite = new Sprite(pointsPanelImage);
		bestPanelSprite = new Sprite(bestPanelImage);
		// The 11-pass ball loop also builds the three locks, star marks and result stars and the
		// four world buttons.
		for (int i = 0; i < ballSprites.length ; i++) {		
			ballSprites[i] = new Sprite(this.ballImage);
			if(i<3) {
				lockSprites[i] = new Sprite(lockImage);
				starMarkSprites[i]= new Sprite(this.starMarkImage);
				resultStarSprites[i]= new Sprite(this.starImage);
			}
			
			if(i<4) {
				unlockSprites[i]= new Sprite(this.unlockImage);
			}
		}
		
    	// Fifteen small stars, with the five boxes and covers built on the first five passes.
    	for(int i=0;i<starSprites.length;i++) {
    		if(i<5) {
    			 boxSprites[i] = new Sprite(boxImage);
    			 lockedSprites[i] = new Sprite(lockedBoxImage);
    		}   		 
    		 starSprites[i] = new Sprite(smallStarImage);
    	}	
		
	}
	
	
	/**
	 * Places the balls, bonuses, blasts and panels for the current level. With a 20 px ball,
	 * secondRowY is 143 and thirdRowY 128 for ballRowY 158. On a 240 px screen startx is 80,
	 * ballGap 60, ballDiff 20 and ballJump 10, so an upper ball sits half a step over two lower
	 * ones. Balls the level does not place stay parked at -500,-500.
	 */
	private void positionBalls() {
		for (int i = 0; i < ballSprites.length; i++) {
			if(this.ballSprites[i]!=null) {
				int secondRowY = this.ballRowY - (this.ballImage.getHeight()/2 + 5);
				// The level branch below runs on every pass, repeating its placements; in level 1
				// the random column is drawn again each pass and the last draw stays.
				ballSprites[i].setPosition(-500, -500);
				int thirdRowY=this.ballRowY - (2*this.ballImage.getHeight()/2 + 10) ;		
				int startx=this.getWidth()/3;
				int ballGap=this.getWidth()/4;
 		        int ballDiff=this.getWidth()/12;
				int ballJump=this.getWidth()/24;
				int yy= this.getHeight()/2;
				int increment1=this.getWidth()/8;
				
				if(level==1) {
					int[] hillPos = { this.getWidth()/2, this.getWidth()/2 -20, this.getWidth()/2 -40 };
					// Level 1 puts ball 0 at half the width or 20 or 40 px left of it, with ball 1
					// directly on top.
					ballSprites[0].setPosition(hillPos[Math.abs(this.random.nextInt() % 3)], this.ballRowY);
					ballSprites[1].setPosition(ballSprites[0].getX(), secondRowY);
					panelSprite.setVisible(false);
					panelSprite2.setVisible(false);
					addSprite1.setPosition(500, 500);
					addSprite2.setPosition(500, 500);
					blastSprite1.setPosition(500, 500);
					blastSprite2.setPosition(500, 500);
					blastSprite3.setPosition(500, 500);
					
                   }
				
				
                   else if(level==2) {	    
						ballSprites[0].setPosition(startx, this.ballRowY);
						ballSprites[1].setPosition(startx+ballDiff, this.ballRowY);
						ballSprites[2].setPosition(startx+(ballDiff<<1), this.ballRowY);
						ballSprites[3].setPosition(ballSprites[0].getX() +ballDiff , secondRowY);
                    	panelSprite.setVisible(false);
                    	panelSprite2.setVisible(false);
                    	addSprite1.setPosition(500, 500);
    					addSprite2.setPosition(500, 500);
    					blastSprite1.setPosition(500, 500);
    					blastSprite2.setPosition(500, 500);
    					blastSprite3.setPosition(500, 500);
                    	
                   }
    		
                   else if(level==3) {
						ballSprites[0].setPosition(startx, this.ballRowY);
						ballSprites[1].setPosition(startx+ballDiff, this.ballRowY);
						ballSprites[2].setPosition(startx+(ballDiff<<1), this.ballRowY);
						ballSprites[3].setPosition(ballSprites[0].getX() +ballJump , secondRowY);
						ballSprites[4].setPosition(ballSprites[1].getX() +ballJump , secondRowY);
				        panelSprite.setVisible(false);
				        panelSprite2.setVisible(false);
				        addSprite1.setPosition(500, 500);
    					addSprite2.setPosition(500, 500);
    					blastSprite1.setPosition(500, 500);
    					blastSprite2.setPosition(500, 500);
    					blastSprite3.setPosition(500, 500);
                   }
               
				
                   else if(level==4) {
						ballSprites[0].setPosition(startx, this.ballRowY);
						ballSprites[1].setPosition(startx+ballDiff, this.ballRowY);
						ballSprites[2].setPosition(startx+(ballDiff<<1), this.ballRowY);
						ballSprites[3].setPosition(ballSprites[0].getX() +ballJump , secondRowY);
						ballSprites[4].setPosition(ballSprites[1].getX() +ballJump , secondRowY);
						ballSprites[5].setPosition(ballSprites[1].getX() , thirdRowY);
						panelSprite.setVisible(false);
						panelSprite2.setVisible(false);
						addSprite1.setPosition(500, 500);
    					addSprite2.setPosition(500, 500);
    					blastSprite1.setPosition(500, 500);
    					blastSprite2.setPosition(500, 500);
    					blastSprite3.setPosition(500, 500);
                   }
                   
				
                   else if(level==5) {
 						ballSprites[0].setPosition(ballGap, this.ballRowY);
 						ballSprites[1].setPosition(ballGap+ballDiff, this.ballRowY);
 						ballSprites[2].setPosition(ballGap+ballDiff*3, this.ballRowY);
 						ballSprites[3].setPosition(ballGap+(ballDiff<<2), this.ballRowY);
 						ballSprites[4].setPosition(ballSprites[0].getX() +ballJump , secondRowY);
 						ballSprites[5].setPosition(ballSprites[2].getX() +ballJump , secondRowY);
				        panelSprite.setVisible(false);
				        panelSprite2.setVisible(false);
				        addSprite1.setPosition(500, 500);
    					addSprite2.setPosition(500, 500);
    					blastSprite1.setPosition(500, 500);
    					blastSprite2.setPosition(500, 500);
    					blastSprite3.setPosition(500, 500);
                   }
                   
                   else if(level==6) {	    
						ballSprites[0].setPosition(startx, this.ballRowY);
						ballSprites[1].setPosition(startx+ballDiff, this.ballRowY);
						ballSprites[2].setPosition(startx+(ballDiff<<1), this.ballRowY);
						ballSprites[3].setPosition(ballSprites[0].getX() +ballJump , secondRowY);
						ballSprites[4].setPosition(ballSprites[1].getX() +ballJump , secondRowY);
						ballSprites[5].setPosition(ballSprites[1].getX() , thirdRowY);
                    	
						 // Bonuses and blasts are placed at exactly a ball's X so the equality
						 // tests in checkHits and checkBlasts can match them.
						 blastSprite1.setPosition(ballSprites[1].getX() , ballSprites[1].getY());
						 addSprite1.setPosition(500, 500);
						 addSprite2.setPosition(500, 500);
					 	 blastSprite2.setPosition(500, 500);
					     blastSprite3.setPosition(500, 500);
					     panelSprite.setVisible(false);
						 panelSprite2.setVisible(false);
                    }
				
                   else if(level==7) {
 						ballSprites[0].setPosition(ballGap,this.ballRowY);
 						ballSprites[1].setPosition(ballGap+this.getWidth()/12, this.ballRowY);
 						ballSprites[2].setPosition(ballGap+ballDiff*3, this.ballRowY);
 						ballSprites[3].setPosition(ballGap+(ballDiff<<2), this.ballRowY);
 						ballSprites[4].setPosition(ballSprites[0].getX() +ballJump , secondRowY);
 						ballSprites[5].setPosition(ballSprites[2].getX() +ballJump , secondRowY);
 						
 					    addSprite1.setPosition(ballSprites[4].getX() , ballSprites[4].getY());
 					    addSprite2.setPosition(ballSprites[5].getX() , ballSprites[5].getY());
						blastSprite1.setPosition(500, 500);
 					    blastSprite2.setPosition(500, 500);
 					    blastSprite3.setPosition(500, 500);
 					    panelSprite.setVisible(false);
						panelSprite2.setVisible(false);
                   }
				
                   else if(level==8) {
						ballSprites[0].setPosition(startx, this.ballRowY);
						ballSprites[1].setPosition(startx+ballDiff, this.ballRowY);
						ballSprites[2].setPosition(startx+(ballDiff<<1), this.ballRowY);
						ballSprites[3].setPosition(ballSprites[0].getX() +ballJump , secondRowY);
						ballSprites[4].setPosition(ballSprites[1].getX() +ballJump , secondRowY);
						ballSprites[5].setPosition(ballSprites[1].getX() , thirdRowY);
						ballSprites[6].setPosition(ballSprites[0].getX() - ballSprites[0].getHeight()/2 , this.ballRowY);
						
					    blastSprite1.setPosition(ballSprites[0].getX() , ballSprites[0].getY());
						addSprite1.setPosition(ballSprites[5].getX() , ballSprites[5].getY());
    					blastSprite2.setPosition(500, 500);
    					blastSprite3.setPosition(500, 500);
    					addSprite2.setPosition(500, 500);
    					panelSprite.setVisible(false);
						panelSprite2.setVisible(false);
                   }
                   
                   else if(level==9) {
					  int centerX=this.getWidth()/2 - ballSprites[0].getWidth()/2;
					  ballSprites[0].setPosition(centerX, this.ballRowY);
					  ballSprites[1].setPosition(centerX, secondRowY);
					  ballSprites[2].setPosition(centerX - ballSprites[0].getWidth(), this.ballRowY);
					  ballSprites[3].setPosition(centerX + ballSprites[1].getWidth(), this.ballRowY);	  
					  blastSprite1.setPosition(ballSprites[0].getX() , ballSprites[0].getY());
					  addSprite1.setPosition(ballSprites[2].getX() , ballSprites[2].getY());
					  addSprite2.setPosition(ballSprites[3].getX() , ballSprites[3].getY());
                      panelSprite.setVisible(false);
 					  panelSprite2.setVisible(false);
					  blastSprite2.setPosition(500, 500);
					  blastSprite3.setPosition(500, 500);
                   }
                   
                   else if(level==10) {  
 						ballSprites[0].setPosition(ballGap, this.ballRowY);
 						ballSprites[1].setPosition(ballSprites[0].getX()+ballDiff, this.ballRowY);
 						ballSprites[2].setPosition(ballSprites[0].getX()+ballDiff*3, this.ballRowY);
 						ballSprites[3].setPosition(ballSprites[0].getX()+(ballDiff<<2), this.ballRowY);
 						ballSprites[4].setPosition(ballSprites[0].getX() +ballJump , secondRowY);
 						ballSprites[5].setPosition(ballSprites[2].getX() +ballJump , secondRowY);
					    blastSprite1.setPosition(ballSprites[1].getX() , ballSprites[1].getY());
					    blastSprite2.setPosition(ballSprites[3].getX() , ballSprites[3].getY());
						panelSprite.setVisible(false);
						panelSprite2.setVisible(false);
						addSprite1.setPosition(500, 500);
						addSprite2.setPosition(500, 500);
                   }
				
                   else if(level==11) {
					  int leftX=this.getWidth()/3 - ballSprites[0].getWidth()/6; 
					  ballSprites[0].setPosition(leftX, this.ballRowY);
					  ballSprites[1].setPosition(leftX + ballDiff, this.ballRowY);
					  ballSprites[2].setPosition(leftX + (ballDiff<<1), this.ballRowY);
					  ballSprites[3].setPosition(leftX + ballDiff*3, this.ballRowY);
					  ballSprites[4].setPosition(ballSprites[0].getX() +ballJump , secondRowY);
					  ballSprites[5].setPosition(ballSprites[1].getX() +ballJump , secondRowY);
					  ballSprites[6].setPosition(ballSprites[2].getX() +ballJump , secondRowY);
					  ballSprites[7].setPosition(ballSprites[4].getX() +ballJump , thirdRowY);
					  ballSprites[8].setPosition(ballSprites[5].getX() +ballJump , thirdRowY);
					  panelSprite.setVisible(false);
					  panelSprite2.setVisible(false);
					  addSprite1.setPosition(500, 500);
					  addSprite2.setPosition(500, 500);
					  blastSprite1.setPosition(500, 500);
					  blastSprite2.setPosition(500, 500);
					  blastSprite3.setPosition(500, 500);
                   }
                   
                   else if(level==12) {
						ballSprites[0].setPosition(startx, this.ballRowY);
						ballSprites[1].setPosition(startx+ballDiff, this.ballRowY);
						ballSprites[2].setPosition(startx+(ballDiff<<1), this.ballRowY);
						ballSprites[3].setPosition(ballSprites[0].getX() +ballJump, secondRowY);
						ballSprites[4].setPosition(ballSprites[1].getX() +ballJump, secondRowY);
						ballSprites[5].setPosition(ballSprites[1].getX(), thirdRowY);
                    	
						blastSprite1.setPosition(ballSprites[2].getX() , ballSprites[2].getY());
						panelSprite.setVisible(false);
						panelSprite2.setVisible(false);
						addSprite1.setPosition(500, 500);
						addSprite2.setPosition(500, 500);
						blastSprite2.setPosition(500, 500);
						blastSprite3.setPosition(500, 500);
                    
                   }
                   
                   else if(level==13) {
					  ballSprites[0].setPosition(ballGap, this.ballRowY); 
					  ballSprites[1].setPosition(ballGap+ballDiff, this.ballRowY);
  					  ballSprites[2].setPosition(ballSprites[0].getX() + ballJump , secondRowY);
  					  // yy is half the screen height but used here as an X; Y values 90 and 65 put
  					  // these balls on the shelf above panelSprite, placed at Y 110.
  					  ballSprites[3].setPosition(yy, 90);
  					  ballSprites[4].setPosition(yy+ballDiff, 90);
					  blastSprite1.setPosition(ballSprites[0].getX() , ballSprites[0].getY());
					  panelSprite.setVisible(true);
					  addSprite1.setPosition(500, 500);
					  addSprite2.setPosition(500, 500);
					  blastSprite2.setPosition(500, 500);
					  blastSprite3.setPosition(500, 500);
                   }
                   
                   else if(level==14) {
					  ballSprites[0].setPosition(startx, this.ballRowY);
					  ballSprites[1].setPosition(startx+ballDiff, this.ballRowY);
					  ballSprites[2].setPosition(startx+ballJump, secondRowY);
					  ballSprites[3].setPosition(startx-(ballDiff<<1), this.ballRowY);
					  ballSprites[4].setPosition(startx+(ballDiff<<2), this.ballRowY);
					  // Y values 40 and 15 put these balls on the upper shelf above panelSprite2,
					  // placed at Y 60.
					  ballSprites[5].setPosition(increment1+30, 40);
					  ballSprites[6].setPosition(ballSprites[5].getX() + ballDiff, 40);
					  ballSprites[7].setPosition(ballSprites[5].getX() + ballJump , 15);
					  addSprite1.setPosition(ballSprites[6].getX() , ballSprites[6].getY());
					  panelSprite2.setVisible(true);
					  addSprite2.setPosition(500, 500);
				      blastSprite1.setPosition(500, 500);
					  blastSprite2.setPosition(500, 500);
					  blastSprite3.setPosition(500, 500);
                   }
                   
                   else if(level==15) {
 						ballSprites[0].setPosition(startx, this.ballRowY);
 						ballSprites[1].setPosition(startx+ballDiff, this.ballRowY);
 						ballSprites[2].setPosition(startx+(ballDiff<<1), this.ballRowY);
 						ballSprites[3].setPosition(ballSprites[0].getX()+ballJump , secondRowY);
 						ballSprites[4].setPosition(ballSprites[1].getX()+ballJump , secondRowY);
					    ballSprites[5].setPosition(increment1, 40);
					    ballSprites[6].setPosition(increment1, 15);
					    blastSprite1.setPosition(ballSprites[1].getX() , ballSprites[1].getY());
					    blastSprite2.setPosition(ballSprites[5].getX() , ballSprites[5].getY());
					    panelSprite2.setVisible(true);
					    addSprite1.setPosition(500, 500);
					    addSprite2.setPosition(500, 500);
					    blastSprite3.setPosition(500, 500);
                   }
                   
                   else if(level==16) {	    
						ballSprites[0].setPosition(ballGap, this.ballRowY);
						ballSprites[1].setPosition(ballGap+ballDiff, this.ballRowY);
						ballSprites[2].setPosition(ballGap+ballDiff*3, this.ballRowY);
						ballSprites[3].setPosition(ballGap+(ballDiff<<2), this.ballRowY);
						ballSprites[4].setPosition(ballSprites[0].getX() +ballJump , secondRowY);
						ballSprites[5].setPosition(ballSprites[2].getX() +ballJump , secondRowY);
						ballSprites[6].setPosition(increment1, 40);		
						ballSprites[7].setPosition(increment1+ballDiff, 40);
						ballSprites[8].setPosition(increment1+ballJump, 15);	
						blastSprite1.setPosition(ballSprites[1].getX() , ballSprites[1].getY());
                    	blastSprite2.setPosition(ballSprites[3].getX() , ballSprites[3].getY());
						addSprite1.setPosition(ballSprites[4].getX() , ballSprites[4].getY());
						addSprite2.setPosition(ballSprites[5].getX() , ballSprites[5].getY());
                    	panelSprite2.setVisible(true);
                        blastSprite3.setPosition(500, 500);
                   }
                   
                   else if(level==17) {
				   	 	ballSprites[0].setPosition(startx, this.ballRowY);
						ballSprites[1].setPosition(startx+ballDiff, this.ballRowY);
						ballSprites[2].setPosition(startx+(ballDiff<<1), this.ballRowY);
						ballSprites[3].setPosition(ballSprites[0].getX() +ballJump, secondRowY);
						ballSprites[4].setPosition(ballSprites[1].getX() +ballJump, secondRowY);
						ballSprites[5].setPosition(ballSprites[1].getX(), thirdRowY);
						blastSprite1.setPosition(ballSprites[1].getX() , ballSprites[1].getY());
						addSprite1.setPosition(ballSprites[5].getX() , ballSprites[5].getY());
						addSprite2.setPosition(500, 500);
                        blastSprite2.setPosition(500, 500);
					    blastSprite3.setPosition(500, 500);
					    panelSprite2.setVisible(false);
	                    panelSprite.setVisible(false);
					
                   }
                   
                   else if(level==18) {
						ballSprites[0].setPosition(startx, this.ballRowY);
 						ballSprites[1].setPosition(startx+ballDiff, this.ballRowY);
 						ballSprites[2].setPosition(ballSprites[0].getX()+ballJump , secondRowY);
 						ballSprites[3].setPosition(startx-(ballDiff<<1), this.ballRowY);
						ballSprites[4].setPosition(startx+(ballDiff<<2), this.ballRowY);
						blastSprite1.setPosition(ballSprites[0].getX() , ballSprites[0].getY());
						ballSprites[5].setPosition(yy, 90);
						ballSprites[6].setPosition(yy+ballDiff, 90);
						ballSprites[7].setPosition(ballSprites[5].getX(), 65);
						ballSprites[8].setPosition(ballSprites[6].getX(), 65);
						 addSprite1.setPosition(ballSprites[6].getX() , ballSprites[6].getY());
						 addSprite2.setPosition(ballSprites[5].getX() , ballSprites[5].getY());
						 blastSprite2.setPosition(500, 500);
						 blastSprite3.setPosition(500, 500);
                    	 panelSprite.setVisible(true); 					
                   }
                   
                   else if(level==19) {
 						ballSprites[0].setPosition(ballGap,this.ballRowY);
 						ballSprites[1].setPosition(ballGap+this.getWidth()/12, this.ballRowY);
 						ballSprites[2].setPosition(ballGap+ballDiff*3, this.ballRowY);
 						ballSprites[3].setPosition(ballGap+(ballDiff<<2), this.ballRowY);
 						ballSprites[4].setPosition(ballSprites[0].getX() +ballJump , secondRowY);
 						ballSprites[5].setPosition(ballSprites[2].getX() +ballJump , secondRowY);
 						ballSprites[6].setPosition(ballSprites[1].getX() +ballDiff , this.ballRowY);
 						ballSprites[7].setPosition(yy, 90);
 						ballSprites[8].setPosition(yy, 65);
 						ballSprites[9].setPosition(increment1, 40);
 						// Level 19 fills all 11 ball slots.
 						ballSprites[10].setPosition(increment1, 15);
 					    addSprite1.setPosition(ballSprites[7].getX() , ballSprites[7].getY());
 					    addSprite2.setPosition(ballSprites[9].getX() , ballSprites[9].getY());
						blastSprite1.setPosition(ballSprites[0].getX() , ballSprites[0].getY());
						blastSprite2.setPosition(ballSprites[3].getX() , ballSprites[3].getY());
                    	blastSprite3.setPosition(ballSprites[6].getX() , ballSprites[6].getY());
						 panelSprite2.setVisible(true);
						 panelSprite.setVisible(true);

                   }
                   
                   else if(level==20) {
					  ballSprites[0].setPosition(ballGap, this.ballRowY);
					  ballSprites[1].setPosition(ballGap, secondRowY);
					  ballSprites[2].setPosition(ballGap, thirdRowY);
					  ballSprites[3].setPosition(ballGap+ballDiff*3, this.ballRowY);
					  ballSprites[4].setPosition(ballGap+(ballDiff<<2), this.ballRowY);
					  ballSprites[5].setPosition(ballSprites[3].getX() +ballJump , secondRowY);
					  ballSprites[6].setPosition(yy, 90);
					  ballSprites[8].setPosition(yy+ballDiff, 90);
					  ballSprites[7].setPosition(ballSprites[6].getX() +ballJump, 65);
					  blastSprite1.setPosition(ballSprites[1].getX() , ballSprites[1].getY());
						blastSprite2.setPosition(ballSprites[3].getX() , ballSprites[3].getY());
					  blastSprite3.setPosition(500, 500);
					  addSprite1.setPosition(ballSprites[5].getX() , ballSprites[5].getY());
					  addSprite2.setPosition(ballSprites[7].getX() , ballSprites[7].getY());
					  panelSprite.setVisible(true);
					  panelSprite2.setVisible(false);
                   }
                   
					// Restores the plain ball image for this pass's ball, dropping any rotated
					// frame from animateBalls.
					ballSprites[i].setImage(ballImage, ballImage.getWidth(), ballImage.getHeight());
					
			}	
		}
	}
	
	
    /**
     * Merges the session into saved progress and rewrites the store. The best score and each star
     * count keep the larger value; stage flags copy from levelData. The old store is read, deleted
     * if it held records, and written again as record 0 the best score, records 1 to 20 the stars,
     * and 21 to 40 the stage flags.
     */
    public final void saveProgress() {
   	 
   	 if(this.bestScore<this.points) {
   		  this.bestScore=this.points;
   	 }

   
   // Stars only go up: a worse replay never lowers a stage's count.
   for(int i=0;i<20;i++) {
		  if(this.stars[i]<this.hitCounts[i]) {
			  this.stars[i]=this.hitCounts[i];
		  }
   }

  for(int i=0; i<20;i++)
      {
      		if(this.unlockedStages[i] < this.levelData[i]){
      			this.unlockedStages[i] = this.levelData[i] ;
      		}
      }
   

  //Save Points in RMS
 
  this.gameModel.openStore("BestScore");
  // pendingTasks is replaced by the records read here.
  this.pendingTasks = this.gameModel.readRecords();
  this.gameModel.closeStore();
  
  int savedScore=0;
  int[] savedStars = new int[20];
  int[] savedUnlocks = new int[20];
  
  	if(this.pendingTasks.size() > 0){
  		
  		savedScore = Integer.parseInt(this.pendingTasks.elementAt(0).toString());
  		
  		for(int i=0; i<20 ;i++)
  		{
  			savedStars[i] = Integer.parseInt(this.pendingTasks.elementAt(i+1).toString());
  		}
  		
  		for(int i = 0; i < 20; i++) 
  		{
  			savedUnlocks[i] = Integer.parseInt(this.pendingTasks.elementAt(i+21).toString());
  		}
  		
  	}
  	
      // The old store is deleted and all 41 records are written again, so the order of the writes
      // below defines the layout that loadProgress reads.
      if(this.pendingTasks.size() > 0)
      {
      	// listRecordStores gives null when the suite has no record stores, in which case no delete
      	// is tried.
      	String storageName = "BestScore"; 

      	String[] recordStoreNames = RecordStore.listRecordStores(); 

      	if (recordStoreNames != null) 
          { 
              try 
              { 
                RecordStore.deleteRecordStore( storageName ); 
              } 
              catch ( Exception ex ) 
              { 
                 ex.printStackTrace();
              }

          }
      	
      	// The read records are dropped once their values are taken.
      	this.pendingTasks.removeAllElements();
      }
      
  	// A higher saved best score wins. Only this assignment belongs to the if; the writes after it
  	// run on every call.
  	if(this.bestScore < savedScore)
  		this.bestScore = savedScore;
  		
  		this.gameModel.openStore("BestScore");
  		this.gameModel.addRecord(String.valueOf(this.bestScore)); 
  		for(int i=0; i<20;i++){
  			this.gameModel.addRecord(String.valueOf(this.stars[i]));
  		}
  		for(int i=0; i<20;i++){
  			this.gameModel.addRecord(String.valueOf(this.unlockedStages[i]));
  		}
  		this.gameModel.closeStore();
    }


   
   /**
    * Loads saved progress using the same layout that saveProgress writes. An empty store leaves
    * the defaults in place.
    */
   public final void loadProgress() {
	 
       if(this.pendingTasks.size() > 0)
           	this.pendingTasks.removeAllElements();
       
       this.gameModel.openStore("BestScore");
       this.pendingTasks = this.gameModel.readRecords();
       this.gameModel.closeStore();		
 	  
     if(this.pendingTasks.size() > 0)
     {
     		// A record that is not a decimal integer makes Integer.parseInt throw
     		// NumberFormatException, which is not caught here.
     		this.bestScore = Integer.parseInt(this.pendingTasks.elementAt(0).toString());
			
      for(int i=0; i<20;i++){
				this.stars[i] = Integer.parseInt(this.pendingTasks.elementAt(i+1).toString());
		
		  }
			
		  
		   for(int i = 0; i < 20; i++) 
		   {
			   this.unlockedStages[i] = Integer.parseInt(this.pendingTasks.elementAt(i+21).toString());
				  
		   }
			
		}
	
   }
    
   public final void startTick(){		
   		if(this.timer == null){
   			this.timer = new Timer();
   			this.timerTask = new CounterTask(this);
   			// Repeats every 100 ms after an initial delay taken from dirtyFlag; the null check
   			// means a second call does not start a second timer.
   			this.timer.schedule(timerTask, dirtyFlag, 100);	
   		}
   }

   
   public final void stopTick(){
  	  	if(this.timer != null){
  	  		// Nulling the timer lets startTick create a new one later.
  	  		this.timer.cancel();
  	 		this.timer = null;
  	  	}
    }
   
   public final void finishExit(){
	   try {
			// An exception from destroyApp is printed and the exit goes on.
			this.midlet.destroyApp(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		this.midlet.notifyDestroyed();
	}
   

    
    /**
     * Each playLevel method sets the level number, the throws given and ballsRemaining;
     * ballsRemaining equals the number of balls positionBalls places for that level, which the
     * clear check relies on. Level 1 gives 3 throws for 2 balls.
     */
    public final void playLevel00() {
	   level=1;
	   shotsLeft=3;
       ballsRemaining=2;
    }
    
    public final void playLevel01() {
	   level=2;
	   shotsLeft=4;
       ballsRemaining=4;
    }
    
    public final void playLevel02() {
 	   level=3;
 	   shotsLeft=5;
       ballsRemaining=5;
    }
    
    public final void playLevel03() {
 	   level=4;
 	   shotsLeft=5;
       ballsRemaining=6;
    }
    
    public final void playLevel04() {
 	   level=5;
 	   shotsLeft=5;
       ballsRemaining=6;
    }
    

    public final void playLevel10() {
	   level=6;
	   shotsLeft=2;
       ballsRemaining=6;
    }
    
    public final void playLevel11() {
	   level=7;
	   shotsLeft=2;
       ballsRemaining=6;
    }
    
    public final void playLevel12() {
 	   level=8;
 	   shotsLeft=3;
       ballsRemaining=7;
    }
    
    public final void playLevel13() {
 	   // Level 9 gives a single throw for four balls; the first blast sits on ball 0 and releases
 	   // balls 0 and 1.
 	   level=9;
 	   shotsLeft=1;
       ballsRemaining=4;
    }
    
    public final void playLevel14() {
 	   level=10;
 	   shotsLeft=2;
       ballsRemaining=6;
    }
    

    //////world3/////////////
    
    public final void playLevel20() {
	   // World 3 starts at level 11, nine balls in three rows.
	   level=11;
	   shotsLeft=3;
       ballsRemaining=9;
    }
    
    public final void playLevel21() {
	   level=12;
	   shotsLeft=2;
       ballsRemaining=6;
    }
    
    public final void playLevel22() {
 	   level=13;
 	   shotsLeft=3;
       ballsRemaining=5;
    }
    
    public final void playLevel23() {
 	   level=14;
 	   shotsLeft=5;
       ballsRemaining=8;
    }
    
    public final void playLevel24() {
 	   level=15;
 	   shotsLeft=2;
       ballsRemaining=7;
    }
    //////world3/////////////
    
    
    //////world4/////////////
    
    public final void playLevel30() {
	   level=16;
	   shotsLeft=4;
       ballsRemaining=9;
    }
    
    public final void playLevel31() {
	   level=17;
	   shotsLeft=1;
       ballsRemaining=6;
    }
    
    public final void playLevel32() {
 	   level=18;
 	   shotsLeft=3;
       ballsRemaining=9;
    }
    
    public final void playLevel33() {
 	   // Level 19 uses all 11 ball slots with 2 throws.
 	   level=19;
 	   shotsLeft=2;
       ballsRemaining=11;
    }
    
    public final void playLevel34() {
 	   level=20;
 	   shotsLeft=4;
       ballsRemaining=9;
    }
    
    //////world4/////////////
    
    

    public final void updateResultStars() {
	 
	   // Maps the visible marks to resultStars: all gone 0, marks 0 and 1 gone 1, mark 0 gone 2,
	   // none gone 3. Marks hide in the order 0, 1, 2 as the time bar grows, so these four cases
	   // are the ones that occur.
	   if(starMarkSprites[0].isVisible() == false && starMarkSprites[1].isVisible() == false && starMarkSprites[2].isVisible() == false) {
		   resultStars =0;
		   return ;
	   }
	   else if(starMarkSprites[0].isVisible() == false && starMarkSprites[1].isVisible() == false && starMarkSprites[2].isVisible() == true) {
		   resultStars =1;
		   return ;
	   }
	   else if(starMarkSprites[0].isVisible() == false && starMarkSprites[1].isVisible() == true && starMarkSprites[2].isVisible() == true) {
		   resultStars =2 ;
		   return ;
	   }
	   else if(starMarkSprites[0].isVisible() == true && starMarkSprites[1].isVisible() == true && starMarkSprites[2].isVisible() == true) {
		   resultStars = 3;
	   }
   }
    

    
    /**
     * Same star rule as the world 1 and 2 blocks in drawGame, for world 3 at indexes 10 to 14.
     */
    private void awardStarsWorld3() {
	      if(ballsRemaining==0 && hitCounts[10]<3 && shooting) {	
				if(selectedLevel==2 && selectedStage==0) {
							 if(!starMarkSprites[0].isVisible() && !starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[10]=1;
								
							 }
							 else if(!starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[10]=2;
								
							 }
							 else if(starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[10]=3;	
							 }	  
				}
			}	
		
		
	      if(ballsRemaining==0 && hitCounts[11]<3 && shooting) {	
			if(selectedLevel==2 && selectedStage==1) {
						 if(!starMarkSprites[0].isVisible() && !starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
							 hitCounts[11]=1;
						 }
						 else if(!starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
							 hitCounts[11]=2;
							
						 }
						 else if(starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
							 hitCounts[11]=3;
						 }	  
			}
	      }
		
			
		if(ballsRemaining==0 && hitCounts[12]<13 && shooting) {	
			if(selectedLevel==2 && selectedStage==2) {
						 if(!starMarkSprites[0].isVisible() && !starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
							 hitCounts[12]=1;
						 }
						 else if(!starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
							 hitCounts[12]=2;
							
						 }
						 else if(starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
							 hitCounts[12]=3;
						 }	  
			}
		}
		
		if(ballsRemaining==0 && hitCounts[13]<3 && shooting) {	
			if(selectedLevel==2 && selectedStage==3) {
						 if(!starMarkSprites[0].isVisible() && !starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
							 hitCounts[13]=1;
						 }
						 else if(!starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
							 hitCounts[13]=2;
							
						 }
						 else if(starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
							 hitCounts[13]=3;
						 }	  
			}
		}
		
		if(ballsRemaining==0 && hitCounts[14]<3 && shooting) {	
			if(selectedLevel==2 && selectedStage==4) {
						 if(!starMarkSprites[0].isVisible() && !starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
							 hitCounts[14]=1;
							 return;
						 }
						 else if(!starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
							 hitCounts[14]=2;
							 return;
						 }
						 else if(starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
							 hitCounts[14]=3;
						 }	  
			}
		}
		
   }

    /**
     * Same star rule for world 4, at indexes 15 to 19.
     */
    private void awardStarsWorld4() {
	      if(ballsRemaining==0 && hitCounts[15]<3 && shooting) {	
				if(selectedLevel==3 && selectedStage==0) {
							 if(!starMarkSprites[0].isVisible() && !starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[15]=1;
								
							 }
							 else if(!starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[15]=2;
								
							 }
							 else if(starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
								 hitCounts[15]=3;	
							 }	  
				}
			}	
		
		
	      if(ballsRemaining==0 && hitCounts[16]<3 && shooting) {	
			if(selectedLevel==3 && selectedStage==1) {
						 if(!starMarkSprites[0].isVisible() && !starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
							 hitCounts[16]=1;
						 }
						 else if(!starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
							 hitCounts[16]=2;
							
						 }
						 else if(starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
							 hitCounts[16]=3;
						 }	  
			}
	      }
		
			
		if(ballsRemaining==0 && hitCounts[17]<3 && shooting) {	
			if(selectedLevel==3 && selectedStage==2) {
						 if(!starMarkSprites[0].isVisible() && !starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
							 hitCounts[17]=1;
						 }
						 else if(!starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
							 hitCounts[17]=2;
							
						 }
						 else if(starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
							 hitCounts[17]=3;
						 }	  
			}
		}
		
		if(ballsRemaining==0 && hitCounts[18]<3 && shooting) {	
			if(selectedLevel==3 && selectedStage==3) {
						 if(!starMarkSprites[0].isVisible() && !starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
							 hitCounts[18]=1;
						 }
						 else if(!starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
							 hitCounts[18]=2;
							
						 }
						 else if(starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
							 hitCounts[18]=3;
						 }	  
			}
		}
		
		if(ballsRemaining==0 && hitCounts[19]<3 && shooting) {	
			if(selectedLevel==3 && selectedStage==4) {
						 if(!starMarkSprites[0].isVisible() && !starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
							 hitCounts[19]=1;
							 return;
						 }
						 else if(!starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
							 hitCounts[19]=2;
							 return;
						 }
						 else if(starMarkSprites[0].isVisible()&& starMarkSprites[1].isVisible() && starMarkSprites[2].isVisible()) {
							 hitCounts[19]=3;
						 }	  
			}
		}
		
   }
    
    /**
     * Sums the five stages of each world; 15 means three stars on every stage, the threshold the
     * world locks test.
     */
    private  void updateStarTotals() {
	      
   	this.unlockCounts[0]=this.stars[0]+this.stars[1]+this.stars[2]+this.stars[3]+this.stars[4];
 	    this.unlockCounts[1]=this.stars[5]+this.stars[6]+this.stars[7]+this.stars[8]+this.stars[9];
   	    this.unlockCounts[2]=this.stars[10]+this.stars[11]+this.stars[12]+this.stars[13]+this.stars[14];
   	    this.unlockCounts[3]=this.stars[15]+this.stars[16]+this.stars[17]+this.stars[18]+this.stars[19];

   }
    
   /**
    * Shows 1 to 3 small stars for each box from stars[first..first + 4]; it only shows, and
    * layoutStageSelect does the hiding. In world index 2, stars[11] = 2 shows starSprites[3] and
    * [4].
    */
   private void showEarnedStars(int world) {	
	  if(stars[world]==1) {
		  starSprites[0].setVisible(true);
	  }else if(stars[world]==2) {
		  starSprites[0].setVisible(true);
		  starSprites[1].setVisible(true);
	  }
	  else if(stars[world]==3) {
		  starSprites[0].setVisible(true);
		  starSprites[1].setVisible(true);
		  starSprites[2].setVisible(true);
	  }
	  
	  if(stars[world+1]==1) {
		  starSprites[3].setVisible(true);
	  }else if(stars[world+1]==2) {
		  starSprites[3].setVisible(true);
		  starSprites[4].setVisible(true);
	  }
	  else if(stars[world+1]==3) {
		  starSprites[3].setVisible(true);
		  starSprites[4].setVisible(true);
		  starSprites[5].setVisible(true);
	  }
	  
	  if(stars[world+2]==1) {
		  starSprites[6].setVisible(true);
	  }else if(stars[world+2]==2) {
		  starSprites[6].setVisible(true);
		  starSprites[7].setVisible(true);
	  }
	  else if(stars[world+2]==3) {
		  starSprites[6].setVisible(true);
		  starSprites[7].setVisible(true);
		  starSprites[8].setVisible(true);
	  }
	  
	  if(stars[world+3]==1) {
		  starSprites[9].setVisible(true);
	  }else if(stars[world+3]==2) {
		  starSprites[9].setVisible(true);
		  starSprites[10].setVisible(true);
	  }
	  else if(stars[world+3]==3) {
		  starSprites[9].setVisible(true);
		  starSprites[10].setVisible(true);
		  starSprites[11].setVisible(true);
	  }
	  
	  if(stars[world+4]==1) {
		  starSprites[12].setVisible(true);
	  }else if(stars[world+4]==2) {
		  starSprites[12].setVisible(true);
		  starSprites[13].setVisible(true);
	  }
	  else if(stars[world+4]==3) {
		  starSprites[12].setVisible(true);
		  starSprites[13].setVisible(true);
		  starSprites[14].setVisible(true);
	  }
	  
	}
   
   /**
    * A completed stage opens the box after it: unlockedStages[row] uncovers box 1, up to row + 3
    * uncovering box 4.
    */
   private void showLockRow(int row) {
	  if(unlockedStages[row]==1) {
		  this.lockedSprites[1].setVisible(false);
	  }
	  if(unlockedStages[row+1]==1) {
		  this.lockedSprites[2].setVisible(false);
	  }

	  if(unlockedStages[row+2]==1) {
		  this.lockedSprites[3].setVisible(false);
	  }
	  
	  if(unlockedStages[row+3]==1) {
		  this.lockedSprites[4].setVisible(false);
	  }
	  
   }
   
   /**
    * Once every ball is cleared, tickCounter starts counting toward the level-complete screen and
    * the stage is marked finished in levelData, at index world*5 + stage. saveProgress copies
    * that flag into unlockedStages.
    */
   private void updateProgressCheck() {
	// Counts every frame once the stage is cleared, toward the more-than-15 test in drawGame.
	if(this.ballsRemaining==0) {
	   this.tickCounter++;
	   updateStarTotals();
	}
	
	  // Index world * 5 + stage: world 3 stage 2 sets levelData[17].
	  if(selectedLevel==0 && selectedStage==0) {
		  if(this.ballsRemaining==0) {
			  this.levelData[0]=1;
		  }
	  }

	  if(selectedLevel==0 && selectedStage==1) {
		  if(this.ballsRemaining==0) {
			  this.levelData[1]=1;
		  }
	  }
	  
	  if(selectedLevel==0 && selectedStage==2) {
		  if(this.ballsRemaining==0) {
			  this.levelData[2]=1;
		  }
	  }
	  
	  if(selectedLevel==0 && selectedStage==3) {
		  if(this.ballsRemaining==0) {
			  this.levelData[3]=1;
		  }
	  }
	  
	  if(selectedLevel==0 && selectedStage==4) {
		  if(this.ballsRemaining==0) {
			  this.levelData[4]=1;
		  }
	  }
	  
	  /////////////
	  if(selectedLevel==1 && selectedStage==0) {
		  if(this.ballsRemaining==0) {
			  this.levelData[5]=1;
		  }
	  }

	  if(selectedLevel==1 && selectedStage==1) {
		  if(this.ballsRemaining==0) {
			  this.levelData[6]=1;
		  }
	  }
	  
	  if(selectedLevel==1 && selectedStage==2) {
		  if(this.ballsRemaining==0) {
			  this.levelData[7]=1;
		  }
	  }
	  
	  if(selectedLevel==1 && selectedStage==3) {
		  if(this.ballsRemaining==0) {
			  this.levelData[8]=1;
		  }
	  }
	  
	  if(selectedLevel==1 && selectedStage==4) {
		  if(this.ballsRemaining==0) {
			  this.levelData[9]=1;
		  }
	  }
	  
	  ///////////
	  if(selectedLevel==2 && selectedStage==0) {
		  if(this.ballsRemaining==0) {
			  this.levelData[10]=1;
		  }	
	  }

	  if(selectedLevel==2 && selectedStage==1) {
		  if(this.ballsRemaining==0) {
			  this.levelData[11]=1;
		  }
	  }
	  
	  if(selectedLevel==2 && selectedStage==2) {
		  if(this.ballsRemaining==0) {
			  this.levelData[12]=1;
		  }
	  }
	  
	  if(selectedLevel==2 && selectedStage==3) {
		  if(this.ballsRemaining==0) {
			  this.levelData[13]=1;
		  }
	  }
	  
	  if(selectedLevel==2 && selectedStage==4) {
		  if(this.ballsRemaining==0) {
			  this.levelData[14]=1;
		  }
	  }
	 
	  ///////////
	  if(selectedLevel==3 && selectedStage==0) {
		  if(this.ballsRemaining==0) {
			  this.levelData[15]=1;
		  }	
	  }

	  if(selectedLevel==3 && selectedStage==1) {
		  if(this.ballsRemaining==0) {
			  this.levelData[16]=1;
		  }
	  }
	  
	  if(selectedLevel==3 && selectedStage==2) {
		  if(this.ballsRemaining==0) {
			  this.levelData[17]=1;
		  }
	  }
	  
	  if(selectedLevel==3 && selectedStage==3) {
		  if(this.ballsRemaining==0) {
			  this.levelData[18]=1;
		  }
	  }
	  
	  if(selectedLevel==3 && selectedStage==4) {
		  if(this.ballsRemaining==0) {
			  this.levelData[19]=1;
		  }
	  }
   }
      
}
