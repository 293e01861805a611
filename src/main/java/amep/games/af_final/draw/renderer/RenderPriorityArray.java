/*
 * A growable pool of preallocated RenderObjects for one priority, where counter marks how many
 * slots are in use this frame.
 */
package amep.games.af_final.draw.renderer;

import android.util.Log;

public class RenderPriorityArray {

	public RenderObject[] objects;
	public int counter;
	
	public int startingDim;
	
	public RenderPriorityArray(int tot){
		objects = new RenderObject[tot];
		for(int i = 0; i < objects.length; i++)
			objects[i] = new RenderObject();
		startingDim = tot;
		counter = 0;
	}
	
	/**
	 * Grows by the starting size each time, so 10 becomes 20 and then 30; existing objects are
	 * moved over as references, so their data survives.
	 */
	public void addSpace(int priority){
		RenderObject[] tmp = new RenderObject[objects.length+startingDim];
		for(int i = 0; i < objects.length; i++)
			tmp[i]=objects[i];
		for(int i = objects.length; i < tmp.length; i++)
			tmp[i]=new RenderObject();
		objects=tmp;

		Log.d("RENDERER WARNING", "Add more space for objects with priority : " + priority);
	}
	
	
}
