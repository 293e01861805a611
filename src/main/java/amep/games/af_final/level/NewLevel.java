package amep.games.af_final.level;

import amep.games.af_final.Game;
import amep.games.af_final.draw.Scaler;
import amep.games.af_final.draw.ScreenManager;
import amep.games.af_final.draw.Scroller;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.level.record.RecordLevel;
import amep.games.af_final.menu.EditorInGamePlay;
import amep.games.af_final.menu.InGame;
import amep.games.af_final.menu.levelmenu.LevelInfo;
import amep.games.af_final.world.GameWorld;

/**
 * Class to load the levels according to their format, and trigger the 
 * generation of their elements.
 */
  
public abstract class NewLevel {
    
    // current info for creating a level
    public static LevelInfo levelInfo;
    
    /** Level's score */
    public static int score = 0;
    
    /** Level's highscore */
    public static int highscore = 0;
    
    /** Theme of the background */
    public static int backgroundTheme = 0;
    
    /** Nº clicks on the level info button */
    public static int numberInfoClicks = 0; 
    
    /**
     * Generates a level's elements using a Level Info object
     * @param mode Current application mode
     */
    public static void generateLevel(LevelInfo level, int mode){
        // sets some base level properties
        highscore = level.highscore;
        
        //generate the level
        String levelRecords = level.getLevelRecords();
        // The highscore must be set before generation, since generateLevelFromRecords resets only
        // the score and click count.
        generateLevelFromRecords(levelRecords, mode);
    }
    
    /**
     * Generates a level given its records
     * @param mode Current application mode
     */
    public static void generateLevelFromRecords(String level, int mode){
        // get the bounding box of the records
        int[] borders = RecordLevel.getLevelBorders(level);
        // Borders come back as xMin, yMin, xMax, yMax; the order of the four reads depends on that
        // layout.
        int xMin = borders[0];
        int yMin = borders[1];
        int xMax = borders[2];
        int yMax = borders[3];
        
        // center the level
        int centerX = (xMin+xMax)/2;
        // Only Y is centred through the screen centre itself; X is centred by shifting the records
        // with xTrans instead.
        ScreenInfo.SCREEN_CENTER_Y = (yMin+yMax)/2;
        // Example: borders 100..500 give centerX 300, so with SCREEN_CENTER_X 400 every record is
        // shifted right by 100.
        RecordLevel.xTrans = ScreenInfo.SCREEN_CENTER_X - centerX;
        
        // set the user level using the records
        RecordLevel.generateLevel(level);
        
        // set the rest of the base level properties
        initOtherValues(mode);
        
        //initializes the first fionde
        GameWorld.objm.initFionde();
        
        // restart the clicks info
        NewLevel.numberInfoClicks = 0;
    }
    
    /**
     * Init the rest of the values for a level
     * @param mode Current application mode (1 is the editor)
     */
    private static void initOtherValues(int mode){
        // level's score
        score = 0;
        
        //the level max x limit
        int maxX;
        //the level max y limit
        int maxY;
        // Mode 1 is the editor, which uses the fixed editor area; every other mode takes the
        // limits from the scroller.
        if (1 != mode){
            maxX = (int) Scroller.getLastXToVisualize();
            maxY = (int) Scroller.getLastYToVisualize();
        }
        else {
            maxX = (int) ScreenInfo.MAX_X_EDITOR;
            maxY = (int) ScreenInfo.MAX_Y_EDITOR;
        }
        // set the MAX_X and MAX_Y (the game area)
        ScreenInfo.setMAX_X_GAME_FIELD(maxX);
        // The game field must be set before the scale and the screen constants are computed below,
        // as both read it.
        ScreenInfo.setMAX_Y_GAME_FIELD(maxY);
    
        // set maximum distance between first and last target
        Scroller.MAX_DISTANCE_FIRST_LAST_TARGET = GameWorld.objm.getFirstLastObjectDistanceX();
        
        // initiate the scale factor
        if (1 != mode){
            // The raw initial scale is kept as the scale factor; only the user scale is clamped to
            // at least 0.5.
            float scale = Scaler.getInitialScale();
            Scaler.setScaleFactor(scale);
            // for games -> can't be less than 0.5
            if (scale < 0.5f) Scaler.setScaleFactorByUser(0.5f);
            else Scaler.setScaleFactorByUser(scale);
        }
        
        // reinitialize the game constants given a new scenary size
        GameWorld.reinitScreenConstants();
        
        // set the MIN and the MAX borders of the level
        ScreenManager.setLevelBorders();
        // get the max Scale available
        Scaler.MAX_LEVEL_SCALE = Math.min(ScreenInfo.DEVICE_SCREEN_HEIGHT
                /(ScreenManager.MAX_Y-ScreenManager.MIN_Y)
                /ScreenInfo.SCREEN_RATIO_HEIGHT,
               
                ScreenInfo.DEVICE_SCREEN_WIDTH
                /(ScreenManager.MAX_X-ScreenManager.MIN_X)
                /ScreenInfo.SCREEN_RATIO_HEIGHT);
        // change the scale Factor if need be
        Scaler.setScaleFactor(Scaler.MAX_LEVEL_SCALE);
        // update the scaler translates
        Scroller.setXtranslateFactor(ScreenManager.MIN_X);
        // The translates must follow setLevelBorders, since they are taken from the MIN_X and
        // MIN_Y it sets.
        Scroller.setYtranslateFactor(ScreenManager.MIN_Y);
    }
    
    /*****************************************************************************************************
    * METHODS TO OPERATE OVER THE LEVEL                                                             *
    *****************************************************************************************************
    */
    
    /**
     * Initialize a level
     */
    public static void initialize(){
        
    }
    
    /**
     * Add score to the level
     * @param v Amount of points to adds
     */
    public static void addScore(int v){
        // The infos handler is not notified here, unlike setScore.
        score += v;
    }
    /**
     * Set the score to the level
     * @param v The target score
     */
    public static void setScore(int v){
        score = v;
        // Notifies the in-game info display so the new score is shown.
        Game.sendEmptyMessage(InGame.infosHandler);
        Game.sendEmptyMessage(EditorInGamePlay.infosHandler);
    }
}
