package amep.games.af_final.level.record;

import amep.games.af_final.world.fionda.Fionda;

import java.util.ArrayList;

/**
 * Auxiliary class for storing info about a fionde 
 * (for parsing a level's records)
 *
 */
  
class FiondaInfo {
    
    //Auxiliar Fionda Info
    /** The Fionde object */ 
    public Fionda fionda;
    /** The Fionde id */
    public int id;
    /** The Fionde type */
    public int type;
    /** The types of the bullets */
    public ArrayList<Integer> bulletsTypes;
    /** The shapes of the bullets */
    public ArrayList<Integer> bulletsShapes;
    
    /**
     * Bullet lists start empty and are filled while the records are parsed, before createFionda is
     * called.
     */
    public FiondaInfo(Fionda f, int id, int type){
        fionda = f;
        this.id = id;
        this.type = type;
        bulletsTypes = new ArrayList<Integer>();
        bulletsShapes = new ArrayList<Integer>();
    }
    
    /**
     * Adds the stored bullets to the Fionde
     * @return The Fionde with its bullets
     */
    public Fionda createFionda(){
        // The lists are copied into primitive arrays because addBullets takes int arrays; types
        // and shapes keep the same index order.
        int[] bulletsTypes1 = new int[bulletsTypes.size()];
        for (int i = 0; i < bulletsTypes1.length; i++)
            bulletsTypes1[i] = bulletsTypes.get(i);
        int[] bulletsShape1 = new int[bulletsShapes.size()];
        for (int i = 0; i < bulletsShape1.length; i++)
            bulletsShape1[i] = bulletsShapes.get(i);
        fionda.addBullets(bulletsTypes1, bulletsShape1);
        return fionda;
    }
}
