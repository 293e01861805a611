/*
 * Double-buffers 31 per-priority pools: scheduling fills queueObject while the renderer reads
 * onDrawingObject, and startDraw swaps them each frame. initialize must run before anything is
 * scheduled, or the slots are null.
 */
package amep.games.af_final.draw.renderer;

import amep.games.af_final.Constants;
import amep.games.af_final.draw.MyImage;

import android.graphics.Paint;

public class RenderScheduler {
	
	/**
	 * The priority argument is used directly as an index here, so it must be from 0 to 30.
	 */
	public static RenderPriorityArray[] /*NUMBER OF PRIORITY ARRAY TO RENDER*/ queueObject = new RenderPriorityArray[31];
	public static RenderPriorityArray[] /*NUMBER OF PRIORITY ARRAY TO RENDER*/ onDrawingObject = new RenderPriorityArray[31];
	
	public static void initialize(){
		for(int i = 0; i < 31; i++){
			queueObject[i] = new RenderPriorityArray(Constants.MAX_NUM_RENDER_OBJ_PER_PRIORITY[i]);
			onDrawingObject[i] = new RenderPriorityArray(Constants.MAX_NUM_RENDER_OBJ_PER_PRIORITY[i]);
		}
	}

	public static void startDraw(){
		//switch the two arrays
		RenderPriorityArray[] tmp=onDrawingObject;
		onDrawingObject=queueObject;
		queueObject=tmp;
		
		for(int i = 0; i < queueObject.length; i++){
			// Only the counters are cleared; the objects are reused as they are and overwritten
			// when scheduled.
			queueObject[i].counter = 0;
		}
	}
	
	public static void endDraw(){

	}


	/*PRIORITY INDICATE THE DRAWING QUEUE (FOR THE RENDERER!!!)*/
	public static void scheduleToDrawBitmap(
			float center_x,
			float center_y,
			float rotate_x,
			float rotate_y,
			MyImage bitmap,
			float angle,
			Paint paint,
			int priority,
			float maxDim
			){	
		
		// Takes the next free pooled object and moves the counter on in one step.
		RenderObject r = queueObject[priority].objects[queueObject[priority].counter++];
		
		if(r==null)queueObject[priority].counter--;
		else{
			r.centerX = center_x;
			r.centerY = center_y;
			r.rotate_x = rotate_x;
			r.rotate_y = rotate_y;
			r.image = bitmap;
			r.angle = angle;
			r.type = RenderObject.TYPE_BITMAP;
			r.priority = priority;
			r.maxDim=maxDim;
			// position is stored after the increment, so the first object at a priority gets 1.
			r.position = queueObject[priority].counter;
		}
		
		// Growth happens as soon as the last slot is used: with 10 slots, the 10th call makes
		// counter 10 and grows the array to 20, so the next call has a slot.
		if(queueObject[priority].counter>=queueObject[priority].objects.length)
			queueObject[priority].addSpace(priority);

	}




}
