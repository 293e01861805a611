package amep.games.af_final.level.record;

import amep.games.af_final.menu.levelmenu.LevelInfo;

import java.util.ArrayList;

/**
 * Class to compare two levels, and decide if they are equivalent or not
 *
 */
  
public class LevelComparator {
    
    /**
     * Compares a level with a group of other levels and returns the ids
     *  the level who are equivalent
     * @param records The records of the level to compare
     * @param levelsInfo The levels to compare with
     * @param rules Rules for the comparation
     * @return The global ids of the similar levels
     */
    public static int[] compare(String records, LevelInfo[] levelsInfo, ComparationRules rules){
        
        //the eligible level's id
        ArrayList<Integer> similarLevels = new ArrayList<Integer>();
        
        // The level under test is parsed once and reused against every candidate.
        LevelBaseInfo lev1 = new LevelBaseInfo(records);
        
        for (int i = 0; i < levelsInfo.length; i++) {
            LevelBaseInfo lev2 = new LevelBaseInfo(levelsInfo[i]);
            int diff = compare(lev1, lev2, rules);
            // Only a difference strictly below the threshold counts as similar; a difference equal
            // to it does not.
            if (diff < rules.threshold) similarLevels.add(lev2.levelInfo.id_global);
        }
        
        // convert the array into the basic type
        int[] simLevel = new int[similarLevels.size()];
        for (int i = 0; i < simLevel.length; i++) simLevel[i] = similarLevels.get(i);
        
        return simLevel;
    }
    
    /**
     * Method that analyzes if two level are or not equivalent
     * @param lev1 Base level info of the first levels
     * @param lev2 Base level info of the second levels
     * @return The level's content differences
     */
    public static int compare(LevelBaseInfo lev1, LevelBaseInfo lev2, ComparationRules rules){
        // the differences between the levels
        int result = 0;
        
        // compares diferent types of elements
        // targets
        result += analyzeTarget(lev1.targets, lev2.targets, rules);
        //grounds
        result += analyzeGround(lev1.grounds, lev2.grounds, rules);
        // walls
        result += analyzeWall(lev1.walls, lev2.walls, rules);
        // fiondas
        result += analyzeFionde(lev1.fionde, lev2.fionde, rules);
        
        // compares the numbers of elements
        int numPenalization;
        // Count penalties are added on top of the per-element differences, weighted by the count
        // rules; for example 3 against 5 targets with target_numImp 10 adds 20.
        if (lev1.targets.length!=lev2.targets.length) {
            numPenalization = Math.abs(lev1.targets.length-lev2.targets.length) * rules.target_numImp;
            result += numPenalization;
        }
        if (lev1.walls.length!=lev2.walls.length) {
            numPenalization = Math.abs(lev1.walls.length-lev2.walls.length) * rules.wall_numImp;
            result += numPenalization;
        }
        if (lev1.fionde.length!=lev2.fionde.length) {
            numPenalization = Math.abs(lev1.fionde.length-lev2.fionde.length) * rules.fionde_numImp;
            result += numPenalization;
        }
        if (lev1.grounds.length!=lev2.grounds.length) {
            numPenalization = Math.abs(lev1.grounds.length-lev2.grounds.length) * rules.ground_numImp;
            result += numPenalization;
        }
        
        return result;
    }
    
    /**
     * Analyze the targets differences between two levels
     * @param infos1 Base level info of the first levels
     * @param infos2 Base level info of the second levels
     * @return The difference between elements
     */
    public static int analyzeTarget(RecordLevelInfo[] infos1, RecordLevelInfo[] infos2, ComparationRules rules){
        int res = 0;
        for (int i = 0; i < infos1.length; i++) {
            // Each element of the first level is matched to its closest element in the second.
            // When the second list is empty the sentinel 9999999 is added for every element, and
            // the count penalties account separately for the size mismatch.
            int min = 9999999;
            for (int j = 0; j < infos2.length; j++) {
                int diff = RecordTarget.checkDiff(infos1[i], infos2[j], rules);
                if (diff < min) min = diff;
            }
            // The matching is one-directional, so compare(a, b) and compare(b, a) may differ.
            res += min;
        }
        return res;
    }
    
    /**
     * Analyze the grounds differences between two levels
     * @param infos1 Base level info of the first levels
     * @param infos2 Base level info of the second levels
     * @return The difference between elements
     */
    public static int analyzeGround(RecordLevelInfo[] infos1, RecordLevelInfo[] infos2, ComparationRules rules){
        int res = 0;
        for (int i = 0; i < infos1.length; i++) {
            int min = 9999999;
            for (int j = 0; j < infos2.length; j++) {
                int diff = RecordGround.checkDiff(infos1[i], infos2[j], rules);
                if (diff < min) min = diff;
            }
            res += min;
        }
        return res;
    }
    
    /**
     * Analyze the walls differences between two levels
     * @param infos1 Base level info of the first levels
     * @param infos2 Base level info of the second levels
     * @return The difference between elements
     */
    public static int analyzeWall(RecordLevelInfo[] infos1, RecordLevelInfo[] infos2, ComparationRules rules){
        int res = 0;
        for (int i = 0; i < infos1.length; i++) {
            int min = 9999999;
            for (int j = 0; j < infos2.length; j++) {
                int diff = RecordWall.checkDiff(infos1[i], infos2[j], rules);
                if (diff < min) min = diff;
            }
            res += min;
        }
        return res;
    }
    
    /**
     * Analyze the fiondas differences between two levels
     * @param infos1 Base level info of the first levels
     * @param infos2 Base level info of the second levels
     * @return The difference between elements
     */
    public static int analyzeFionde(RecordLevelInfo[] infos1, RecordLevelInfo[] infos2, ComparationRules rules){
        int res = 0;
        for (int i = 0; i < infos1.length; i++) {
            int min = 9999999;
            for (int j = 0; j < infos2.length; j++) {
                int diff = RecordFionda.checkDiff(infos1[i], infos2[j], rules);
                if (diff < min) min = diff;
            }
            res += min;
        }
        return res;
    }
}
