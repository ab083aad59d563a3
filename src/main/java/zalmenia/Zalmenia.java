/*
 * Runs a time-limited shooting game as an applet: a cannon in the lower-left corner aims at the
 * mouse and, while the left button is held, fires brezel sprites at monsters and bonus sprites
 * that fly along predefined paths. The Engine thread drives play by measuring the milliseconds
 * since its last pass and handing them to render, which advances AttackGenerator's launch timers,
 * the firing logic and every sprite, before it asks for a repaint. paint draws the scene
 * off-screen, works out the time left from timestart and timebonus, and sets gameover; render then
 * waits for every sprite to go inactive before gameEnd switches to the high-score state. Input
 * handlers only write shared fields (mouse position, button state, statenew), which the engine and
 * paint pick up, and a key-driven editor lets paths be drawn and printed as source.
 */
package zalmenia;

import zalmenia.sprites.ClockSprite;
import zalmenia.sprites.ImgSprite;
import zalmenia.sprites.Monster;
import zalmenia.sprites.SpecialBrezelSprite;
import zalmenia.sprites.TextSprite;
import zalmenia.sprites.TripleImageSprite;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

public class Zalmenia extends Applet
{
  /**
   * Decides when monsters, the flag and the bonus sprites are launched; gameStart resets it before
   * each game.
   */
  private AttackGenerator attacker=new AttackGenerator();
  private float prezelgravity=0.0004f;
  private AudioClip brezelsnd;
  private float prezelspeed=0.85f;
  /**
   * Cannon recoil offset, set by render when a shot fires and cleared by drawCannons right after
   * it is drawn, so the kick shows for one frame only.
   */
  private int candx=0,candy=0;
  /**
   * The half size (40) serves as the cannon pivot offset from the bottom-left corner, the margin
   * that clamps the mouse, and the border used when scaling path coordinates.
   */
  private int CANNON_IMG_SIZE=80,CANNON_IMG_SIZE2=CANNON_IMG_SIZE/2;
  /**
   * Frame counter cycled through 0..9 by paint; it picks the rainbow color of the score texts.
   */
  int cl=0;
  private ClockSprite clock=null;
  private ControlPanel cpanel=new ControlPanel(this);
  private boolean editoron=false;
  private Thread engine=null;
  private TripleImageSprite flag=null;
  private int FRAME_TIME=30;
  private boolean gameover;
  /**
   * Milliseconds left before the next shot may fire; render counts it down only while the left
   * button is held.
   */
  private int heat=0;
  private HighScoreScroller highscore=new HighScoreScroller(this);
  public Image imgblood1,imgblood2;
  private Image imgbrezel;
  public Image imgbrezelbig;
  private Image[] imgcannonleft=new Image[6];
  public Image imgkicked;
  private boolean isrunning=true;
  private long lastrun;
  private AudioClip laugh1snd,laugh2snd;
  public MenuPanel menupanel=new MenuPanel(this);
  private int monsterindex=0;
  private Font myfontbig=new Font("Times Roman",Font.PLAIN,32);
  private Font myfontsmall=new Font("Times Roman",Font.PLAIN,16);
  public int NUM_BREZELS=15;
  private int NUM_MONSTERS=12,NUM_SCORERS=15;
  public int numturbobrezel=0;
  private Image offimage=null;
  public ParticleManager pmanager=new ParticleManager();
  /**
   * init fills only the first ten entries, which matches the 0..9 range of cl.
   */
  Color[] rainbow=new Color[100];
  HighScoreManager scoremanager=new HighScoreManager();
  private SpecialBrezelSprite specialbrezel=null;
  private float speedfast=0.9f,speedslow=0.8f;
  private MyMotion mymotion;
  private MyMouse mymouse;
  public ImgSprite[] sprbrezel=new ImgSprite[NUM_BREZELS];
  private Monster[] sprmonster=new Monster[NUM_MONSTERS];
  private TripleImageSprite[] sprpenta=new TripleImageSprite[3];
  private TextSprite[] sprscorer=new TextSprite[NUM_SCORERS];
  /**
   * The engine loop and paint act only on ST_GAME, ST_PAUSE and ST_HIGHSCORE.
   */
  private static final int ST_END=0,ST_GAME=1,ST_HIGHSCORE=4,
    ST_INTRO=2,ST_MENU=5,ST_PAUSE=3;
  /**
   * stategame is the state in effect, and statenew is a request written by key handling and
   * applied by the engine, or by paint for pauses. Starting in ST_HIGHSCORE means the engine only
   * repaints until gameStart runs.
   */
  private int stategame=ST_HIGHSCORE;
  private int statenew=ST_GAME;
  /**
   * timebonus is the game length in seconds that paint compares with the elapsed time;
   * timedoublefire is set to -1 by gameStart.
   */
  public long timebonus,timedoublefire=-1;
  /**
   * timestart is when the countdown began, and the engine moves it forward by each pause's length,
   * which it measures from timepaused.
   */
  private long timepaused,timestart;
  public int totalscore=0;
  public AudioClip treffersnd,turbobrezelsnd;
  /**
   * Path being drawn in the editor, stored as alternating x and y Integers in path coordinates.
   */
  private Vector vnew=new Vector();
  private int vpathindex=0;
  /**
   * Editor copy of every path, each a Vector of x,y Integers; gameplay reads PathList.pathlist
   * directly, so paths compiled here appear only in the editor and in printPathList's output.
   */
  private Vector vpathlist=new Vector();
  private Panel shownpanel;
  /**
   * Largest x and y of the drawing area, which is also the size of the off-screen image.
   */
  private static int MAXX=749,MAXY=549;
  /**
   * Extends 10 pixels past each edge of the drawing area: x runs from -10 to 759 and y from -10 to
   * 559.
   */
  protected static Rectangle screen=new Rectangle(-10,-10,MAXX+20,MAXY+20);

  /**
   * Schedules launches with millisecond countdown timers that render decrements by each time
   * slice. The flag, the monsters and the attack waves follow a small state machine, while the
   * clock, pentagram and special brezel timers run independently of it.
   */
  public class AttackGenerator
  {
    private int attackmonster=-1;
    private int[] attackpath=null;
    private final int MODE_ATTACK=2;
    private final int MODE_PREPARE=1;
    private final int MODE_RANDOM=0;
    private final int MODE_READY=3;
    /**
     * reset starts it in MODE_READY, so a new game first waits until nothing is active and then
     * enters MODE_RANDOM after 2000 ms.
     */
    private int stateattack=MODE_RANDOM;
    private long timebrezel;
    private long timeclock;
    private long timeflag;
    private long timemonster;
    private long timepenta;
    private long timerandom;

    /**
     * Each timer is re-armed by adding a random delay rather than overwriting it, so time that
     * overshoots one expiry is carried into the next. A sprite that is still active when its timer
     * expires is simply skipped for that round.
     */
    public void render(long timeslice)
    {
      timeclock-=timeslice;
      if(timeclock<0)
      {
        if(!clock.isactive)
        {
          clock.init(get_random_path());
          clock.isactive=true;
        }
        timeclock+=Misc.getRandom(12000,22000);
      }
      timepenta-=timeslice;
      if(timepenta<0)
      {
        // Picks one of the three pentagram sprites at random, so nothing is launched if that
        // particular one is already flying.
        TripleImageSprite f=sprpenta[Misc.getRandom(3)];
        if(!f.isactive)
        {
          f.init(get_random_path());
          f.isactive=true;
        }
        timepenta+=Misc.getRandom(12000,22000);
      }
      timebrezel-=timeslice;
      if(timebrezel<0)
      {
        if(!specialbrezel.isactive)
        {
          specialbrezel.init(get_random_path());
          specialbrezel.isactive=true;
        }
        timebrezel+=Misc.getRandom(20000,30000);
      }
      // Cycle is RANDOM, then PREPARE (waiting for the screen to thin out), then ATTACK (a wave on
      // one shared path), then READY (waiting for the wave to end), and back to RANDOM.
      switch(stateattack)
      {
        case MODE_RANDOM:
          timemonster-=timeslice;
          if(timemonster<=0)
          {
            // The three added delays give a gap of about 30 to 3000 ms, clustered toward the
            // middle.
            timemonster+=Misc.getRandom(10,1000);  //Randomly place another monster
            timemonster+=Misc.getRandom(10,1000);  //Guarantees that they don't occur in regular intervals
            timemonster+=Misc.getRandom(10,1000);
            // allocmonster can return null when the slots it probes are all active; the launch is
            // then skipped.
            Monster m=allocmonster();
            if(m!=null)
            {
              m.init(get_random_path());
              m.isactive=true;
            }
          }

          timeflag-=timeslice;
          if(timeflag<0)
          {
            if(!flag.isactive)
            {
              flag.init(get_random_path());
              flag.isactive=true;
              // Alternates the flag's hit sound between the two laugh clips on each launch.
              if(flag.hitsnd==laugh2snd)
              {
                flag.hitsnd=laugh1snd;
              }
              else
              {
                flag.hitsnd=laugh2snd;
              }
            }
            timeflag+=Misc.getRandom(2000,7000);
          }
          timerandom-=timeslice;
          if(timerandom<0)
          {
            // The new value is the length of the next random phase, since the state changes to
            // PREPARE at the same time.
            timerandom=Misc.getRandom(8000,15000);
            stateattack=MODE_PREPARE;
          }
          break;
        case MODE_PREPARE:
        {
          //we wait until the flag and the first four monsters are gone
          boolean active=flag.isactive;
          // Only monsters 0 to 3 are checked here, together with the flag.
          for(int n=0;n<4;n++)
          {
            active=active|sprmonster[n].isactive;
          }
          if(!active)
          {
            stateattack=MODE_ATTACK;
            timemonster=2000;
            attackpath=get_random_path();
            attackmonster=-1;
            // Shows the warning as a score text that drifts upward at -0.07 per millisecond of
            // time slice.
            allocscorer(200,400,"A T T A C K   W A V E   A H E A D !",0.0f,-0.07f);
          }
        }
        break;
        case MODE_ATTACK:
          //wait 2 seconds, than fire monsters onto randomly selected path
          //with half-second intervals
          timemonster-=timeslice;
          if(timemonster<0)
          {
            // Adding 500 instead of assigning it keeps the launches on a steady half-second beat
            // even when a slice overshoots.
            timemonster+=500;
            // Index -1 launches the flag first, then indices 0 to 11 launch every monster on the
            // same attackpath, giving 13 launches before MODE_READY.
            if(attackmonster==-1)
            {
              if(flag.hitsnd==laugh2snd)
              {
                flag.hitsnd=laugh1snd;
              }
              else
              {
                flag.hitsnd=laugh2snd;
              }
              flag.init(attackpath);
              flag.isactive=true;
            }
            else
            {
              sprmonster[attackmonster].init(attackpath);
              sprmonster[attackmonster].isactive=true;
            }
            attackmonster++;
            if(attackmonster==NUM_MONSTERS)
            {
              stateattack=MODE_READY;
            }
          }
          break;
        case MODE_READY:
        {
          //we wait until all monsters are dead
          boolean active=flag.isactive;
          for(int n=0;n<NUM_MONSTERS;n++)
          {
            active=active|sprmonster[n].isactive;
          }
          if(!active)
          {
            timemonster=2000;
            stateattack=MODE_RANDOM;
          }
          break;
        }
      }
    }

    /**
     * Re-arms the clock, flag, pentagram and brezel timers and deactivates the monsters, brezels,
     * pentagrams, flag, clock, special brezel and particles. Score texts are left as they are.
     */
    public void reset()
    {
      timebrezel=Misc.getRandom(5000,10000);
      timeclock=Misc.getRandom(12000,25000);
      timeflag=Misc.getRandom(2000,6000);
      timepenta=Misc.getRandom(5000,10000);
      attackmonster=-1;
      stateattack=MODE_READY;
      for(int n=0;n<NUM_MONSTERS;n++)
      {
        sprmonster[n].isactive=false;
      }
      pmanager.reset();
      for(int n=0;n<NUM_BREZELS;n++)
      {
        sprbrezel[n].isactive=false;
      }
      for(int n=0;n<3;n++)
      {
        sprpenta[n].isactive=false;
      }
      flag.isactive=false;
      clock.isactive=false;
      specialbrezel.isactive=false;
    }
  }

  /**
   * Game loop thread. It keeps running until destroy clears isrunning, and it only touches the
   * applet through its fields and repaint.
   */
  public static class Engine extends Thread
  {
    final Zalmenia game;

    public Engine(Zalmenia zalmenia)
    {
      game=zalmenia;
    }

    public void run()
    {
      while(true)
      {
        if(!game.isrunning)
        {
          break;
        }

        // States other than ST_PAUSE, ST_GAME and ST_HIGHSCORE fall through the switch without
        // sleeping.
        switch(game.stategame)
        {
          case ST_PAUSE:
            try
            {
              // While paused it only repaints five times a second.
              sleep(200);
              game.repaint();
            }
            catch(InterruptedException e)
            {
            }
            // On resume it moves timestart forward by the paused time so the countdown in paint
            // skips the pause. Resetting lastrun keeps the first slice after the pause small.
            if(game.statenew==ST_GAME)
            {
              game.lastrun=System.currentTimeMillis();
              long diff=game.lastrun-game.timepaused;
              game.timestart+=diff;
              game.stategame=game.statenew;
            }
            break;
          case ST_GAME:
          case ST_HIGHSCORE:
          {
            // The slice is measured in both states so lastrun stays current, but only ST_GAME
            // advances the game; ST_HIGHSCORE just repaints.
            long now=System.currentTimeMillis();
            long diffmillis=now-game.lastrun;
            game.lastrun=now;
            if(game.stategame==ST_GAME)
            {
              game.render(diffmillis);
            }
            game.repaint();
            try
            {
              sleep(5);
            }
            catch(InterruptedException e)
            {
            }
            // Entering a pause records its start time, which is needed for the timestart shift on
            // resume.
            if(game.statenew==ST_PAUSE)
            {
              game.timepaused=System.currentTimeMillis();
              game.stategame=game.statenew;
            }
          }
          break;
        }
      }
    }
  }

  /**
   * Game and editor keys. The oldmousex and oldmousey fields hold the last point added to the
   * editor path.
   */
  public static class MyKeys extends KeyAdapter
  {
    private int oldmousex;
    private int oldmousey;
    final Zalmenia game;

    public MyKeys(Zalmenia zalmenia)
    {
      game=zalmenia;
    }

    public void keyPressed(KeyEvent event)
    {
      int a=0;
      switch(event.getKeyChar())
      {
        case 'P':
        case 'p':
          // P toggles: during play it requests a pause, and in any other state it requests
          // ST_GAME, which the engine applies only when it is paused.
          if(game.stategame==ST_GAME)
          {
            game.statenew=ST_PAUSE;
            break;
          }
          game.statenew=ST_GAME;
          break;

        case 'a':
        {
          //add point
          int dx=game.mymotion.mousex-oldmousex;
          int dy=game.mymotion.mousey-oldmousey;
          // Adds a point only when the mouse is more than 20 pixels from the last point added,
          // since 20 squared is 400.
          if(dx*dx+dy*dy>400)
          {
            // Inverse of scaleX and scaleY, mapping the clamped mouse into path coordinates. For
            // example, x=374 gives (374-40)*749/669 = 373, and scaleX(373) maps it back to 373.
            a=(game.mymotion.mousex-game.CANNON_IMG_SIZE2)*MAXX/(MAXX-game.CANNON_IMG_SIZE);
            game.vnew.addElement(new Integer(a));
            a=(game.mymotion.mousey-game.CANNON_IMG_SIZE2)*MAXY/(MAXY-game.CANNON_IMG_SIZE);
            game.vnew.addElement(new Integer(a));
            oldmousex=game.mymotion.mousex;
            oldmousey=game.mymotion.mousey;
          }
        }
        break;

        case 'c':
          //compile vnew
          oldmousex=0;
          oldmousey=0;
          game.vpathlist.addElement(game.vnew);
          game.vnew=new Vector();
          break;

        case 'd':
          //discard vnew
          oldmousex=0;
          oldmousey=0;
          game.vnew=new Vector();
          break;

        // e and q select which path in vpathlist the editor draws in red.
        case 'e':
          //next path
          if(game.vpathindex<game.vpathlist.size()-1)
          {
            game.vpathindex++;
          }
          break;

        case 'q':
          //prev path
          if(game.vpathindex>0)
          {
            game.vpathindex--;
          }
          break;

        case 'r':
          //toggle path editor
          if(game.editoron)
          {
            game.editoron=false;
          }
          else
          {
            game.editoron=true;
          }
          break;

        case 'v':
          //debug
          game.timebonus+=10;
          break;

        case 'x':
          //print path list to the console
          game.printPathList();
          break;
      }
    }
  }

  /**
   * Keeps the last mouse position clamped to the area where the cannon can aim and where path
   * points can be placed.
   */
  public static class MyMotion extends MouseMotionAdapter
  {
    public int mousex,mousey;
    final Zalmenia game;

    public MyMotion(Zalmenia zalmenia)
    {
      game=zalmenia;
    }

    /**
     * Clamps x to 40..709 and y to 40..509, so the aim point is never left of or below the cannon
     * pivot at (40, 509).
     */
    private void fix()
    {
      if(mousex<game.CANNON_IMG_SIZE2)
      {
        mousex=game.CANNON_IMG_SIZE2;
      }
      if(mousex>MAXX-game.CANNON_IMG_SIZE2)
      {
        mousex=MAXX-game.CANNON_IMG_SIZE2;
      }
      if(mousey<game.CANNON_IMG_SIZE2)
      {
        mousey=game.CANNON_IMG_SIZE2;
      }
      if(mousey>MAXY-game.CANNON_IMG_SIZE2)
      {
        mousey=MAXY-game.CANNON_IMG_SIZE2;
      }
    }

    public void mouseDragged(MouseEvent event)
    {
      mousex=event.getX();
      mousey=event.getY();
      fix();
    }

    public void mouseMoved(MouseEvent event)
    {
      mousex=event.getX();
      mousey=event.getY();
      fix();
    }
  }

  /**
   * Tracks whether the left button is held; render fires repeatedly for as long as button1 is
   * true.
   */
  public static class MyMouse extends MouseAdapter
  {
    private boolean button1;
    final Zalmenia game;

    public MyMouse(Zalmenia zalmenia)
    {
      game=zalmenia;
      button1=false;
    }

    public void reset()
    {
      button1=false;
    }

    public void mousePressed(MouseEvent event)
    {
      if((event.getModifiers()&InputEvent.BUTTON1_MASK)>0)
      {
        button1=true;
      }
    }

    public void mouseReleased(MouseEvent event)
    {
      if((event.getModifiers()&InputEvent.BUTTON1_MASK)>0)
      {
        button1=false;
      }
    }
  }

  /**
   * Returns the first inactive brezel. When all 15 are active it returns brezel 9, which is then
   * restarted from the cannon.
   */
  private ImgSprite allocbrezel()
  {
    for(int n=0;n<NUM_BREZELS;n++)
    {
      if(!sprbrezel[n].isactive)
      {
        return sprbrezel[n];
      }
    }
    return sprbrezel[9];
  }

  /**
   * Probes the slots after a random start index, wrapping from 11 back to 0, for ten steps. For
   * example, a start of 11 wraps to 0 and checks slots 0 to 9. It returns null if all ten probed
   * slots are active.
   */
  private Monster allocmonster()
  {
    monsterindex=Misc.getRandom(NUM_MONSTERS);
    for(int n=0;n<10;n++)
    {
      //try ten sprites, maybe virtually all are allocated already
      if(monsterindex++>=NUM_MONSTERS-1)
      {
        monsterindex=0;
      }
      if(!sprmonster[monsterindex].isactive)
      {
        return sprmonster[monsterindex];
      }
    }
    return null;
  }

  /**
   * Starts the first free score text at (x, y) with the given velocity. It returns false and shows
   * nothing when all 15 are busy.
   */
  public boolean allocscorer(int x,int y,String score,float dx,float dy)
  {
    for(int n=0;n<NUM_SCORERS;n++)
    {
      if(!sprscorer[n].isactive)
      {
        sprscorer[n].setPos(x,y);
        sprscorer[n].setVel(dx,dy);
        sprscorer[n].setText(score);
        sprscorer[n].isactive=true;
        return true;
      }
    }
    return false;
  }

  private int fix_range(int a,int min,int max)
  {
    if(a<min)
    {
      return min;
    }
    if(a>max)
    {
      return max;
    }
    return a;
  }

  /**
   * Picks one of six cannon images by aim angle in 15-degree bands: 90 degrees gives (90-1)/15 =
   * 5, and 20 degrees gives 1. Angles near 0 give a small negative value that truncates to 0.
   */
  private void drawCannons(Graphics gg)
  {
    int a=(int)((getAlpha()-1.0)/15.0);
    a=fix_range(a,0,5);
    gg.drawImage(imgcannonleft[a],candx,candy+MAXY-CANNON_IMG_SIZE,this);
    candx=candy=0;
  }

  /**
   * Draws the path as connected line segments in screen coordinates. It expects an even number of
   * entries, and on the first point it draws a zero-length line from that point to itself.
   */
  private void drawPath(Vector v,Graphics gg)
  {
    int px=0,py=0;
    for(int n=0;n<v.size();n+=2)
    {
      int x=scaleX(((Integer)v.elementAt(n)).intValue());
      int y=scaleY(((Integer)v.elementAt(n+1)).intValue());
      // px and py are zero only before the first point, because scaled coordinates are at least
      // 40.
      if(px==0&&py==0)
      {
        px=x;
        py=y;
      }
      gg.drawLine(px,py,x,y);
      px=x;
      py=y;
    }
  }

  /**
   * Called by render once time has run out and every sprite has gone inactive. It hands the score
   * to the control panel, shows it, and puts the engine into the high-score state.
   */
  private void gameEnd()
  {
    cpanel.setScore(totalscore);
    scoremanager.load(true);
    showPanel(cpanel);
    stategame=ST_HIGHSCORE;
    FRAME_TIME=30;
  }

  /**
   * Setting lastrun and timestart to the same moment makes the first time slice small and starts
   * the countdown at timebonus (60 s).
   */
  public void gameStart()
  {
    mymouse.reset();
    showPanel(null);
    FRAME_TIME=30;
    lastrun=System.currentTimeMillis();
    timestart=lastrun;
    gameover=false;
    timebonus=60;
    timedoublefire=-1;
    cl=0;
    totalscore=0;
    numturbobrezel=0;
    isrunning=true;
    monsterindex=0;
    heat=0;
    stategame=ST_GAME;
    attacker.reset();
    scoremanager.load(false);
  }

  /**
   * Returns the aim angle in degrees between the horizontal and the line from the cannon pivot
   * (40, 509) to the mouse. For example, a mouse at (140, 469) gives atan(40/100), about 21.8
   * degrees.
   */
  private double getAlpha()
  {
    //error correction
    if(mymotion.mousex==CANNON_IMG_SIZE2)
    {
      //alpha=90
      return 90.0;
    }
    return Math.abs(
        180.0*Math.atan(((double)(MAXY-CANNON_IMG_SIZE2)-mymotion.mousey)/((double)mymotion.mousex-CANNON_IMG_SIZE2))/Math.PI);
  }

  private static int get_random(int a)
  {
    return (int)(Math.random()*a);
  }

  /**
   * Returns the shared array from PathList itself, so callers must not modify it.
   */
  public static int[] get_random_path()
  {
    return PathList.pathlist[get_random(PathList.pathlist.length)];
  }

  /**
   * Images are all registered with one MediaTracker and awaited before the sprites are built.
   * Listeners and sprites are created before the engine starts, so the engine never renders
   * missing sprites.
   */
  public void init()
  {
    scoremanager.start();
    super.init();
    loadPathList();
    setLayout(null);
    cpanel.setBounds(0,0,1,1);
    menupanel.setBounds(0,0,1,1);
    showPanel(menupanel);
    cpanel.setVisible(true);
    AudioClip monstersnd=null;
    try
    {
      turbobrezelsnd=getAudioClip(getDocumentBase(),"gfx/brezel.au");
      treffersnd=getAudioClip(getDocumentBase(),"gfx/treffer.au");
      brezelsnd=getAudioClip(getDocumentBase(),"gfx/grenade3.au");
      laugh1snd=getAudioClip(getDocumentBase(),"gfx/skull1.au");
      laugh2snd=getAudioClip(getDocumentBase(),"gfx/skull2.au");
      monstersnd=getAudioClip(getDocumentBase(),"gfx/irbegin.au");
    }
    catch(Exception e)
    {
    }
    for(int n=0;n<10;n++)
    {
      // Hues run from about 0.64 for n=0 down to about 0.06 for n=9, since i goes 0, 25, 51 and up
      // to 230.
      int i=(int)(256.0*(n/10.0));
      rainbow[n]=new Color(
          Color.HSBtoRGB((float)((255-i)*0.64)/255.0f,1.0f,1.0f));
    }
    MediaTracker mt=new MediaTracker(this);
    int index=0;
    // Each image gets the next tracker id; the ids matter only because waitForAll waits on all of
    // them.
    for(int n=0;n<6;n++)
    {
      imgcannonleft[n]=loadImage("gfx/cl"+n+".gif",index++,mt);
    }
    imgbrezel=loadImage("gfx/brezel3.gif",index++,mt);
    Image imgmonster0=loadImage("gfx/monster0.gif",index++,mt);
    Image imgmonster1=loadImage("gfx/monster1.gif",index++,mt);
    Image imgmonster2=loadImage("gfx/monster2.gif",index++,mt);
    Image imgmonster3=loadImage("gfx/monster3.gif",index++,mt);
    Image imgmonster4=loadImage("gfx/monster4.gif",index++,mt);
    Image imgmonster5=loadImage("gfx/monster5.gif",index++,mt);
    Image imgmonster6=loadImage("gfx/monster6.gif",index++,mt);
    Image imgmonster7=loadImage("gfx/monster7.gif",index++,mt);
    Image imgmonster8=loadImage("gfx/monster8.gif",index++,mt);
    Image imgmonster9=loadImage("gfx/monster9.gif",index++,mt);
    Image imgmonster10=loadImage("gfx/skull.gif",index++,mt);
    Image imgmonster11=loadImage("gfx/skull2a.gif",index++,mt);
    Image imgflag0=loadImage("gfx/flag0.gif",index++,mt);
    Image imgflag1=loadImage("gfx/flag1.gif",index++,mt);
    Image imgflag2=loadImage("gfx/flag2.gif",index++,mt);
    imgblood1=loadImage("gfx/blood1.gif",index++,mt);
    imgblood2=loadImage("gfx/blood2.gif",index++,mt);
    Image imgclock=loadImage("gfx/clock.gif",index++,mt);
    imgbrezelbig=loadImage("gfx/brezelbig.gif",index++,mt);
    Image imgpenta1a=loadImage("gfx/penta1a.gif",index++,mt);
    Image imgpenta1b=loadImage("gfx/penta1b.gif",index++,mt);
    Image imgpenta1c=loadImage("gfx/penta1c.gif",index++,mt);
    Image imgpenta2a=loadImage("gfx/penta2a.gif",index++,mt);
    Image imgpenta2b=loadImage("gfx/penta2b.gif",index++,mt);
    Image imgpenta2c=loadImage("gfx/penta2c.gif",index++,mt);
    Image imgpenta3a=loadImage("gfx/penta3a.gif",index++,mt);
    Image imgpenta3b=loadImage("gfx/penta3b.gif",index++,mt);
    Image imgpenta3c=loadImage("gfx/penta3c.gif",index++,mt);
    imgkicked=loadImage("gfx/kicked-a.jpg",index++,mt);
    try
    {
      mt.waitForAll();
    }
    catch(Exception e)
    {
    }
    setBackground(Color.black);
    mymouse=new MyMouse(this);
    addMouseListener(mymouse);
    mymotion=new MyMotion(this);
    addMouseMotionListener(mymotion);
    addKeyListener(new MyKeys(this));
    for(int n=0;n<NUM_BREZELS;n++)
    {
      sprbrezel[n]=new ImgSprite(imgbrezel,27,23);
      // Each brezel falls under the same gravity of 0.0004.
      sprbrezel[n].gravity=prezelgravity;
    }
    for(int n=0;n<NUM_SCORERS;n++)
    {
      sprscorer[n]=new TextSprite(this,"100",27,23);
    }
    // Monsters 0 and 11 use their own hit sound; the others share monstersnd. The last argument
    // is the monster's score.
    sprmonster[0]=new Monster(this,imgmonster11,getAudioClip(getDocumentBase(),"gfx/bonkpopb.au"),83,84,1000);
    sprmonster[1]=new Monster(this,imgmonster0,monstersnd,82,77,1000);
    sprmonster[2]=new Monster(this,imgmonster1,monstersnd,77,89,750);
    sprmonster[3]=new Monster(this,imgmonster2,monstersnd,90,88,750);
    sprmonster[4]=new Monster(this,imgmonster3,monstersnd,83,103,500);
    sprmonster[5]=new Monster(this,imgmonster4,monstersnd,90,88,500);
    sprmonster[6]=new Monster(this,imgmonster5,monstersnd,90,70,250);
    sprmonster[7]=new Monster(this,imgmonster6,monstersnd,90,88,250);
    sprmonster[8]=new Monster(this,imgmonster7,monstersnd,63,84,100);
    sprmonster[9]=new Monster(this,imgmonster8,monstersnd,69,89,100);
    sprmonster[10]=new Monster(this,imgmonster9,monstersnd,64,79,100);
    sprmonster[11]=new Monster(this,imgmonster10,getAudioClip(getDocumentBase(),"gfx/bonkpopb.au"),81,75,1000);
    flag=new TripleImageSprite(this,imgflag0,imgflag1,imgflag2,laugh2snd,82,77,-2500,true);
    clock=new ClockSprite(this,imgclock,getAudioClip(getDocumentBase(),"gfx/clock.au"),63,87);
    specialbrezel=new SpecialBrezelSprite(this,imgbrezelbig,50,44);
    AudioClip pentasnd=getAudioClip(getDocumentBase(),"gfx/synth25b.au");
    sprpenta[0]=new TripleImageSprite(this,imgpenta1a,imgpenta1b,imgpenta1c,pentasnd,67,69,1000,false);
    sprpenta[1]=new TripleImageSprite(this,imgpenta2a,imgpenta2b,imgpenta2c,pentasnd,68,68,2000,false);
    sprpenta[2]=new TripleImageSprite(this,imgpenta3a,imgpenta3b,imgpenta3c,pentasnd,67,69,1000,false);
    // The engine starts in ST_HIGHSCORE, so until gameStart it only repaints.
    engine=new Engine(this);
    System.gc();
    engine.start();
  }

  private Vector intToVec(int[] a)
  {
    Vector r=new Vector();
    for(int n=0;n<a.length;n++)
    {
      r.addElement(new Integer(a[n]));
    }
    return r;
  }

  /**
   * Registers the image with the tracker and returns it, or returns null if the lookup throws.
   */
  private Image loadImage(String file,int index,MediaTracker mt)
  {
    try
    {
      Image img=getImage(getDocumentBase(),file);
      mt.addImage(img,index);
      return img;
    }
    catch(Exception e)
    {
    }
    return null;
  }

  /**
   * Copies every built-in path into vpathlist so the editor can show and extend them.
   */
  private void loadPathList()
  {
    vpathlist.removeAllElements();
    for(int n=0;n<PathList.pathlist.length;n++)
    {
      vpathlist.addElement(intToVec(PathList.pathlist[n]));
    }
  }

  /**
   * Prints vpathlist as Java source of a PathList class with the same layout as the one
   * get_random_path reads.
   */
  private void printPathList()
  {
    int i;
    System.out.println("public class PathList");
    System.out.println("{");
    System.out.println("\tpublic static int pathlist[][]=new int[][]");
    System.out.println("\t{");
    for(i=0;i<vpathlist.size();i++)
    {
      System.out.print("\t\t{");
      Vector path=(Vector)vpathlist.elementAt(i);
      for(int n=0;n<path.size();n++)
      {
        System.out.print(path.elementAt(n));
        if(n<path.size()-1)
        {
          System.out.print(", ");
        }
      }
      if(i<vpathlist.size()-1)
      {
        System.out.println("},");
      }
      else
      {
        System.out.println("}");
      }
    }
    System.out.println("\t};");
    System.out.println("}");
  }

  /**
   * Advances the game by one slice of milliseconds. After time runs out, no launches or shots
   * happen, but sprites keep moving until none is active, and then gameEnd runs.
   */
  private void render(long timeslice)
  {
    if(gameover)
    {
      //when all sprites are ready, end game!
      boolean active=clock.isactive;
      active|=flag.isactive;
      active|=specialbrezel.isactive;
      for(int n=0;n<NUM_BREZELS;n++)
      {
        active|=sprbrezel[n].isactive;
      }
      for(int n=0;n<NUM_MONSTERS;n++)
      {
        active|=sprmonster[n].isactive;
      }
      for(int n=0;n<NUM_SCORERS;n++)
      {
        active|=sprscorer[n].isactive;
      }
      if(!active)
      {
        gameEnd();
        return;
      }
    }
    // A slice over one second, for example after a stall, is cut to 1 ms so sprites do not jump
    // across the screen.
    if(timeslice>1000)
    {
      timeslice=1;
    }
    if(!gameover)
    {
      attacker.render(timeslice);
      if(mymouse.button1)
      {
        // Because heat is topped up rather than reset, holding the button fires every 200 ms, or
        // every 100 ms while turbo brezels last. A value left over from a release delays the next
        // press.
        heat-=timeslice;
        if(heat<0)
        {
          if(numturbobrezel>0)
          {
            turbobrezelsnd.stop();
            turbobrezelsnd.play();
            numturbobrezel--;
            heat+=100;
          }
          else
          {
            brezelsnd.stop();
            brezelsnd.play();
            heat+=200;
          }
          // dy uses the negated angle because screen y grows downward, so an upward shot has
          // negative dy.
          double dx=Math.cos(getAlpha()*Math.PI/180.0);
          double dy=Math.sin(-getAlpha()*Math.PI/180.0);
          // Recoil pushes the cannon 5 pixels back along the barrel for the next drawn frame.
          candx=(int)(-5.0*dx);
          candy=(int)(-5.0*dy);
          //alloc sprite
          ImgSprite b=allocbrezel();
          b.isactive=true;
          // Spawns the brezel 24 pixels (0.6 of the half size) from the pivot along the barrel. At
          // 90 degrees that is (40, 485).
          b.setPos((int)(CANNON_IMG_SIZE2+0.6*CANNON_IMG_SIZE2*dx),(int)(MAXY-CANNON_IMG_SIZE2+0.6*CANNON_IMG_SIZE2*dy));
          b.setVel((float)(prezelspeed*dx),(float)(prezelspeed*dy));
        }
      }
    }
    // Order matters only for drawing-independent state; every sprite gets the same slice.
    pmanager.render(timeslice);
    for(int n=0;n<NUM_BREZELS;n++)
    {
      sprbrezel[n].render(timeslice);
    }
    for(int n=0;n<NUM_SCORERS;n++)
    {
      sprscorer[n].render(timeslice);
    }
    for(int n=0;n<NUM_MONSTERS;n++)
    {
      sprmonster[n].render(timeslice);
    }
    for(int n=0;n<3;n++)
    {
      sprpenta[n].render(timeslice);
    }
    flag.render(timeslice);
    clock.render(timeslice);
    specialbrezel.render(timeslice);
  }

  /**
   * Maps path coordinates 0..749 into 40..709 so paths stay inside the cannon margin. For example,
   * 749 maps to 40+669 = 709.
   */
  private int scaleX(int a)
  {
    //rescales from 749,549 to something else
    return CANNON_IMG_SIZE2+a*(MAXX-CANNON_IMG_SIZE)/MAXX;
  }

  /**
   * Maps 0..549 into 40..509 in the same way.
   */
  private int scaleY(int a)
  {
    //rescales from749,549 to something else
    return CANNON_IMG_SIZE2+a*(MAXY-CANNON_IMG_SIZE)/MAXY;
  }

  /**
   * Only one panel is shown at a time. null just hides the current one, but shownpanel keeps its
   * old reference and is still drawn by paint.
   */
  public void showPanel(Panel panel)
  {
    if(shownpanel!=null)
    {
      shownpanel.setBounds(new Rectangle(1,1,1,1));
      remove(shownpanel);
    }
    if(panel!=null)
    {
      shownpanel=panel;
      add(panel);
      shownpanel.setBounds(new Rectangle(20,340,235,150));
    }
  }

  /**
   * Hides the panel when the browser stops the applet.
   */
  public void stop()
  {
    showPanel(null);
  }

  /**
   * Makes the engine loop exit on its next pass.
   */
  public void destroy()
  {
    isrunning=false;
  }

  /**
   * Overridden so AWT does not clear the window before paint, since the off-screen image already
   * covers it.
   */
  public void update(Graphics g)
  {
    paint(g);
  }

  /**
   * Draws everything into an off-screen image and copies it in one step. Because paint also
   * decides gameover, the countdown ends even if render is not called.
   */
  public void paint(Graphics gg)
  {
    cl++;
    cl%=10;
    long timeleft;
    // For example, with timebonus 60 and 61 seconds elapsed, timeleft is -1, which is shown as 0
    // and ends the game.
    timeleft=timebonus-(System.currentTimeMillis()-timestart)/1000;
    if(timeleft<=0)
    {
      timeleft=0;
      gameover=true;
    }
    else
    {
      gameover=false;
    }
    if(offimage==null)
    {
      offimage=createImage(MAXX,MAXY);
    }
    // The current panel is drawn into the off-screen image, so it stays visible in every state.
    Graphics og=offimage.getGraphics();
    og.clearRect(0,0,MAXX,MAXY);
    if(shownpanel!=null)
    {
      shownpanel.update(og);
    }
    switch(stategame)
    {
      case ST_GAME:
        og.setColor(Color.white);
        og.setFont(myfontbig);
        if(numturbobrezel>0)
        {
          og.drawString("Time: "+timeleft+"  Score: "+totalscore+"  Extra Brezels:"+numturbobrezel,
              20,40);
        }
        else
        {
          og.drawString("Time: "+timeleft+"  Score: "+totalscore,20,40);
        }
        // The editor shows the path margin rectangle, the path being drawn in the current color,
        // and the selected stored path in red.
        if(editoron)
        {
          og.drawRect(CANNON_IMG_SIZE2,CANNON_IMG_SIZE2,MAXX-CANNON_IMG_SIZE,MAXY-CANNON_IMG_SIZE);
          drawPath(vnew,og);
          og.setColor(Color.red);
          drawPath(((Vector)vpathlist.elementAt(vpathindex)),og);
        }
        og.setColor(Color.red);
        for(int n=0;n<NUM_MONSTERS;n++)
        {
          sprmonster[n].draw(og);
        }
        pmanager.draw(og);
        for(int n=0;n<NUM_BREZELS;n++)
        {
          sprbrezel[n].draw(og);
        }
        for(int n=0;n<3;n++)
        {
          sprpenta[n].draw(og);
        }
        flag.draw(og);
        clock.draw(og);
        specialbrezel.draw(og);
        // The cannon is drawn after the sprites so it stays on top, and its recoil is used up
        // here.
        drawCannons(og);
        og.setFont(myfontsmall);
        og.setColor(rainbow[cl]);
        for(int n=0;n<NUM_SCORERS;n++)
        {
          sprscorer[n].draw(og);
        }
        // paint also moves to ST_PAUSE and records when the pause began, so a pause request takes
        // effect even before the engine thread sees it.
        if(statenew==ST_PAUSE)
        {
          timepaused=System.currentTimeMillis();
          stategame=ST_PAUSE;
        }
        break;
      case ST_HIGHSCORE:
        highscore.draw(og);
        break;
      case ST_PAUSE:
        og.setColor(Color.white);
        og.setFont(myfontbig);
        og.drawString("Paused.",250,150);
        break;
    }
    // Drawn at (1, 1) so the gray frame around it, spanning 0 to MAXX+1, stays visible.
    gg.drawImage(offimage,1,1,null);
    gg.setColor(Color.gray);
    gg.drawRect(0,0,MAXX+1,MAXY+1);
    og.dispose();
  }
}
