/*
 * A LineObject built for a Fionda type, carrying a toDraw flag that reset restores to true.
 */
package amep.games.af_final.world;

import amep.games.af_final.world.object.LineObject;

public class Line extends LineObject {
	
	public boolean toDraw = true;
	
	public Line(int fiondaType) {
		
		super(fiondaType);
		
	}
	
	@Override
	public void reset() {
		
        super.reset();
        
        toDraw = true;
		
	}
	
}
