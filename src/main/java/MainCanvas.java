/*
 * Runs a J2ME game's shell as a state machine: the integer screenState decides what paint draws,
 * how pointerPressed and keyPressed react, and what the background run loop does. The constructor
 * finds which language resources exist, loads texts, progress and assets, then starts the loop
 * thread. The states are 8 language chooser, 5 logo, 7 splash, 6 main menu, 9 world select, 10
 * stage select, 0 play, 1 help, 2 options, 3 scrolling text and 4 quit. Gameplay itself is left to
 * a subclass through abstract hooks for drawing, ticking, key handling, level setup and saving.
 * The flags paused, playerPaused, wasHidden and showDialog are shared between input callbacks,
 * hideNotify and the loop thread.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * A subclass must supply every abstract hook below. The class is also the Runnable that the
 * constructor starts on its own thread.
 */
public abstract class MainCanvas extends GameCanvas implements Runnable {
  
  /**
   * Read once in the constructor after full-screen mode is set. They give the wrap width and the
   * lower limits of the scrolling text.
   */
  private int screenWidth;
  private int screenHeight;

  /**
   * Filled in order by loadTexts from one language file. The indices read here are 0, 1, 3, 4 and
   * 5 for menu rows, 6, 10 and 11 for the resume screen, 7 for pause, 9 for scrolling text, 14 and
   * 20 for the clear screen, 17 for retry and 19 for help.
   */
  protected static final String[] texts = new String[21];
 

  /**
   * The order here matches the display names in drawLanguageMenu, so an index means the same
   * language in both places.
   */
  private static String[] langFiles = {
    "/lan/lang.en", 
    "/lan/lang.de", 
    "/lan/lang.es", 
    "/lan/lang.it",
    "/lan/lang.fr", 
    "/lan/lang.pt"
  };
  
  /**
   * The first langCount entries are indices into langFiles for the files that exist, and the rest
   * stay -1. For example, if only the first and fifth files exist, this becomes {0, 4, -1, -1, -1,
   * -1} and langCount is 2.
   */
  private int[] availableLangs = { -1, -1, -1, -1, -1, -1 };
  private int langCount = 0;


  
  /**
   * Taken from getGraphics in the constructor, which on a GameCanvas draws to its off-screen
   * buffer.
   */
  Graphics screenGraphics; 
  Sprite pauseButton; 
  Sprite homeSprite; 
  Sprite retrySprite; 
  Image refreshImage; 
  Image cornerImage;
  Image pauseImage; 
  Image leftImage;
  Image arrowImage;
  /**
   * Volatile because the event thread writes it and the run loop thread reads it on each pass.
   */
  public volatile int screenState;

  /**
   * Stays null until createHitPlayer or stopHit builds it. playHit does nothing while it is null.
   */
  private Player hitPlayer = null; 
  Player levelUpPlayer = null; 


  int dialogSaved = 0;
  int clearSoundPlayed;


  Sprite bestPanelSprite;
  Sprite pointsPanelSprite;
  Image bestPanelImage; 
  Image pointsPanelImage;
  Timer timer; 
  TimerTask timerTask; 

  private Image volumeOffImage;
  private Image volumeOnImage;

  /**
   * The tap height of one language row. It matches the 27-pixel step that drawLanguageMenu uses
   * between rows.
   */
  private int rowHeight = 27; 


  int introPlayed = 0; 
  int worldLockedTicks = 0; 
  int resultInit = 0;
  int stageLockedTicks = 0; 
  int hitSoundPlayed = 0;


  private int selectedRow;
  /**
   * Recomputed as height/2 - 20 both in paint and in pointerPressed, so menu taps match the rows
   * as drawn.
   */
  private int menuTop = 140;
  private int lineSpacing = 25; 

  /**
   * A positive value makes the run loop draw the play screen once and reset it to zero.
   */
  volatile int dirtyFlag;
 
  /**
   * Ranges from 0 to 5. It maps to a VolumeControl level of volumeLevel*20 (5 gives 100) and to a
   * 16*volumeLevel pixel clip on the options bar.
   */
  private int volumeLevel = 5; 
  private int menuCount = 0; 

  int points;
  int bestScore;

  /**
   * RGB values passed to Graphics.setColor(int).
   */
  private int bgColor = 0x035882;
  private int accentColor = 0xFF8000;
  int textColor = 0xFFFFFF;
  private int scoreColor = 0x10E510;
  private int spareColor = 0x000000;
  private int selectedColor = 0x075C87;
  private int normalColor = 0x078787;
  
  /**
   * selectedLevel runs from 0 to 3 and selectedStage from 0 to 4. Together they pick one of the
   * twenty playLevelXY hooks, and selectedLevel*5 is the level's base index into the per-stage
   * arrays.
   */
  int selectedLevel = 0; 
  int selectedStage = 0; 

  /**
   * These are the wrap limits for left and right moves: 4 worlds in state 9 and 5 stages in state
   * 10. The key handler sets each one before use.
   */
  private int optionCount = 4; 
  private int subOptionCount = 0; 

  private int titleY;

  

  /**
   * levelData, hitCounts, stars and unlockedStages hold one slot per stage (4 levels of 5).
   * unlockCounts holds one slot per level, and level n+1 opens once unlockCounts[n] reaches 15.
   */
  int[] levelData = new int[20]; 
  int[] unlockCounts = new int[4];
  boolean needsReset = false;
  int[] hitCounts = new int[20];
  int[] stars = new int[20];
  int[] unlockedStages = new int[20]; 


  /**
   * Left, middle and right result stars. They are painted only when all three exist, and
   * drawClearScreen sets their visibility from resultStars.
   */
  Sprite[] resultStarSprites = new Sprite[3]; 
  int resultStars = 0; 

  /**
   * Cleared when the volume is lowered to 0 and set whenever it is raised.
   */
  boolean soundOn = true; 

  /**
   * Set by a user pause (star key or pause button). paused is also set by hideNotify, so the two
   * can differ.
   */
  boolean playerPaused;

  boolean newHighScore;
  int highScoreTicks;


  /**
   * Cleared by exitGame. The run loop then ends after its current pass.
   */
  private volatile boolean running = true; 
  


  public Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
  public Font subFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
  public Font headFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);

  private VolumeControl hitVolume; 
  private VolumeControl levelUpVolume; 

  /**
   * Created empty in the constructor.
   */
  GameLayer gameModel; 
  Vector pendingTasks;


  /**
   * An index into availableLangs, not into langFiles. It becomes -1 after a tap that hits no row.
   */
  private int langSelection;




  /**
   * The order matters: languages are probed before the first state is chosen, and progress and
   * assets are loaded before the loop thread starts reading them.
   */
  public MainCanvas() {
    super(false);
    // Uses the height reported before full-screen mode is set. For a height of 320 this is 80 + 26
    // - 2 = 104.
    titleY = getHeight()/4+2*getHeight()/24-2; 
  
    setFullScreenMode(true); 
    screenGraphics = getGraphics(); 


    screenWidth=getWidth(); 
    screenHeight=getHeight(); 
    

    // With a single language the chooser is skipped and the game goes straight to the logo.
    loadLanguages();
    if (langCount == 1) {
      screenState = 5; 
    } else {
      screenState = 8;
    }
    
   
    gameModel = new GameLayer(); 
    pendingTasks = new Vector(); 
    
    loadProgress();
    try{
     
    // These two images are loaded here rather than in loadAssets. A failure is only printed, and
    // the images stay null.
    volumeOffImage = Image.createImage("/vol0.png");
     volumeOnImage = Image.createImage("/vol1.png");
    }catch (Exception e){
      e.printStackTrace();
    }
    loadAssets();
    // Started last, so the loop sees a fully built object. run picks the first state again with
    // the same language rule.
    Thread t = new Thread(this); 
    t.start(); 
  }


  /**
   * Reads exactly texts.length strings with readUTF, in index order. Any failure is swallowed:
   * entries read before it hold the new language, and the rest keep their previous values, or null
   * on the first load.
   */
  private void loadTexts(String fileName) {
    try {
      InputStream is = getClass().getResourceAsStream(fileName);
      DataInputStream ds = new DataInputStream(is);
      for (int i = 0; i < texts.length; ++i)
        texts[i] = ds.readUTF();
      ds.close();

    } catch (Exception e) {
      
    }

  }

  /**
   * Probes each path by opening it and reading one byte. A missing resource gives a null stream,
   * whose NullPointerException skips that language. The texts from the first path are then loaded.
   */
  private void loadLanguages() {
    for (int i = 0; i < langFiles.length; ++i) {
      try {
        InputStream is = getClass().getResourceAsStream(langFiles[i]);
        // An empty file still counts as present, because read returns -1 without throwing.
        is.read();
        is.close();
      } catch (Exception e) {
        continue;
      }
      // Compacts the indices that were found into the front of availableLangs.
      availableLangs[langCount++] = i;
    }
    loadTexts(langFiles[0]);
  }

  /**
   * Draws one row per available language at height/4 + i*27. Each row has a black 26-pixel frame 2
   * pixels outside a 22-pixel fill, which is highlighted when i equals langSelection. Any
   * exception stops the drawing, so later rows are not drawn.
   */
  private void drawLanguageMenu(Graphics g) {
    try {
      String[] names =
      {
        "English", "Deutsch", "Espa\u00f1ol", "Italiano", "Fran\u00e7ais", "portugu\u00eas"
      };
      g.setColor(bgColor);
      g.fillRect(0, 0, this.getWidth(), this.getHeight());
      g.drawImage(Image.createImage("/bg.png"), this.getWidth()/2,
          this.getHeight()/2, Graphics.VCENTER|Graphics.HCENTER);
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
      g.setColor(0xFFFFFF);
      for (int i = 0; i < langCount; i++) {
        g.setColor(0x000000);
        g.fillRect(this.getWidth()/4 - 2, this.getHeight()/4 + i*27 - 2, this.getWidth()/2 + 4, 26);
        if (i == langSelection) {
          g.setColor(selectedColor);
        } else {
          g.setColor(normalColor);
        }
        g.fillRect(this.getWidth()/4, this.getHeight()/4 + i*27, this.getWidth()/2, 22);
        g.setColor(textColor);
        // names is indexed through availableLangs, so a row shows the language of the file it
        // loads, not its row position.
        g.drawString(names[availableLangs[i]], this.getWidth()/2, this.getHeight()/4 + i*27, Graphics.HCENTER|Graphics.TOP);
      }
    } catch (Exception e) {
      
    }
  }


  /**
   * Loads /sound/ plus the given name as MIDI and realizes the player so that its VolumeControl
   * exists. It then applies the current volume, volumeLevel*20. Errors are printed, and the fields
   * keep whatever was assigned before the failure.
   */
  public final void createHitPlayer(String midiFile) {

    InputStream hitFile = this.getClass().getResourceAsStream("/sound/"+midiFile);
    try {
      hitPlayer = Manager.createPlayer (hitFile, "audio/midi");
      hitPlayer.realize();
      hitVolume = (VolumeControl) hitPlayer.getControl("VolumeControl");
      hitVolume.setLevel(volumeLevel*20);

    } catch (MediaException e) {
      
      e.printStackTrace();
      System.out.println("CREATE SOUND3");
    } catch (Exception e) {
      e.printStackTrace();
      System.out.println("CREATE SOUND33");

    }
  }

  /**
   * Works the same way as createHitPlayer for the level-up sound, filling levelUpPlayer and
   * levelUpVolume.
   */
  public final void createLevelUpPlayer(String midiFile) {

    InputStream seFile = this.getClass().getResourceAsStream("/sound/"+midiFile);
    try {
      levelUpPlayer = Manager.createPlayer(seFile, "audio/midi");
      levelUpPlayer.realize();
      levelUpVolume = (VolumeControl)(levelUpPlayer.getControl("VolumeControl"));
      levelUpVolume.setLevel(volumeLevel*20);

    } catch (MediaException e) {
      
      e.printStackTrace();
      System.out.println("CREATE SOUND2");
    } catch (Exception e) {
      e.printStackTrace();
      System.out.println("CREATE SOUND22");
    }
  }

  /**
   * Counts the lines scrolled past. Each line moves the text up by the font height plus 1 pixel.
   */
  private int scrollOffset; 

  /**
   * Written as a side effect of each text draw. keyPressed and drawScrollArrows read lineCount and
   * visibleLines, so scroll limits follow the text drawn last.
   */
  private String[] wrappedLines; 
  private int lineCount; 
  private int visibleLines; 

  /**
   * Wraps text to screenWidth - margin and draws only the lines that start between topY and 50
   * pixels above the bottom. For a height of 320, topY 80 and a 15-pixel font, visibleLines is
   * 190/15 = 12. With scrollOffset 2 the text starts at 80 - 32 = 48, so the first two lines are
   * skipped.
   */
  private void drawCenteredText(Graphics g, String text, Font font, int centerX, int topY, int margin, int color, int padding) {
    wrappedLines = wrapText(font, text, screenWidth - margin);
    lineCount = wrappedLines.length;
    visibleLines = (screenHeight - topY - 50) / font.getHeight();

    int scrollPixels = scrollOffset * (font.getHeight() + 1);


    g.setFont(font);
    g.setColor(color);
    drawLines(g, topY, screenHeight - 50, font, wrappedLines, centerX, topY - scrollPixels, Graphics.HCENTER|Graphics.TOP);
  }

  /**
   * Works like drawCenteredText but with a fixed window from y 270 to the bottom of the screen.
   * visibleLines is (screenHeight - 270) / font height.
   */
  public final void drawTextBlock(Graphics g, String text, Font font, int centerX, int topY, int margin, int color, int padding) {
    wrappedLines = wrapText(font, text, screenWidth - margin);
    lineCount = wrappedLines.length;
    visibleLines = (screenHeight - 270) / font.getHeight();

    int scrollPixels = scrollOffset * (font.getHeight() + 1);


    g.setFont(font);
    g.setColor(color);
    drawLines(g, 270, screenHeight, font, wrappedLines, centerX, 270 - scrollPixels, Graphics.HCENTER|Graphics.TOP);
  }

  // splits text into lines no wider than maxWidth; '&' forces a line break
  private static String[] wrapText(Font font, String text, int maxWidth) {
    // The word-break indices below walk this length, and reaching it ends the loop.
    final int textLength = text.length();
    // The initial array size is three rows per full line width, at least 5. The division is
    // integer, so a width of 500 over 200 gives 2*3 = 6.
    int estimatedLines = font.stringWidth(text) / maxWidth * 3;
    if (estimatedLines < 5) {
      estimatedLines = 5;
    }
    String[] lines = new String[estimatedLines];
    // nextWordBreak is the space that may end the current line. nextSpace is the end of the
    // following word, or an earlier '&'. lineStart is where the pending line begins.
    int nextWordBreak = 0;
    int thisWordBreak = 0;
    int lineStart = 0;
    int lineIndex = 0;
    int nextSpace = 0;
    int nextLinebreak = 0;
    boolean isForcedBreak = false;


    // When there is no '&', the end of the text stands in as the next forced break. This is also
    // how the last segment gets emitted.
    nextLinebreak = text.indexOf('&');
    if (-1 == nextLinebreak) {
      nextLinebreak = textLength;
    }

    while (true) {

      thisWordBreak = nextWordBreak;
      // A space at index 0 is passed over, because the search starts at thisWordBreak + 1.
      nextWordBreak = text.indexOf(' ', thisWordBreak + 1);
      if (-1 == nextWordBreak) {
        nextWordBreak = textLength;
      } else {
        nextSpace = text.indexOf(' ', nextWordBreak + 1);
        if (-1 == nextSpace) {
          nextSpace = textLength;
        }
        // When '&' markers remain, a marker before the next space ends the following word, so that
        // word is measured without the text after the marker.
        if (nextLinebreak != textLength) {
          int i = text.indexOf('&', nextWordBreak + 1);
          if (i < nextSpace) {
            nextSpace = i;
          }
        }
      }

      // A marker at or before the next space forces the line to end there. For "ab cd&ef" the
      // lines are "ab cd" and then "ef", because the end of the text acts as a final marker. The
      // '&' itself is never output.
      if (nextLinebreak <= nextWordBreak) {
        isForcedBreak = true;
        nextWordBreak = nextLinebreak;

        nextLinebreak = text.indexOf('&', nextLinebreak + 1);
        if (-1 == nextLinebreak) {
          nextLinebreak = textLength;
        }
      }

      boolean isBreakableLine = false;

      if (isForcedBreak) {

        isForcedBreak = false;
        isBreakableLine = true;
      } else {
        // Breaks at nextWordBreak only when adding the following word would make the line wider
        // than maxWidth.
        isBreakableLine = (maxWidth < font.substringWidth(text, lineStart,
                        nextSpace - lineStart));
      }

      if (isBreakableLine) {
        boolean breakTooLong;

        // A single word wider than maxWidth is cut instead. The loop steps back one character at a
        // time until the prefix is at most maxWidth - 10 pixels, leaving room for the added
        // hyphen.
        if (breakTooLong = (maxWidth < font.substringWidth(text, lineStart,
                nextWordBreak - lineStart))) {
          thisWordBreak = nextWordBreak;
          while (maxWidth-10 < font.substringWidth(text, lineStart,
                                            --thisWordBreak - lineStart)) {
          } 
          lines[lineIndex] = text.substring(lineStart, thisWordBreak) + "-"; 
          // After the increment below, lineStart lands on the first character that was not placed,
          // so the rest of the word starts the next line.
          nextWordBreak = --thisWordBreak;

        } else {

          lines[lineIndex] = text.substring(lineStart, nextWordBreak);

        }
        // When the array is full it doubles, for example 5 to 10, keeping the lines written so
        // far.
        if (++lineIndex >= estimatedLines) {
          String tmp[] = new String[estimatedLines];
          System.arraycopy(lines, 0, tmp, 0, estimatedLines); 
          estimatedLines <<= 1; 
          lines = new String[estimatedLines];
          System.arraycopy(tmp, 0, lines, 0, tmp.length); 

        }
        // Skips the space or '&' that ended the line, so the next line starts on the following
        // character.
        nextWordBreak++; 
        lineStart = nextWordBreak;
      }
      if (nextWordBreak >= textLength) {
        break;
      }
    }
    // Trims the result to the lines written. Empty text gives one empty line.
    String tmp[] = new String[lineIndex];
    System.arraycopy(lines, 0, tmp, 0, lineIndex); 
    return tmp;
  }

  /**
   * Lays out the lines at startY + i*(font height + 1) and draws only those whose top is in [topY,
   * bottomY). It returns the y below the last line, counting lines that were not drawn.
   */
  private static int drawLines(Graphics g, int topY, int bottomY, Font font, String[] lines,
                 int centerX, int startY, int anchor) {
    int h = font.getHeight() + 1;
    int y = startY;
    g.setFont(font);
    for (int i = 0; i < lines.length; i++) {
      if (topY <= y && y < bottomY) { 
        g.drawString(lines[i], centerX, y, anchor);
      }
      y += h;
    }
    return y;
  }

  /**
   * Shows the up arrow while scrollOffset is positive and the down arrow while more lines remain
   * below. With 20 lines and 12 visible, the down arrow shows for offsets 0 to 7.
   */
  private void drawScrollArrows(Graphics g, int topY, int startY, int endY, int totalCount) {
    try {
      if (scrollOffset > 0) {
        // The up arrow's bottom edge is placed at a quarter of the screen width, measured
        // vertically.
        g.drawImage(Image.createImage("/up.png"),
            getWidth()/2, getWidth()/4,
            Graphics.BOTTOM | Graphics.HCENTER);
      }
      if (scrollOffset < lineCount - visibleLines) {
        g.drawImage(Image.createImage("/down.png"), getWidth()/2,
            getHeight() - getHeight()/12,
            Graphics.BOTTOM | Graphics.HCENTER);
      }
    } catch (Exception e) {

    }
  }

  public final void playHit() {
    try {
      // With sound off, this only stops playback, so a muted game never plays the hit sound.
      if (soundOn == false) {
        if (hitPlayer != null)
          hitPlayer.stop(); 
        return;
      }

      // playHit only rebuilds a closed player. A null player is built by stopHit or
      // createHitPlayer, not here.
      if (hitPlayer == null)
        return;
      // MicroEmulator closes a MIDI player when it reaches the end of its media, so a closed one
      // is made again before it can play.
      if (hitPlayer.getState() == Player.CLOSED)
        createHitPlayer("hit.mid");
      hitPlayer.start();
    } catch (MediaException e) {
      e.printStackTrace();
      System.out.println("SOUND0N1");
    } catch (Exception e) {
      e.printStackTrace();
      System.out.println("SOUND0N1");

    }
  }

  // Plays the level-up jingle the way playHit plays the hit sound.
  public final void playLevelUp() {
    try {
      // Unlike playHit, turning sound off here returns without stopping a level-up sound that is
      // already playing.
      if (soundOn == false || levelUpPlayer == null)
        return;
      if (levelUpPlayer.getState() == Player.CLOSED)
        createLevelUpPlayer("levelup.mid");
      levelUpPlayer.start();
    } catch (MediaException e) {
      e.printStackTrace();
      System.out.println("SOUND0N2");
    } catch (Exception e) {
      e.printStackTrace();
      System.out.println("SOUND0N2");
    }
  }

  /**
   * Called by hideNotify. It stops the hit sound and can also build the player for later use.
   */
  public final void stopHit() {
    try {
      if (hitPlayer == null) {
        // If no player exists yet, one is created first. After this call hitPlayer is non-null
        // unless creation failed, so a later playHit has something to start.
        createHitPlayer("hit.mid");

      }
      if (hitPlayer != null) {
        hitPlayer.stop();
      }
    } catch (MediaException e) {
      e.printStackTrace();
      System.out.println("SOUND0FF1");
    } catch (Exception e) {
      e.printStackTrace();
      System.out.println("SOUND0FF1");

    }
  }

  public final void stopLevelUp() {
    try {
      if (levelUpPlayer == null) {
        // This follows the same pattern as stopHit, so levelUpPlayer exists after the call unless
        // creation failed.
        createLevelUpPlayer("levelup.mid");
      }

      if (levelUpPlayer != null)
        levelUpPlayer.stop();
    } catch (MediaException e) {
      e.printStackTrace();
      System.out.println("SOUND0FF2");
    } catch (Exception e) {
      e.printStackTrace();
      System.out.println("SOUND0FF22");

    }
  }

  /**
   * resetGame runs when a level starts and when the player leaves play through the corner tap.
   */
  public abstract void resetGame(); 
  /**
   * Called on every drawClearScreen pass, before the star visibility is set from resultStars.
   */
  public abstract void updateResultStars();
  public abstract void layoutWorldSelect();
  public abstract void layoutStageSelect();
  /**
   * saveProgress runs when the canvas is hidden, when the player leaves play, and once per clear
   * screen. loadProgress runs once, from the constructor.
   */
  abstract void saveProgress(); 
  abstract void loadProgress();
  /**
   * Play-state key hooks. They are called only in state 0 while the game is not paused.
   */
  abstract void releaseKey(int keyCode);
  abstract void repeatKey(int keyCode);
  abstract void handleKey(int keyCode);
  /**
   * Receive every key in state 9 and 10 after the base handling, and KEY_NUM5 after each tap on
   * those screens.
   */
  abstract void handleWorldKey(int keyCode);
  abstract void handleStageKey(int keyCode);
  /**
   * The two digits are the zero-based selectedLevel and selectedStage. The chosen hook runs before
   * resetGame and startTick.
   */
  abstract void playLevel00(); // level 1 stage 1
  abstract void playLevel01(); // level 1 stage 2
  abstract void playLevel02(); // level 1 stage 3
  abstract void playLevel03(); // level 1 stage 4
  abstract void playLevel04(); // level 1 stage 5
  abstract void playLevel10(); // level 2 stage 1
  abstract void playLevel11(); // level 2 stage 2
  abstract void playLevel12(); // level 2 stage 3
  abstract void playLevel13(); // level 2 stage 4
  abstract void playLevel14(); // level 2 stage 5
  abstract void playLevel20(); // level 3 stage 1
  abstract void playLevel21(); // level 3 stage 2
  abstract void playLevel22(); // level 3 stage 3
  abstract void playLevel23(); // level 3 stage 4
  abstract void playLevel24(); // level 3 stage 5
  abstract void playLevel30(); // level 4 stage 1
  abstract void playLevel31(); // level 4 stage 2
  abstract void playLevel32(); // level 4 stage 3
  abstract void playLevel33(); // level 4 stage 4
  abstract void playLevel34(); // level 4 stage 5

  /**
   * Called by exitGame after the loop flag is cleared.
   */
  abstract void finishExit();
  abstract void drawGame(Graphics g); // draw play screen
  abstract void drawLevelSelect(Graphics g); // draw level chooser
  abstract void drawStageSelect(Graphics g); // draw stage chooser
  /**
   * stopTick and startTick are paired around pause, resume, hiding, leaving play and starting a
   * level.
   */
  abstract void stopTick();
  /**
   * Called from the constructor after loadProgress.
   */
  abstract void loadAssets();

  abstract void startTick();

  /**
   * Draws the screen chosen by screenState. Background images are loaded with createImage on each
   * paint. An exception ends the paint early, leaving a partly drawn frame. States 0, 9 and 10 are
   * drawn by the subclass hooks, and state 4 exits from inside paint.
   */
  public void paint(Graphics g) {
    switch (this.screenState) {
      case 5:
        g.setColor(255,255,255); // white color
        g.fillRect(0,0,getWidth(),getHeight()); // fill background
        try {
          g.drawImage(Image.createImage("/logo.png"), getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER); // draw logo
        } catch(Exception e) {
          e.printStackTrace(); // log logo load failure
          return; // abort draw
        }
        break;
      case 7: // splash screen state
        g.setColor(255,255,255); // white background
        g.fillRect(0,0,getWidth(),getHeight()); // prepare
        try {
          g.drawImage(Image.createImage("/splash.png"), 0, 0, Graphics.TOP | Graphics.LEFT); // draw splash picture
        } catch(Exception e) {
          e.printStackTrace(); // log splash load failure
          return; // nothing to do
        }
        break;
      case 8: // language chooser state
        this.drawLanguageMenu(g); // display language list
        break; // end case 8
      case 6: { // main menu state
        try {
          g.setColor(0,0,0); // black background
          g.fillRect(0,0,getWidth(),getHeight()); // clear screen
          // Row i leads to screenState i for rows 1 to 4 (help, options, scrolling text, quit),
          // and row 0 leads to world select. Reordering the rows changes where they lead.
          String[] menuItems =
          {
            texts[0], texts[1], texts[3], texts[4], texts[5]
          }; // menu labels from texts[]
          g.fillRect(0,0,getWidth(),getHeight()); // full fill again
          g.drawImage(Image.createImage("/bg.png"),
              this.getWidth()/2, this.getHeight()/2, Graphics.VCENTER|Graphics.HCENTER); // draw bg
          g.drawImage(Image.createImage("/title.png"),
              this.getWidth()/2, this.getHeight()/4, Graphics.VCENTER|Graphics.HCENTER); // title logo

          g.setFont(this.textFont); // default font
          g.setColor(0xFFD700);
          this.menuCount = menuItems.length; // number of items
          // For a height of 320 the rows sit at 140 + 25*i, and the best-score line at 140 + 125 =
          // 265.
          this.menuTop = this.getHeight()/2 - 20; // position list
          g.drawImage(Image.createImage("/score.png"),
              getWidth()/2-(getWidth()/15), menuTop+lineSpacing*5,
              Graphics.HCENTER|Graphics.TOP); // score background
          g.setFont(this.textFont); // use default font
          g.setColor(scoreColor);
          g.drawString(" : " + bestScore,
              getWidth()/2+(getWidth()/15), menuTop+lineSpacing*5,
              Graphics.HCENTER|Graphics.TOP); // draw score text


          g.setColor(accentColor);
          g.setFont(this.textFont);
          // The selected row is drawn in textColor and the others in a fixed colour.
          for (int i = 0; i < menuCount; ++i) {
            if (i == selectedRow) { // highlight selected row
              g.setColor(textColor);
            } else {
              g.setColor(0x55D4FF);
            }
            g.drawString(menuItems[i],
                this.getWidth()/2, menuTop + lineSpacing*i,
                Graphics.HCENTER|Graphics.TOP); // draw menu item
          }
        } catch (Exception e) {
          e.printStackTrace(); // log failure
          return; // stop
        } // end catch
        break; // end case 6
      } // case 6
      case 0: {
        this.drawGame(g); // main gameplay
        break; // end case 0
      }
      case 9: { // level select state
        this.drawLevelSelect(g);
        break;
      }
      case 10: { // stage select state
        this.drawStageSelect(g); // draw stage chooser
        break; // end case 10
      }
      case 1: { // help screen state
        try {
          g.setColor(0,0,0); // black background
          g.fillRect(0,0,getWidth(),getHeight()); // clear screen
          g.drawImage(Image.createImage("/bg.png"),
              this.getWidth()/2, this.getHeight()/2, Graphics.VCENTER|Graphics.HCENTER); // background

          // Marks the back zone. Taps in the rightmost sixth and bottom fifth return to the menu,
          // so on a 240x320 screen that is x > 200 and y > 256.
          g.drawImage(this.cornerImage, this.getWidth(), this.getHeight(),
              Graphics.RIGHT | Graphics.BOTTOM); // corner graphic

          // The help text starts at a quarter of the height and wraps to screenWidth - 30.
          this.drawCenteredText(g, texts[19], this.subFont,
                    this.getWidth()/2, this.getHeight()/4, 30, this.textColor,
                    Graphics.HCENTER|Graphics.TOP); // help paragraph
          g.setFont(this.headFont); // heading font
          g.setColor(0xFFFFFF);
          g.drawString(texts[1], this.screenWidth / 2,
              this.getHeight() / 16, Graphics.TOP
              | Graphics.HCENTER); // help title
          g.setColor(0xFFFFFF);
        }

        catch (Exception e) {
          System.out.println("drawhelp"); // log problem
          return; // nothing drawn
        }
        break; // end case 1
      }
      case 2: // options screen state
        g.setColor(this.bgColor); // background color
        g.fillRect(0,0,getWidth(),getHeight()); // clear screen
        try {
          g.drawImage(Image.createImage("/bg.png"), this.getWidth()/2,
              this.getHeight()/2, Graphics.VCENTER|Graphics.HCENTER);
          g.setFont(this.headFont); // heading font
          g.setColor(0xFFFFFF);
          g.drawString(texts[3],
                this.screenWidth / 2, this.getHeight() / 16,
                Graphics.TOP
                | Graphics.HCENTER); // “Options” text

          g.drawImage(this.cornerImage,
              this.getWidth(), this.getHeight(),
              Graphics.RIGHT | Graphics.BOTTOM); // corner graphic

          g.drawImage(this.arrowImage,
              this.getWidth(), this.getHeight()/2,
              Graphics.TOP | Graphics.RIGHT); // right arrow

          g.drawImage(this.leftImage, 0, this.getHeight()/2,
              Graphics.TOP | Graphics.LEFT); // left arrow
          // The speaker icon sits to the left of centre. The full "off" bar is drawn next, and
          // only part of the "on" bar is drawn over it.
          g.drawImage(Image.createImage("/vol.png"), this.getWidth()/2 -
              volumeOffImage.getWidth()/2, this.getHeight()/2,
              Graphics.HCENTER | Graphics.VCENTER); // volume icon


          g.drawImage(this.volumeOffImage, this.getWidth()/2 +
              volumeOffImage.getWidth()/3, this.getHeight()/2,
              Graphics.HCENTER | Graphics.VCENTER);
          // clip the "on" bar to the current volume level
          g.setClip(this.getWidth()/2 - volumeOffImage.getWidth()/5, this.getHeight()/2-25,
              16 * volumeLevel,
              55);
          // Only the clipped part of the "on" bar shows. At level 3 it is 48 pixels wide and 55
          // tall, starting at width/2 minus a fifth of the bar width.
          g.drawImage(this.volumeOnImage, this.getWidth()/2 +
              volumeOffImage.getWidth()/3, this.getHeight()/2,
              Graphics.HCENTER | Graphics.VCENTER);

          this.repaint();
        }

        catch (Exception e) {
          e.printStackTrace();
          return;
        }
        break; // end case 2

      case 3: 
        g.setColor(0,0,0); // black background
        g.fillRect(0,0,getWidth(),getHeight()); // clear
        try {
          g.drawImage(Image.createImage("/bg.png"), this.getWidth()/2,
              this.getHeight()/2, Graphics.VCENTER|Graphics.HCENTER); // bg

          g.drawImage(this.cornerImage,
              this.getWidth(), this.getHeight(),
              Graphics.RIGHT | Graphics.BOTTOM); // corner

          g.setFont(this.textFont);
          g.setColor(0x0C0CB6);
          g.setFont(headFont);
          g.setColor(0xFFFFFF);
          g.drawString(texts[4], this.screenWidth / 2, this.getHeight() / 16,
              Graphics.TOP
              | Graphics.HCENTER);
          g.setFont(subFont);

          // The scrolling text starts at a fifth of the height and wraps to screenWidth - 30. This
          // sets lineCount and visibleLines for the arrow check.
          this.drawCenteredText(g, texts[9], subFont,
                    this.getWidth()/2, this.getHeight()/5, 30, textColor,
                    Graphics.HCENTER|Graphics.TOP);
          this.drawScrollArrows(g, screenHeight - 100, visibleLines * scrollOffset, visibleLines
                      * scrollOffset + visibleLines - 1,
                      lineCount);
        } catch (Exception e) {
          break;
        }
        break;
      case 4: // quit requested state
        // Quitting happens when paint runs in state 4, the state that menu row 4 selects.
        this.exitGame(); // terminate game
        break; // end case 4
      default: break; 


    }
  } 

  /**
   * Draws texts[6] centred and texts[10] and texts[11] as corner labels. The corners match the tap
   * zones used after hiding: bottom-left resumes and bottom-right exits.
   */
  public final void drawResumeScreen(Graphics g) {
    try {

      g.setColor(this.bgColor); // bg color
      g.fillRect(0,0,getWidth(),getHeight()); // clear
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
      g.setColor(this.accentColor); // accent color for the texts
      g.drawString(texts[6],
          this.getWidth()/2, this.getHeight()/2-(this.textFont.getHeight()/2),
          Graphics.HCENTER|Graphics.TOP);

 
      g.drawString(texts[10],
          this.getWidth(), this.getHeight(), Graphics.RIGHT|Graphics.BOTTOM); // bottom right soft key

    
      g.drawString(texts[11],
          0, this.getHeight(), Graphics.BOTTOM|Graphics.LEFT); // bottom left soft key

    } catch (Exception e) {
      e.printStackTrace(); // log error
    } 
  } 


  /**
   * pointerPressed draws this straight into the canvas's graphics at the moment it pauses.
   */
  public final void drawPauseOverlay(Graphics g) {
    try {
      g.drawImage(Image.createImage("/pausebg.png"), this.getWidth()/2,
          this.getHeight()/2, Graphics.VCENTER|Graphics.HCENTER);

      g.setFont( textFont ); // small font
      g.setColor( accentColor );
      g.drawString(texts[7],
          this.getWidth()/2, this.getHeight()/2 - textFont.getHeight()/2,
          Graphics.HCENTER|Graphics.TOP);

    } catch (Exception e) {}

  }

  /**
   * Resets scrolling so that texts[17] starts unscrolled at y 100, wrapped to width minus
   * (height/10 + 20), which is 52 for a height of 320. The numbers are drawn at each panel's
   * horizontal centre and a third of the way down.
   */
  public final void drawRetryDialog(Graphics g) {
    this.scrollOffset = 0; // reset scroll
    g.setColor(this.bgColor); // HUD bg color
    g.fillRect(0,0,getWidth(),getHeight()); // clear HUD


    drawCenteredText(g, texts[17], subFont,
             getWidth()/2, 100, (this.getHeight()/10 + 20), 0xffffff,
             Graphics.HCENTER|Graphics.TOP);
    if (pointsPanelSprite != null)
      pointsPanelSprite.paint(g); 

    if (bestPanelSprite != null)
      bestPanelSprite.paint(g); 

    g.setFont(this.textFont);
    g.setColor(textColor);
    g.drawString(" " + points,
           pointsPanelSprite.getX() + pointsPanelSprite.getWidth() / 2,
           pointsPanelSprite.getY() + pointsPanelSprite.getHeight() / 3,
           Graphics.HCENTER|Graphics.TOP); 
    g.drawString(" " + bestScore,
           bestPanelSprite.getX() + bestPanelSprite.getWidth() / 2,
           bestPanelSprite.getY() + bestPanelSprite.getHeight() / 3,
           Graphics.HCENTER|Graphics.TOP); 
  }
  
  
  
  /**
   * Draws texts[14] as a heading at a fifth of the height, then the stars, then texts[20].
   */
  public final void drawClearScreen(Graphics g) {
    // resultInit makes saveProgress run once per result screen rather than on every redraw.
    if (this.resultInit == 0){
      saveProgress();
      resultInit = 1;
    }
    g.setColor(this.bgColor); // bg color
    g.fillRect(0,0,getWidth(),getHeight()); // clear

    drawCenteredText(g, texts[14], textFont, getWidth()/2,
             this.getHeight()/5, (this.getHeight()/10 + 20), this.accentColor,
             Graphics.HCENTER|Graphics.TOP);

    

    updateResultStars();
    // Star visibility is by position: one star shows only the middle, two show the middle and the
    // right, and three show all of them.
    if (resultStarSprites[0] != null && resultStarSprites[1] != null && resultStarSprites[2] != null) {
      resultStarSprites[0].paint(g); // left star
      resultStarSprites[1].paint(g); // middle star
      resultStarSprites[2].paint(g); // right star
    }
    // resultStars 0 to 3 shows that many stars. The state is read after painting, so a change
    // shows on the next redraw.
    if (this.resultStars == 0) {
      resultStarSprites[0].setVisible(false);
      resultStarSprites[1].setVisible(false);
      resultStarSprites[2].setVisible(false);
    } else if (this.resultStars == 1) {
      resultStarSprites[0].setVisible(false);
      resultStarSprites[1].setVisible(true);
      resultStarSprites[2].setVisible(false);
    } else if (this.resultStars == 2) {
      resultStarSprites[0].setVisible(false);
      resultStarSprites[2].setVisible(true);
      resultStarSprites[1].setVisible(true);
    } else if (this.resultStars == 3) {
      resultStarSprites[0].setVisible(true);
      resultStarSprites[1].setVisible(true);
      resultStarSprites[2].setVisible(true);
    }

    // The prompt starts at y 160. Since the drawing window starts at topY, no part of it is drawn
    // above that line.
    drawCenteredText(g, texts[20], textFont, getWidth()/2,
             160, (this.getHeight()/10 + 20), this.accentColor,
             Graphics.HCENTER|Graphics.TOP); // prompt text


  } 

  /**
   * finishExit runs even if stopTick throws. Clearing running lets the loop thread end.
   */
  private void exitGame() {
    try {
      this.stopTick();
      this.running = false; // exit loop
    } catch (Exception e) {
      e.printStackTrace(); // log
    }
    finishExit();
  } 

  /**
   * MIDP calls this when the canvas leaves the screen. Both stop calls may build their players
   * first.
   */
  public void hideNotify() {
    try {
      stopHit();
      stopLevelUp();
     // Only during play is the level paused and progress saved when the canvas is hidden. Marking
     // wasHidden routes later keys to the resume/exit branch.
     if (this.screenState == 0){
      this.paused = true;
      this.wasHidden = true;
      saveProgress();

      stopTick();
     } 
    } catch (Exception e) {
      e.printStackTrace(); // log
    }
  } 

  /**
   * paused is volatile because the run loop reads it. wasHidden switches input to the
   * resume-or-exit handling until the game is resumed.
   */
  volatile boolean paused;
  boolean wasHidden;
  boolean levelPending;
  boolean showDialog;

  /**
   * Handles a tap in three steps: language rows, then the pause and leave corners (skipped after
   * hiding), then a switch on screenState. Several zones use fixed pixel coordinates instead of
   * values derived from the screen size.
   */
  protected void pointerPressed(int x, int y) {
    super.pointerPressed(x, y);
    // Used to draw the pause overlay at once, without waiting for a repaint.
    Graphics g = this.getGraphics();
    int btnY = this.getHeight()/4 - 3; // base y for hotspots

    // Language hotspots are the drawn rows, rowHeight (27) pixels apart from btnY. With a height of
    // 320, btnY is 80 - 3 = 77, so row 0 spans y 78..103 and row 1 spans 105..130, as their frames.
    // The bounds are exclusive, so a tap on the 1 px gap between rows selects nothing.
    if (( screenState == 8 ) && ( x > this.getWidth()/4 ) && ( x < ( this.getWidth()/2 + this.getWidth()/6 ) )) {
      // Starting at -1 means a tap between or below the rows selects nothing. The langCount check
      // also ignores rows with no language, so a tap on row 4 with 3 languages does nothing.
      this.langSelection = -1;
      if (y > btnY && y < btnY + rowHeight) {
        this.langSelection = 0;
      } else if (y > btnY + rowHeight && y < btnY + 2*rowHeight) {
        this.langSelection = 1;
      } else if (y > btnY + 2*rowHeight && y < btnY + 3*rowHeight) {
        this.langSelection = 2;
      } else if (y > btnY + 3*rowHeight && y < btnY + 4*rowHeight) {
        this.langSelection = 3;
      } else if (y > btnY + 4*rowHeight && y < btnY + 5*rowHeight) {
        this.langSelection = 4;
      } else if (y > btnY + 5*rowHeight && y < btnY + 6*rowHeight) {
        this.langSelection = 5;
      }
      if (langSelection >= 0 && langSelection < langCount) {
        // Loads the tapped language and moves to the logo. The run loop then moves on to the
        // splash and the menu.
        loadTexts(langFiles[availableLangs[langSelection]]);
        screenState = 5;
        repaint();
      }
    }


    if (!wasHidden){
    // The bottom-left corner toggles pause. The toggle only works while pauseButton is visible
    // and no dialog is open.
    if (((( x > 0 ) && ( x <= 60) && ( y > 260 ) && ( y < this.getHeight() )) && !wasHidden && !showDialog)) {
      // The first tap pauses and draws the overlay. A second tap clears both pause flags and
      // resets the button frame.
      if( ( !paused ) && ( pauseButton.isVisible() ) )
      {
        drawPauseOverlay( g );
        this.pauseButton.setFrame(1);
        this.paused = true;
        playerPaused = true;
        this.repaint();
      }
      else if( pauseButton.isVisible() )
      {
        this.pauseButton.setFrame(0);
        this.playerPaused = false;
        this.paused = false;
      }

    } else if (( ( x > this.getWidth() - this.getWidth()/6 ) && (x < this.getWidth()) && (y > this.getHeight() - this.getHeight()/5) && (y < this.getHeight()) ) && (screenState == 0) && (showDialog || needsReset || paused)){
      this.saveProgress();
      this.paused = false;
      this.playerPaused = false;
      this.stopTick();

      this.points = 0; 
      this.resetGame(); 
      this.showDialog = false; 
      this.screenState = 6;
      this.pauseButton.setFrame(0);
      this.repaint();
    }
    }
    


    // Recomputed here so that menu taps line up with the rows even before the menu is first
    // painted.
    menuTop = this.getHeight()/2-20;


    switch( screenState )
    {
      case 0:
      
      boolean onPauseCmd = false;

      // This is true when no dialog is open and the tap lies inside the screen. Inside it, a tap
      // in the home-sprite-wide strip below y 270 is left alone, and any other tap is sent to
      // handleKey as KEY_NUM5.
      if ((( showDialog ) || !(( x > 0 ) && ( x < this.getWidth() ) && ( y > 0 ) && ( y < this.getHeight() ))) == false) {
        if(( ( x > 0 ) && ( x <= homeSprite.getWidth() ) && ( y > 270 ) && ( y < this.getHeight() ) ))
          onPauseCmd = true;



          // a tap outside the pause button acts as the fire key
          if ((( onPauseCmd ) || !(( x > 0 ) && ( x < this.getWidth() ) && ( y > 0 ) && ( y < this.getHeight() ))) == false) 
          {
            this.handleKey( Canvas.KEY_NUM5 );
          }
        }
 
      // After hiding, the bottom-left strip (x up to 50, y over 260) resumes a paused game and the
      // bottom-right corner exits.
      if( wasHidden)
      {
        if( screenState == 0 && (x > 0) && (x <= 50) && (y > 260) && (y < this.getHeight()) && paused )
        {
          startTick();
          this.paused = false;
          playerPaused = false;
          wasHidden = false;
          this.pauseButton.setFrame(0);
        }
        else if ( ( x > this.getWidth() - this.getWidth()/6 ) && (x < this.getWidth()) && (y > this.getHeight() - this.getHeight()/5) && (y < this.getHeight()) ){
          this.exitGame();
        }
        
      }
      else if( showDialog )
      {        
        // With a dialog open, only the bottom-left 40 by 50 pixel block acts as the fire key.
        if( (x > 0) && (x < this.getWidth()) &&(y > 0) && (y < this.getHeight()) ){
          if ( (x > 0) && (x < 40) && (y > 270) && (y < 320) ){
            this.handleKey( Canvas.KEY_NUM5 ); 
          }

        }
        
      }


      // The fixed block at x 190 to 240 and y 270 to 320 switches to the menu state without
      // repainting or resetting the game.
      if ( ( showDialog ) && ( x > 190 ) && (x < 240) && (y > 270) && (y < 320) ){
        screenState = 6; //Start Menu Code

      }

      break;
      case 1:
      //Help Screen

      if ( ( x > this.getWidth() - this.getWidth()/6 ) && (y > this.getHeight() - this.getHeight()/5) ){
        screenState = 6; //Start Menu Code
        this.repaint();
      }

      // The band is centred horizontally, four arrow widths wide, and covers the top third of the
      // screen for up or the bottom third for down.
      if ((x >= (this.getWidth()/2 - 2*(arrowImage.getWidth()))) && (x <= (this.getWidth()/2 + 2*(arrowImage.getWidth())))  && (y <= this.getHeight()/3)){
        this.keyPressed(Canvas.KEY_NUM2);
      }

      if ((x >= (this.getWidth()/2 - 2*(arrowImage.getWidth()))) && (x <= (this.getWidth()/2 + 2*(arrowImage.getWidth()))) && (y >= 2*this.getHeight()/3)){
        this.keyPressed(Canvas.KEY_NUM8);
      }


      break;
      case 2:
      //Options Screen

      if ( ( x > this.getWidth() - this.getWidth()/6 ) && (y > this.getHeight() - this.getHeight()/5) ){
        screenState = 6; //Start Menu Code
        this.repaint();
        break;
      }

      // The right band is three arrow widths in from the right edge and six arrow heights tall
      // around the middle, and it raises the volume. The break means one tap makes one change.
      if ((x >= (this.getWidth() - 3*(arrowImage.getWidth()))) && (y >= (this.getHeight()/2 - 3*(arrowImage.getHeight()) )) && (y <= (this.getHeight()/2 + 3*(arrowImage.getHeight())) ) ){
        this.keyPressed(Canvas.KEY_NUM6);
        break;
      }

      // The matching left band lowers the volume through KEY_NUM4.
      if ((x <= (3*(arrowImage.getWidth()))) && (y >= (this.getHeight()/2 - 3*(arrowImage.getHeight()) )) && (y <= (this.getHeight()/2 + 3*(arrowImage.getHeight())) ) ){
        this.keyPressed(Canvas.KEY_NUM4);
        break;
      }


      break;

      case 3:
      //Scrolling text screen
      if ( ( x > this.getWidth() - this.getWidth()/6) && (y > this.getHeight() - this.getHeight()/5) ){
        this.scrollOffset = 0;
        screenState = 6; //Start Menu Code
        this.repaint();
      }

     if ((x >= (this.getWidth()/2 - 2*(arrowImage.getWidth()))) && (x <= (this.getWidth()/2 + 2*(arrowImage.getWidth())))  && (y <= this.getHeight()/3)){
      this.keyPressed(Canvas.KEY_NUM2);
    }

    if ((x >= (this.getWidth()/2 - 2*(arrowImage.getWidth()))) && (x <= (this.getWidth()/2 + 2*(arrowImage.getWidth()))) && (y >= 2*this.getHeight()/3)){
      this.keyPressed(Canvas.KEY_NUM8);
    }
    this.repaint();
      break;

     case 6: //Start 

     // isReset records that the tap hit a row. Rows are lineSpacing (25) pixels tall from menuTop,
     // and x must lie strictly between 85 and 150. For a height of 320, y 190 falls in row 2 and
     // opens the options.
     boolean isReset = false;
     if ( (x > 85) && (x < 150) && ( y >= menuTop ) && ( y < menuTop + lineSpacing ) ){
      selectedRow = 0;
      isReset = true;
    }
 
    else if ( (x > 85) && (x < 150) && ( y >= menuTop + lineSpacing) && ( y < menuTop + 2*lineSpacing ) ){
      selectedRow = 1;
      isReset = true;
    }
 
    else if ( (x > 85) && (x < 150) && ( y >= menuTop + 2*lineSpacing ) && ( y < menuTop + 3*lineSpacing ) ){
      selectedRow = 2;
      isReset = true;
    }
 
    else if ( (x > 85) && (x < 150) && ( y >= menuTop + 3*lineSpacing ) && ( y < menuTop + 4*lineSpacing ) ){
      selectedRow = 3;
      isReset = true;
    }
 
    else if ( (x > 85) && (x < 150) && ( y >= menuTop + 4*lineSpacing ) && ( y < menuTop + 5*lineSpacing ) ){
      selectedRow = 4;
      isReset = true;
    }
 
    // Rows 1 to 4 become the screen state directly. Row 0 goes to world select, starting from
    // world 0.
    if ((selectedRow > 0) && (isReset) && (selectedRow < 5)){
 
      this.screenState = selectedRow;
      this.scrollOffset = 0;
    } else if ( (selectedRow == 0) && (isReset)){
      this.screenState = 9;
      if (screenState == 9){
        selectedLevel = 0;
        this.layoutWorldSelect();
      }  
   // Any menu row tap also clears introPlayed and levelPending.
   this.introPlayed = 0;
   this.levelPending = false;

 }
 this.repaint();
      break;

      case 9: // Level Chooser
      System.out.println("X::"+x+"Y::"+y);
      // The world grid is two by two: y 40 to 140 for the top row and 140 to 240 for the bottom,
      // split at half the width. A tap outside the grid keeps the previous selectedLevel.
      if ((x > 0) && (x <= this.getWidth()/2) && (y > 40) && (y <= 140)){
        selectedLevel = 0;
      }else if ((x > this.getWidth()/2) && (x <= this.getWidth()) && (y > 40) && (y <= 140)){
        selectedLevel = 1;
      } else if ((x > 0) && (x <= this.getWidth()/2) && (y > 140) && (y <= 240)){
        selectedLevel = 2;
      }else if ((x > this.getWidth()/2) && (x <= this.getWidth()) && (y > 140) && (y <= 240)){
        selectedLevel = 3;
      }
      // The tap then acts as fire. Level 0 is always open, and level n opens when
      // unlockCounts[n-1] is at least 15. The stage layout is rebuilt even for a locked level.
      this.handleWorldKey(Canvas.KEY_NUM5);
      if (selectedLevel == 0){
        screenState = 10;
      } else if (selectedLevel == 1){
        if (this.unlockCounts[0] >= 15){
          this.screenState = 10;
        }
      } else if (selectedLevel == 2){
        if (this.unlockCounts[1] >= 15){
          this.screenState = 10;
        }
      } else if (selectedLevel == 3){
        if (this.unlockCounts[2] >= 15){
          this.screenState = 10;
        }
      }
      selectedStage = 0;
      layoutStageSelect();

      if ( ( x > this.getWidth() - this.getWidth()/6 ) && (y > this.getHeight() - this.getHeight()/5) ){
        screenState = 6; //Start Menu Code
        this.repaint();
        break;
      }



      break;

      case 10: // Stage Chooser
      System.out.println("X::"+x+"Y::"+y);
      if ( ( x > this.getWidth() - this.getWidth()/6 ) && (y > this.getHeight() - this.getHeight()/5) ){
        screenState = 6; //Start Menu Code
        this.repaint();
        break;
      }
      // The stage hotspots form a 2-1-2 pattern: two in y 45 to 117, one centred in y 117 to 193,
      // and two in y 193 to 264. A tap outside them keeps the previous stage.
      if ((x > 30) && (x <= 125) && (y > 45) && (y <= 117)){
        selectedStage = 0;
      }else if ((x > 125) && (x <= 225) && (y > 45) && (y <= 117)){
        selectedStage = 1;
      } else if ((x > 80) && (x <= 175) && (y > 117) && (y <= 193)){
        selectedStage = 2;
      }else if ((x > 30) && (x <= 125) && (y > 193) && (y <= 264)){
        selectedStage = 3;
      } else if ((x > 125) && (x <= 225) && (y > 193) && (y <= 264)){
        selectedStage = 4;
      }



      // The base index is selectedLevel*5. The state becomes 0 only if the chosen stage is open.
      if (selectedLevel == 0){
        enterStageIfUnlocked(0);
      } else if (selectedLevel == 1){
        enterStageIfUnlocked(5);
      } else if (selectedLevel == 2){
        enterStageIfUnlocked(10);
      } else if (selectedLevel == 3){
        enterStageIfUnlocked(15);
      }

      if (selectedLevel == 0){
        enterStageIfUnlocked(0);
      } else if (selectedLevel == 1){
        enterStageIfUnlocked(5);
      } else if (selectedLevel == 2){
        enterStageIfUnlocked(10);
      } else if (selectedLevel == 3){
        enterStageIfUnlocked(15);
      }  

      // A level starts only when the unlock check moved the state to play. resetGame and
      // startTick follow the stage setup.
      if (screenState == 0){

        if ((selectedLevel == 0) && (selectedStage == 0)){
          playLevel00();
        } else if ((selectedLevel == 0) && (selectedStage == 1)){
          playLevel01();
        } else if ((selectedLevel == 0) && (selectedStage == 2)){
          playLevel02();
        } else if ((selectedLevel == 0) && (selectedStage == 3)){
          playLevel03();
        } else if ((selectedLevel == 0) && (selectedStage == 4)){
          playLevel04();
        } else if ((selectedLevel == 1) && (selectedStage == 0)){
          playLevel10();
        } else if ((selectedLevel == 1) && (selectedStage == 1)){
          playLevel11();
        } else if ((selectedLevel == 1) && (selectedStage == 2)){
          playLevel12();
        } else if ((selectedLevel == 1) && (selectedStage == 3)){
          playLevel13();
        } else if ((selectedLevel == 1) && (selectedStage == 4)){
          playLevel14();
        } else if ((selectedLevel == 2) && (selectedStage == 0)){
          playLevel20();
        } else if ((selectedLevel == 2) && (selectedStage == 1)){
          playLevel21();
        } else if ((selectedLevel == 2) && (selectedStage == 2)){
          playLevel22();
        } else if ((selectedLevel == 2) && (selectedStage == 3)){
          playLevel23();
        } else if ((selectedLevel == 2) && (selectedStage == 4)){
          playLevel24();
        } else if ((selectedLevel == 3) && (selectedStage == 0)){
          playLevel30();
        } else if ((selectedLevel == 3) && (selectedStage == 1)){
          playLevel31();
        } else if ((selectedLevel == 3) && (selectedStage == 2)){
          playLevel32();
        } else if ((selectedLevel == 3) && (selectedStage == 3)){
          playLevel33();
        } else if ((selectedLevel == 3) && (selectedStage == 4)){
          playLevel34();
        }

      // Stage setup comes first, then the reset flag is cleared, the game is reset and the tick
      // starts.
      this.needsReset = false;
      this.resetGame();
      this.startTick();

      }


      // Called after every tap on the stage screen, including one that has just started play.
      this.handleStageKey(Canvas.KEY_NUM5);

      break;


    }
    return;
    
  }

  /**
   * Handles the language chooser first without returning, then takes either the normal branch or,
   * after hiding, the resume-or-exit branch. Any exception is printed and dropped.
   */
  public void keyPressed(int keyCode) {
    int action = this.getGameAction(keyCode); // input action

    try {
      if (this.screenState == 8) { // language menu state
        if (action == Canvas.DOWN) { // scroll down
          System.out.println("count:::"+langSelection);
          // Wraps from the last entry back to 0, so with 3 languages a down move from entry 2 goes
          // to entry 0. Each move loads that language's texts at once.
          if (langSelection > langCount - 2) {
            langSelection = 0;
          } else {
            ++langSelection;
          }
          loadTexts(langFiles[availableLangs[langSelection]]);
        }


        if (action == Canvas.UP) { // scroll up
          langSelection--;
          if (langSelection < 0) {
            langSelection = langCount - 1;
          }
          loadTexts(langFiles[availableLangs[langSelection]]);
        }

        // Fire confirms the language and moves to the logo state.
        if (action == Canvas.FIRE) {
          loadTexts(langFiles[availableLangs[langSelection]]);
          screenState = 5;
        }

        this.repaint();




      } 

      // While wasHidden is set, only the resume and exit keys below are honoured.
      if (this.wasHidden == false) {
        // Star pauses only from unpaused play with no dialog open. The game tick stops at the
        // moment of pausing.
        if (( this.paused == false ) && ( this.playerPaused == false ) && ( screenState == 0 ) && ( keyCode == Canvas.KEY_STAR ) && ( this.showDialog == false )) {

            this.playerPaused = true;
            this.paused = true;
            stopTick();
            this.repaint();

        } else if (playerPaused == true &&  keyCode == Canvas.KEY_STAR && screenState == 0) {
          this.startTick();
          this.playerPaused = false;
          this.paused = false;

        } else if( keyCode == Canvas.KEY_POUND && ( screenState == 0 ) )
        {
          // Pound during play unpauses, stops the tick, saves, zeroes points and returns to the
          // menu.
          try {
            if (screenState == 0){
              this.paused = false;
              this.stopTick();
              saveProgress();
              this.points = 0;
            }
            screenState = 6;
          } catch (Exception ex) {

          }

        }


        // The switch reads screenState after the branches above, so a state set there is handled
        // in this same call.
        switch (screenState) {
          case 1: // help screen state (pressed)
            if ((action == Canvas.FIRE) || (keyCode == Canvas.KEY_NUM5) || (keyCode == Canvas.KEY_POUND)) {
              this.screenState = 6;
              this.scrollOffset = 0;
              this.repaint();
            }

            // Up is allowed while the offset is positive and down while lines remain below. With
            // 20 lines and 12 visible, the offset ranges from 0 to 8.
            if (( action == Canvas.UP ) && ( ( visibleLines * scrollOffset ) > 0 ) ) {
              --scrollOffset;
            } else if (( action == Canvas.DOWN ) && ( scrollOffset < lineCount - visibleLines )) {
              ++scrollOffset;
            }
            this.repaint();



            break;
          case 2: // options screen state (pressed)

          
          if ((action == Canvas.FIRE) || (keyCode == Canvas.KEY_POUND)) {
            this.screenState = 6;
            this.repaint();
          }


          if ((( action == Canvas.LEFT) || ( keyCode == Canvas.KEY_NUM4 )) ) {
            // Lowering stops at 0. Reaching 0 also clears soundOn, so level 1 to 0 sets both
            // volume controls to 0 and mutes play.
            if (volumeLevel > 0){
            --volumeLevel;
              if (levelUpPlayer != null){
                // The control is updated only when a player exists, since levelUpVolume and
                // hitVolume are set when their players are created.
                levelUpVolume.setLevel(volumeLevel*20);
              }
              // The volume control is updated only when its player exists, since the control is
              // fetched when the player is created.
              if (hitPlayer != null){
                hitVolume.setLevel(volumeLevel*20);
              }
            }
            if (volumeLevel == 0){
            this.soundOn = false;
          }
          screenState = 2;
          this.repaint();
            
          
          
            
          } else if (((( action == Canvas.RIGHT ) || ( keyCode == Canvas.KEY_NUM6 )) ) ) {
            // Raising stops at 5, and any raise turns sound back on.
            if (volumeLevel < 5){
              this.soundOn = true;
            ++volumeLevel;
              if (levelUpPlayer != null){
                levelUpVolume.setLevel(volumeLevel*20);
              }
              if (hitPlayer != null){
                hitVolume.setLevel(volumeLevel*20);
              }
            }
            
           screenState = 2;
          this.repaint();

          }
           
           
            





           break;
      case 3: // scrolling text screen state (pressed)
      if ((action == Canvas.FIRE) || (keyCode == Canvas.KEY_NUM5) || (keyCode == Canvas.KEY_POUND)) {
        this.screenState = 6;
        this.scrollOffset = 0;
        this.repaint();
      }

      if ((( action == Canvas.UP ) || ( keyCode == Canvas.KEY_NUM2 )) && ( ( visibleLines * scrollOffset ) > 0 ) ) {
        --scrollOffset;
      } else if (((( action == Canvas.DOWN ) || ( keyCode == Canvas.KEY_NUM8 )) ) && ( scrollOffset < lineCount - visibleLines )) {
        ++scrollOffset;
      }
      this.repaint();

      break;
      case 6: 


      // Up and down wrap around the menu. menuCount is set when the menu is painted and is 0 until
      // then.
      if (((( action == Canvas.DOWN) || ( keyCode == Canvas.KEY_NUM8 ) )) )
      {
        ++selectedRow;
        if ( selectedRow > menuCount - 1 )
          selectedRow = 0;
        this.repaint();

      } 

      if (((( action == Canvas.UP) || ( keyCode == Canvas.KEY_NUM2 ) )) ) {
        if ( selectedRow > 0 ) {
          --selectedRow;
        } else 
        {
          selectedRow = menuCount - 1;
        }
        this.repaint();
      }


      // Fire opens world select for row 0 and uses the row number as the state for the others. Row
      // 4 leads to the quit state.
      if (((( action == Canvas.FIRE) || ( keyCode == Canvas.KEY_NUM5 ) ))) {
        if ( selectedRow == 0 )
        {
          this.screenState = 9;
        }
        else
        {
          this.screenState = selectedRow;
        }


        if (screenState == 9) {
          selectedLevel = 0;
          this.layoutWorldSelect();
        } 

        this.introPlayed = 0;
        this.levelPending = false;

        this.repaint();
      }
        this.repaint();
         break;

      case 9:
      // Four worlds. Left and right wrap within 0 to 3.
      optionCount = 4;

      if (keyCode == Canvas.KEY_POUND){
        screenState = 6;
        this.repaint();
      }

      if (((( action == Canvas.RIGHT) || ( keyCode == Canvas.KEY_NUM6 ) )) )
      {
        ++selectedLevel;
        if ( selectedLevel > optionCount - 1 )
          selectedLevel = 0;
        this.repaint();

      } 

      if (((( action == Canvas.LEFT) || ( keyCode == Canvas.KEY_NUM4 ) )) ) {
        if ( selectedLevel > 0 ) {
          --selectedLevel;
        } else 
        {
          selectedLevel = optionCount - 1;
        }
        this.repaint();
      }


      // With unlockCounts[0] at 14, fire on world 1 stays on this screen. selectedStage is still
      // reset and the layout rebuilt.
      if (((( action == Canvas.FIRE) || ( keyCode == Canvas.KEY_NUM5 ) ))) {
        if ( selectedLevel == 0 )
        {
          this.screenState = 10;
        }
        else if (selectedLevel == 1){
          if (this.unlockCounts[0] >= 15){
             this.screenState = 10;
          }
         
        }else if (selectedLevel == 2){
          if (this.unlockCounts[1] >= 15){
             this.screenState = 10;
          }
        }else if (selectedLevel == 3){
          if (this.unlockCounts[2] >= 15){
             this.screenState = 10;
          }
        }
      
      selectedStage = 0;
      layoutStageSelect();

      }


      // The subclass sees every key here, even one that has just moved the state to 10.
      this.handleWorldKey(keyCode);
      break;







      case 10: 
      // Five stages per world. Left and right wrap within 0 to 4.
      subOptionCount = 5;

      if (keyCode == Canvas.KEY_POUND){
        screenState = 6;
        this.repaint();
      }

      if (((( action == Canvas.RIGHT) || ( keyCode == Canvas.KEY_NUM6 ) )) )
      {
        ++selectedStage;
        if ( selectedStage > subOptionCount - 1 )
          selectedStage = 0;
        this.repaint();

      } 

      if (((( action == Canvas.LEFT) || ( keyCode == Canvas.KEY_NUM4 ) )) ) {
        if ( selectedStage > 0 ) {
          --selectedStage;
        } else 
        {
          selectedStage = subOptionCount - 1;
        }
        this.repaint();
      }

      // Fire starts the stage if it is open, then runs setup, reset and tick just as a tap does.
      if (((( action == Canvas.FIRE) || ( keyCode == Canvas.KEY_NUM5 ) ))) {
        if (selectedLevel == 0){
            enterStageIfUnlocked(0);
        } else if (selectedLevel == 1){
          enterStageIfUnlocked(5);
        } else if (selectedLevel == 2){
          enterStageIfUnlocked(10);
        } else if (selectedLevel == 3){
          enterStageIfUnlocked(15);
        }
      
      if (screenState == 0){
        
          if ((selectedLevel == 0) && (selectedStage == 0)){
            playLevel00();
          } else if ((selectedLevel == 0) && (selectedStage == 1)){
            playLevel01();
          } else if ((selectedLevel == 0) && (selectedStage == 2)){
            playLevel02();
          } else if ((selectedLevel == 0) && (selectedStage == 3)){
            playLevel03();
          } else if ((selectedLevel == 0) && (selectedStage == 4)){
            playLevel04();
          } else if ((selectedLevel == 1) && (selectedStage == 0)){
            playLevel10();
          } else if ((selectedLevel == 1) && (selectedStage == 1)){
            playLevel11();
          } else if ((selectedLevel == 1) && (selectedStage == 2)){
            playLevel12();
          } else if ((selectedLevel == 1) && (selectedStage == 3)){
            playLevel13();
          } else if ((selectedLevel == 1) && (selectedStage == 4)){
            playLevel14();
          } else if ((selectedLevel == 2) && (selectedStage == 0)){
            playLevel20();
          } else if ((selectedLevel == 2) && (selectedStage == 1)){
            playLevel21();
          } else if ((selectedLevel == 2) && (selectedStage == 2)){
            playLevel22();
          } else if ((selectedLevel == 2) && (selectedStage == 3)){
            playLevel23();
          } else if ((selectedLevel == 2) && (selectedStage == 4)){
            playLevel24();
          } else if ((selectedLevel == 3) && (selectedStage == 0)){
            playLevel30();
          } else if ((selectedLevel == 3) && (selectedStage == 1)){
            playLevel31();
          } else if ((selectedLevel == 3) && (selectedStage == 2)){
            playLevel32();
          } else if ((selectedLevel == 3) && (selectedStage == 3)){
            playLevel33();
          } else if ((selectedLevel == 3) && (selectedStage == 4)){
            playLevel34();
          }



        this.needsReset = false;
        this.resetGame();
        this.startTick();
      }
    }

  // Every key on the stage screen is passed on, including one that has just started play.
  this.handleStageKey(keyCode);
  break;
  // Star reaches here too, so a star that has just resumed play is also forwarded to handleKey.
  case 0:
  if (!this.paused) {
    this.handleKey( keyCode );
  }
}


} else {
  // In the wasHidden state, star resumes a paused game and pound exits.
  if( (screenState == 0) && ( keyCode == Canvas.KEY_STAR ) && paused )
  {
    // Clears wasHidden as well, so normal key and tap handling returns.
    this.startTick();
    this.paused = false;
    this.playerPaused = false;
    this.wasHidden = false;
  }else if (keyCode == Canvas.KEY_POUND){
    // After hiding, pound exits from any screen state.
    exitGame();
  }
}
    } catch (Exception e) {
      e.printStackTrace();

    }



  }
  // enters the chosen stage when it is the first one or unlocked; idx is the level's first stage
  private void enterStageIfUnlocked (int idx){
                // Stage 0 is always open. Stage s needs unlockedStages[idx + s - 1] to be 1, the
                // flag at the previous stage's slot, so world 2 stage 3 checks slot 12. Otherwise
                // screenState is left as it was.
                if (selectedStage == 0){
              screenState = 0;
            }
            if (selectedStage == 1){
              if (unlockedStages[idx] == 1){
                screenState = 0;
              }
            }
            if (selectedStage == 2){
              if (unlockedStages[idx + 1] == 1){
                screenState = 0;
              }
            }
            if (selectedStage == 3){
              if (unlockedStages[idx+2] == 1){
                screenState = 0;
              }
            }
            if (selectedStage == 4){
              if (unlockedStages[idx+3] == 1){
                screenState = 0;
              }
            }
  }




  /**
   * An interrupt is printed and ends the sleep early.
   */
  private static void sleepMillis(int ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException ex) {
      ex.printStackTrace();
    }
  }


  public void run() {
     Graphics g;
     // GameCanvas returns its off-screen buffer here. flushGraphics copies it to the display for
     // the states this loop draws itself.
     g = getGraphics();

      if (this.langCount == 1) {
      screenState = 5; // skip language menu
    } else {
      screenState = 8;
    }

    while ( this.running ) { 
      // Nothing is drawn or advanced while paused.
      if(this.paused == false )
      {
      if( screenState == 5 )
      {
        // The logo and the splash each stay for 1.5 seconds before the menu appears.
        sleepMillis(1500);
        screenState = 7;
        this.repaint();

      }
      else if( screenState == 7 )
      {
        sleepMillis(1500);
        screenState = 6;
        this.repaint();


      } else if ( screenState == 6 )
      {

        // The menu is redrawn through paint by a repaint request on each pass.
        this.repaint(); // force a paint
      }else if( ( screenState == 0 )) 
      { 

        // The flag is cleared before drawing, so a request made during drawGame causes one more
        // frame.
        if( ( this.paused == false ) && ( dirtyFlag > 0 ) )
        {
          dirtyFlag = 0;
          drawGame( g ); 
          flushGraphics(); 
        }
      }else if( screenState == 9 )
      {

        // The world and stage screens are drawn here directly, not through paint.
        drawLevelSelect( g );
        flushGraphics();
        sleepMillis(100); // one select-screen frame per game tick, so its messages stay readable
      }else if( screenState == 10 )
      {

        drawStageSelect( g );
        flushGraphics();
        sleepMillis(100);
      }
    }
    }
  }

  /**
   * Releases are forwarded only during unpaused play.
   */
  protected void keyReleased(int keyCode) {
    if((screenState == 0) && ( paused != true ))
    {

      releaseKey(keyCode);
    }
  }

  /**
   * Repeats are forwarded under the same rule as releases.
   */
  protected void keyRepeated(int keyCode) {
    if((screenState == 0) && ( paused != true ))
    {
      repeatKey(keyCode);
    }
  }

}
