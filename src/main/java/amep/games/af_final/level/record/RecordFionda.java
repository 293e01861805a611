package amep.games.af_final.level.record;

import amep.games.af_final.util.Geometry;
import amep.games.af_final.world.fionda.Fionda;

/**
 * Parser class for a Fionda (records)
 *
 */
  
public class RecordFionda {
    
    /** Total elements per record id */
    public static final int TOTAL_FIELDS = 5;
    
    //ATTRIBUTES
    /** Object Identifier */
    public static final int RECORD_TYPE_INDEX = 0;
    /** Identifier of the Fionde */
    public static final int FIONDA_ID_INDEX = 1;
    /** Fionde center X on the screen */
    public static final int CENTER_X_INDEX = 2;
    /** Fionde center Y on the screen */
    public static final int CENTER_Y_INDEX = 3;
    /** Fionde type */
    public static final int FIONDA_TYPE = 4;
    
    /**
     * Parses a string array (records representation) and creates a Fionda
     * @param records The array containing absolute information of a Fionda
     * @return The info of the parsed fionda, or null if it is ignored
     */
    public static FiondaInfo createFromRecord(String[] records){
        // A null result tells the caller the fionda was skipped, either because it lay outside the
        // accepted area or because a field failed to parse.
        FiondaInfo fionda = null;
        
        int fiondaId = 0;
        int fiondaX = 0;
        int fiondaY = 0;
        int fiondaType = 0;
        
        try{
            // if it's a fionda
            if (records.length > RecordFionda.FIONDA_ID_INDEX) {
                fiondaId = new Integer(records[FIONDA_ID_INDEX]);
            }
            if (records.length > RecordFionda.CENTER_X_INDEX) {
                fiondaX = new Integer(records[CENTER_X_INDEX]);
            }
            if (records.length > RecordFionda.CENTER_Y_INDEX) {
                fiondaY = new Integer(records[CENTER_Y_INDEX]);
            }
            if (records.length > RecordFionda.FIONDA_TYPE) {
                fiondaType = new Integer(records[FIONDA_TYPE]);
            }
            
            //test to verify that the element, if outside the user screen borders, is ignored
            if (fiondaX<RecordLevel.MIN_ACC_X || fiondaX>RecordLevel.MAX_ACC_X 
                    || fiondaY<RecordLevel.MIN_ACC_Y || fiondaY>RecordLevel.MAX_ACC_Y){
                // nothing to do
            }
            else{
                fiondaX = fiondaX + RecordLevel.xTrans;
                fiondaY = fiondaY + RecordLevel.yTrans;
                Fionda f = Fionda.createFionda(fiondaType, fiondaX, fiondaY);
                fionda = new FiondaInfo(f, fiondaId, fiondaType);
            }
        }
        catch(Exception e){
            fionda = null;
            e.printStackTrace();
        }
        
        return fionda;
    }
    
    /**
     * EDITOR MODE RECORD FUNCTIONS
     * 
     * Creates a the record representation of a fionda
     * @param fionde The fionda
     * @param id The fionda id
     * @return The fionda's record, or an empty string if it is outside the saving area
     */
    public static String createLevelRecord(Fionda fionde, int id){
        // the final record
        String record = "";
        // The output has five fields: "020", id, centre X, centre Y and type, with the coordinates
        // truncated to int.
        String[] fields = new String[TOTAL_FIELDS];
        
        fields[RecordFionda.RECORD_TYPE_INDEX] = "020";
        fields[RecordFionda.FIONDA_ID_INDEX] = "" +id;
        fields[RecordFionda.CENTER_X_INDEX] = "" +(int)fionde.centerX;
        fields[RecordFionda.CENTER_Y_INDEX] = "" +(int)fionde.centerY;
        fields[RecordFionda.FIONDA_TYPE] = "" +fionde.fiondaType;
        
        // test for no saving the elements outside the saving area
        if (fionde.centerX<RecordLevel.MIN_ACC_X || fionde.centerX>RecordLevel.MAX_ACC_X 
                || fionde.centerY<RecordLevel.MIN_ACC_Y || fionde.centerY>RecordLevel.MAX_ACC_Y){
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
     * @return The structure that defines the Fionda in the comparation terms
     */
    public static RecordLevelInfo createInfoFromRecord(String[] records){
        RecordLevelInfo info = new RecordLevelInfo();
        
        if (records.length > RecordFionda.FIONDA_ID_INDEX) {
            info.fiondaId = new Integer(records[FIONDA_ID_INDEX]);
        }
        if (records.length > RecordFionda.CENTER_X_INDEX) {
            info.x = new Integer(records[CENTER_X_INDEX]);
        }
        if (records.length > RecordFionda.CENTER_Y_INDEX) {
            info.y = new Integer(records[CENTER_Y_INDEX]);
        }
        if (records.length > RecordFionda.FIONDA_TYPE) {
            info.type = new Integer(records[FIONDA_TYPE]);
        }
        
        return info;
    }
    
    
    /**
     * Returns the difference between two fionde
     * @param info1 The first fionda
     * @param info2 The second fionda
     * @param rules Rules for the comparation
     * @return the differencies of the two fionda-s
     */
    public static int checkDiff(RecordLevelInfo info1, RecordLevelInfo info2, ComparationRules rules){
        
        // The distance is truncated to int before the weight is applied, so sub-unit distances
        // count as 0.
        int distance = (int)Geometry.getLineLength(new float[]{info1.x,info1.y}, new float[]{info2.x,info2.y});
        distance = distance * rules.distanceImp;
        
        // tests the amount of same bullets
        int sameNumBullet = 0;
        // Bullet lists are compared by size only; this sets a single flag of weight
        // sameNumBulletImp.
        if (info1.fiondaBulletType.size() != info2.fiondaBulletType.size()){
            sameNumBullet = 1;
        }
        
        // compares if the bullets are the same and in the same order
        int sameTypeAndOrder = 0;
        // The flag is set as soon as a bullet type of the first fionda differs from the bullet
        // type at the same position in the second. The comparison is by value with equals.
        for (int i = 0; i < info1.fiondaBulletType.size() && i < info2.fiondaBulletType.size(); i++) {
            if (!info1.fiondaBulletType.get(i).equals(info2.fiondaBulletType.get(i))){
                sameTypeAndOrder = 1;
                break;
            }
        }
        
        // Example: distance 10 with distanceImp 2 and differing counts with sameNumBulletImp 5
        // give 25 when the order flag is 0.
        int res = distance + rules.sameNumBulletImp*sameNumBullet + rules.orderBullet*sameTypeAndOrder;
        
        return res;
    }
}
