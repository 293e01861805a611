package amep.games.af_final.level.record;

import amep.games.af_final.level.NewLevel;

/**
 * Parser class for the backgroud (records)
 *
 */
  
public class RecordBackground {
    
    /** Total elements per record id */
    public static final int TOTAL_FIELDS = 2;
    
    //ATTRIBUTES
    /** Object Identifier */
    public static final int RECORD_TYPE_INDEX = 0;
    /** Theme to load */
    public static final int RECORD_THEME_INDEX = 1;
    
    /**
     * Creates (and set) the level background from a record
     * @param records A backgroun record
     */
    public static void createFromRecord(String[] records){
        int recordsTheme = 0;
        
        if (records.length > RecordBackground.RECORD_THEME_INDEX) {
            // A record with no theme field falls back to theme 0.
            recordsTheme = new Integer(records[RECORD_THEME_INDEX]);
        }
        
        //set the level background
        NewLevel.backgroundTheme = recordsTheme;
    }
    
    /**
     * Returns the level's background record
     * @return Level's background record
     */
    public static String createLevelRecord(){
        // the final record
        String record = "";
        // The output is "080;theme", the type followed by the theme field.
        String[] fields = new String[TOTAL_FIELDS];
        
        fields[RECORD_TYPE_INDEX] = "080";
        fields[RECORD_THEME_INDEX] = "" + NewLevel.backgroundTheme;
        
        record += fields[0];
        for (int i = 1; i < fields.length; i++) 
            record += ";" + fields[i];
        
        return record;
    }
}
