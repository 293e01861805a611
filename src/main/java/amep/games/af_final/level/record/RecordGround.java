package amep.games.af_final.level.record;

import amep.games.af_final.util.Geometry;
import amep.games.af_final.world.ground.Ground;
import amep.games.af_final.world.object.WorldObject;

/**
 * Parser class for a Ground (records)
 *
 */
  
public class RecordGround {
    
    /** Total elements per record id */
    public static final int TOTAL_FIELDS = 7;
    
    //ATTRIBUTES
    /** Object Identifier */
    public static final int RECORD_TYPE_INDEX = 0;
    /** Ground center X */
    public static final int CENTER_X_INDEX = 1;
    /** Ground center Y */
    public static final int CENTER_Y_INDEX = 2;
    /** Ground width  */
    public static final int WIDTH_INDEX = 3;
    /** Ground height */
    public static final int HEIGHT_INDEX = 4;
    /** Shape */
    public static final int SHAPE_INDEX = 5;
    /** Ground angle */
    public static final int ANGLE_INDEX = 6;
    
    
    /**
     * Creates a ground base on a array of the information
     * @param records The array of info
     */
    public static void createFromRecord(String[] records){
        int centerX = 0;
        int centerY = 0;
        int width = 0;
        int height = 0;
        int shape = 0;
        int angle = 0;
        
        try{
            if (records.length > RecordGround.CENTER_X_INDEX) {
                centerX = new Integer(records[CENTER_X_INDEX]);
            }
            if (records.length > RecordGround.CENTER_Y_INDEX) {
                centerY = new Integer(records[CENTER_Y_INDEX]);
            }
            if (records.length > RecordGround.WIDTH_INDEX) {
                width = new Integer(records[WIDTH_INDEX]);
            }
            if (records.length > RecordGround.HEIGHT_INDEX) {
                height = new Integer(records[HEIGHT_INDEX]);
            }
            if (records.length > RecordGround.SHAPE_INDEX) {
                shape = new Integer(records[SHAPE_INDEX]);
            }
            if (records.length > RecordGround.ANGLE_INDEX) {
                angle = new Integer(records[ANGLE_INDEX]);
            }
            
            //test to verify that the element, if outside the user screen borders, is ignored
            if (centerX<RecordLevel.MIN_ACC_X || centerX>RecordLevel.MAX_ACC_X 
                    || centerY<RecordLevel.MIN_ACC_Y || centerY>RecordLevel.MAX_ACC_Y){
                // nothing to do
            }
            else{
                // correct the angle if need be
                while(angle<0) angle = angle + 360;
                
                // repositionate (screen)
                centerX = centerX + RecordLevel.xTrans;
                centerY = centerY + RecordLevel.yTrans;
                
                // create the ground (object kind 3, no type)
                WorldObject.createObject(3, -1, shape, centerX, centerY, width, height, angle);
            }

        }
        catch(Exception e){
            // A parse failure in any field skips the whole ground and does not stop the other
            // records.
            e.printStackTrace();
        }
    }
    
    /**
     * EDITOR MODE RECORD FUNCTIONS
     * 
     * Creates a the record representation of a Ground
     * @param gr The ground
     * @return The ground's record, or an empty string if it is outside the saving area
     */
    public static String createLevelRecord(Ground gr){
        // the final record
        String record = "";
        String[] fields = new String[TOTAL_FIELDS];
        
        fields[RecordGround.RECORD_TYPE_INDEX] = "021";
        fields[RecordGround.CENTER_X_INDEX] = "" +(int)gr.centerX;
        fields[RecordGround.CENTER_Y_INDEX] = "" +(int)gr.centerY;
        fields[RecordGround.WIDTH_INDEX] = "" +(int)gr.width;
        fields[RecordGround.HEIGHT_INDEX] = "" +(int)gr.height;
        fields[RecordGround.SHAPE_INDEX] = "" +gr.shape;
        // a ground with an angle near a complete laps is not accepted
        float angle = Math.round(gr.angle);
        while(angle<0) angle = angle + 360;
        // A rounded angle of 360, for example from 359.6, is written as 0 so the saved angle stays
        // in the range 0..359.
        if (angle == 360) angle = 0;
        
        fields[RecordGround.ANGLE_INDEX] = "" +(int)angle;
        
        // test for no saving the elements outside the saving area
        if (gr.centerX<RecordLevel.MIN_ACC_X || gr.centerX>RecordLevel.MAX_ACC_X 
                || gr.centerY<RecordLevel.MIN_ACC_Y || gr.centerY>RecordLevel.MAX_ACC_Y){
            return "";
        }
        // add the data to the record
        record += fields[0];
        for (int i = 1; i < fields.length; i++) {
            record += ";" + fields[i];
        }
        
        return record;
    }
    
    /**
     * Create the auxiliary info structure for the comparations
     * @param records The records
     * @return The structure that defines the ground in the comparation terms
     */
    public static RecordLevelInfo createInfoFromRecord(String[] records){
        RecordLevelInfo info = new RecordLevelInfo();
        
        if (records.length > RecordGround.CENTER_X_INDEX) {
            info.x = new Integer(records[CENTER_X_INDEX]);
        }
        if (records.length > RecordGround.CENTER_Y_INDEX) {
            info.y = new Integer(records[CENTER_Y_INDEX]);
        }
        if (records.length > RecordGround.WIDTH_INDEX) {
            info.width = new Integer(records[WIDTH_INDEX]);
        }
        if (records.length > RecordGround.HEIGHT_INDEX) {
            info.height = new Integer(records[HEIGHT_INDEX]);
        }
        if (records.length > RecordGround.SHAPE_INDEX) {
            info.shape = new Integer(records[SHAPE_INDEX]);
        }
        if (records.length > RecordGround.ANGLE_INDEX) {
            info.angle = new Integer(records[ANGLE_INDEX]);
        }
        
        return info;
    }
    
    /**
     * Returns the difference between two grounds
     * @param info1 The first ground
     * @param info2 The second ground
     * @param rules Rules for the comparation
     * @return the differencies of the two grounds
     */
    public static int checkDiff(RecordLevelInfo info1, RecordLevelInfo info2, ComparationRules rules){
        
        int distance = (int)Geometry.getLineLength(new float[]{info1.x,info1.y}, new float[]{info2.x,info2.y});
        
        // tests the differences between the shapes
        int shape = 0;
        if (info1.shape != info2.shape){
            shape = 1;
        }
        
        // the differences in the dimensions
        int widthDiff = Math.abs(info1.width - info2.width);
        int heightDiff = Math.abs(info1.height - info2.height);
        
        // difference between the angles
        int angleDiff = Math.abs(info1.angle - info2.angle);
        // The wrap-around takes the shorter arc: 350 against 10 gives a difference of 20 instead
        // of 340.
        if (angleDiff>180) angleDiff = 360 - angleDiff;
        
        //apply the weights for each difference
        // distances
        distance = distance * rules.distanceImp;
        // types
        shape = shape * rules.shapeImp;
        // dimensions
        widthDiff = widthDiff*rules.dimesionWidthImp;
        // heights
        heightDiff = heightDiff*rules.dimesionHeightImp;
        // angle
        angleDiff = angleDiff*rules.angulationImp;
        
        // final result
        int res = distance + shape + widthDiff + heightDiff + angleDiff;
        
        // Every term is weighted by its own rule, and a weight of 0 makes that property ignored.
        return res;
    }
}
