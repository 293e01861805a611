package amep.games.af_final.level.record;

import amep.games.af_final.world.bullet.Bullet;

/**
 * Parser class for a Bullet (records)
 *
 */
  
public class RecordBullet {
    
    /** Total elements per record id */
    public static final int TOTAL_FIELDS = 4;
    /** Total bullets per record id */
    public static final int TOT_BULLET_INDEX = 4;
    
    //ATTRIBUTES
    /** Object Identifier */
    public static final int RECORD_TYPE_INDEX = 0;
    /** Bullet associated fionde */
    public static final int BULLET_FIONDA = 1;
    /** Bullet type */
    public static final int BULLET_TYPE = 2;
    /** Bullets shape */
    public static final int BULLET_SHAPE = 3;
    
    /**
     * Parses a string array (records representation) of a bullet
     * @param records The array containing absolute information of a bullet
     * @return The fionda id, the type and the shape of the parsed bullet
     */
    public static int[] createFromRecord(String[] records){
        // Missing fields default to 0, so a short record yields fionda 0, type 0 and shape 0.
        int fionde = 0;
        int type = 0;
        int shape = 0;
        
        if (records.length > RecordBullet.BULLET_FIONDA) {
            fionde = new Integer(records[BULLET_FIONDA]);
        }
        
        if (records.length > RecordBullet.BULLET_TYPE) {
            type = new Integer(records[BULLET_TYPE]);
        }
        
        if (records.length > RecordBullet.BULLET_SHAPE) {
            shape = new Integer(records[BULLET_SHAPE]);
        }
        
        int[] res = {fionde, type, shape};
        return res;
    }
    
    
    /**
     * EDITOR MODE RECORD FUNCTIONS
     * 
     * Creates a the record representation of a bullet
     * @param bullet The bullet
     * @param fiondeId The id of the bullet's fionda
     * @return The bullet's record
     */
    public static String createLevelRecord(Bullet bullet, int fiondeId){
        
        // the final record
        String record = "";
        // The output has four fields joined by ";": type "040", fionda id, bullet type and shape.
        String[] fields = new String[TOTAL_FIELDS];
        
        fields[RecordBullet.RECORD_TYPE_INDEX] = "040";
        fields[RecordBullet.BULLET_FIONDA] = "" + fiondeId;
        fields[RecordBullet.BULLET_TYPE] = "" + Bullet.getBulletType(bullet);
        fields[RecordBullet.BULLET_SHAPE] = "" + bullet.shape;
        if (bullet.shape == 3) {
            float angle = bullet.angle;
        }
        
        record += fields[0];
        for (int i = 1; i < fields.length; i++) record += ";" + fields[i];
        
        return record;
    }
    
    /**
     * Create the auxiliary info structure for the comparations
     * @param records The records
     * @return The structure that defines the bullet in the comparation terms
     */
    public static RecordLevelInfo createInfoFromRecord(String[] records){
        RecordLevelInfo info = new RecordLevelInfo();
        
        if (records.length > RecordBullet.BULLET_FIONDA) {
            info.fiondaId = new Integer(records[BULLET_FIONDA]);
        }
        
        if (records.length > RecordBullet.BULLET_TYPE) {
            info.type = new Integer(records[BULLET_TYPE]);
        }
        
        if (records.length > RecordBullet.BULLET_SHAPE) {
            info.shape = new Integer(records[BULLET_SHAPE]);
        }
        
        return info;
    }
    
    /**
     * Method that return the level score a given type of bullet produces
     * @param recordsBull The bullet record
     * @return the fionda id and the level score a given type of bullet produces
     */
    public static int[] getScore(String[] recordsBull) {
        // Only the fionda id and the type are read; the shape does not affect the score.
        int fionda = 0;
        int type = 0;
        
        if (recordsBull.length > RecordBullet.BULLET_FIONDA){
            fionda = new Integer(recordsBull[RecordBullet.BULLET_FIONDA]);
        }
        
        if (recordsBull.length > RecordBullet.BULLET_TYPE){
            type = new Integer(recordsBull[RecordBullet.BULLET_TYPE]);
        }
        
        // get the bullet score
        int score = 0;
        
        // Types outside 0..12 score 0. Example: type 4 gives 10000 and type 0 gives 2000.
        if (type == 0){
            score = 2000;
        }
        else if (type == 6){
            score = 4000;
        }
        else if (type == 5){
            score = 5000;
        }
        else if (type == 4){
            score = 10000;
        }
        else if (type == 7){
            score = 10000;
        }
        else if (type == 12){
            score = 8000;
        }
        else if (type == 11){
            score = 10000;
        }
        else if (type == 2){
            score = 5000;
        }
        else if (type == 10){
            score = 8000;
        }
        else if (type == 9){
            score = 10000;
        }
        else if (type == 8){
            score = 10000;
        }
        else if (type == 3){
            score = 4000;
        }
        else if (type == 1){
            score = 6000;
        }
        
        int[] res = new int[]{fionda, score};
        return res;
    }
}
