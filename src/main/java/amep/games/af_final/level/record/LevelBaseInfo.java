package amep.games.af_final.level.record;

import amep.games.af_final.menu.levelmenu.LevelInfo;

/**
 * Class to store a levels base info (for comparations)
 *
 */
  
public class LevelBaseInfo {
    
    /** The level's actual Level Info */
    public LevelInfo levelInfo;
    
    /** List with the teh fiondes information */
    public RecordLevelInfo[] fionde;
    /** List with the teh walls information */
    public RecordLevelInfo[] walls;
    /** List with the teh grounds information */
    public RecordLevelInfo[] grounds;
    /** List with the teh targets information */
    public RecordLevelInfo[] targets;
    /** List with the teh bullets information */
    public RecordLevelInfo[] bullets;
    
    /**
     * Constructor per level info
     * @param levelInfo The level info object
     */
    public LevelBaseInfo(LevelInfo levelInfo){
        this.levelInfo = levelInfo;
        String records = levelInfo.getLevelRecords();
        init(records);
    }
    
    /**
     * Generic constructor (for custom leves)
     * @param records The level's records
     */
    public LevelBaseInfo(String records){
        init(records);
    }
    
    /**
     * Fills the info arrays from the level's records
     * @param records The level's records
     */
    public void init(String records){
        // Records are separated by "!" and fields within a record by ";".
        String[] records2 = records.split("!");
        //check the amount of each object types
        int fiondeC = 0;
        int wallsC = 0;
        int groundsC = 0;
        int targetsC = 0;
        int bulletsC = 0;
        // the type of the current record
        for (int i = 0; i < records2.length; i++) {
            String[] fields = records2[i].split(";");
            // Two passes are made: the first counts each kind so the arrays can be sized exactly,
            // the second fills them.
            if ("010".equals(fields[0])){
                //nothing to do
            }
            else if ("020".equals(fields[RecordFionda.RECORD_TYPE_INDEX])){
                fiondeC++;
            }
            else if ("021".equals(fields[RecordGround.RECORD_TYPE_INDEX])){
                groundsC++;
            }
            else if ("022".equals(fields[0])){
                targetsC++;
            }  
            else if ("023".equals(fields[0])){
                wallsC++;
            }
            else if ("040".equals(fields[RecordBullet.RECORD_TYPE_INDEX])){
                // Records of any other type are skipped in both passes, so they take no slot in
                // any array.
                bulletsC++;
            }
        }
        
        // allocates space in the arrays
        fionde = new RecordLevelInfo[fiondeC];
        walls = new RecordLevelInfo[wallsC];
        grounds = new RecordLevelInfo[groundsC];
        targets = new RecordLevelInfo[targetsC];
        bullets = new RecordLevelInfo[bulletsC];
        
        // now add the info to the arrays
        fiondeC = 0;
        wallsC = 0;
        groundsC = 0;
        targetsC = 0;
        bulletsC = 0;
        // the type of the current record
        for (int i = 0; i < records2.length; i++) {
            String[] fields = records2[i].split(";");
            if ("010".equals(fields[0])){
                //nothing to do
            }
            // if it's fionda
            else if ("020".equals(fields[RecordFionda.RECORD_TYPE_INDEX])){
                fionde[fiondeC] = RecordFionda.createInfoFromRecord(fields);
                fiondeC++;
            }
            // if it's ground
            else if ("021".equals(fields[RecordGround.RECORD_TYPE_INDEX])){
                grounds[groundsC] = RecordGround.createInfoFromRecord(fields);
                groundsC++;
            }
            // if it's target
            else if ("022".equals(fields[0])){
                targets[targetsC] = RecordTarget.createInfoFromRecord(fields);
                targetsC++;
            }
            // if it's wall
            else if ("023".equals(fields[0])){
                walls[wallsC] = RecordWall.createInfoFromRecord(fields);
                wallsC++;
            }
            // if it's bullet
            else if ("040".equals(fields[RecordBullet.RECORD_TYPE_INDEX])){
                bullets[bulletsC] = RecordBullet.createInfoFromRecord(fields);
                bulletsC++;
            }
        }
        
        // link the created bullets to their fionday
        for (int i = 0; i < bullets.length; i++) {
            // Each bullet is attached to the first fionda with the same id; a bullet with no
            // matching id is dropped.
            for (int j = 0; j < fionde.length; j++) {
                if (fionde[j].fiondaId == bullets[i].fiondaId){
                    fionde[j].fiondaBulletType.add(bullets[i].type);
                    fionde[j].fiondaBulletShapes.add(bullets[i].shape);
                    break;
                }
            }
        }
    }
}
