package amep.games.af_final.level.record;

/**
 * Class to represent the rules for a level comparation
 *
 */
  
public class ComparationRules {
    
    /** Minimum differences between levels */
    public int threshold;
    // separated implications
    /** Eligibility rules for the fionde's type */
    public int typeImp;
    /**  Eligibility rules for the objects' shape */
    public int shapeImp;
    /**  Eligibility rules for the fionde's bullet order */
    public int orderBullet;
    /**  Eligibility rules for the fionde's number of bullets */
    public int sameNumBulletImp;
    /**  Eligibility rules for the objects' dimension in width */
    public int dimesionWidthImp;
    /**  Eligibility rules for the objects' dimension in height */
    public int dimesionHeightImp;
    /**  Eligibility rules for the ground's angulation */
    public int angulationImp;
    /**  Eligibility rules for the objects' positions */
    public int distanceImp;
    /**  Eligibility rules for the amount of targets */
    public int target_numImp;
    /**  Eligibility rules for the amount of walls */
    public int wall_numImp;
    /**  Eligibility rules for the amount of fiondes */
    public int fionde_numImp;
    /**  Eligibility rules for the amount of grounds */
    public int ground_numImp;
}
