/*
 * Converts walls to and from '023' records whose params are center x, center y, width, height,
 * shape, angle and wall type. Loading builds a world object only for centers inside the accepted
 * area, shifted by the global offsets. Saving writes an empty string for walls outside that area.
 * The remaining readers fill a RecordLevelInfo for bounding and comparison, or turn a wall type
 * into a score from the destruction bonus constants.
 */
package amep.games.af_final.level.record;

import amep.games.af_final.Constants;
import amep.games.af_final.util.Geometry;
import amep.games.af_final.world.object.WorldObject;
import amep.games.af_final.world.walls.Wall;

public class RecordWall {

	public static final int TOTAL_FIELDS 		= 8;
	
	public static final int RECORD_TYPE_INDEX	= 0;
	public static final int CENTER_X_INDEX		= 1;
	public static final int CENTER_Y_INDEX		= 2;
	public static final int WIDTH_INDEX		= 3;
	public static final int HEIGHT_INDEX		= 4;
	public static final int SHAPE_INDEX			= 5;
	public static final int ANGLE_INDEX			= 6;
	public static final int WALL_TYPE_INDEX	= 7;
	
	public static void createFromRecord (String[] fields)
	{
		// Params absent from a short record stay 0. A non-numeric param throws, the exception is
		// caught below, and no wall is created.
		int centerX = 0;
		int centerY = 0;
		int width = 0;
		int height = 0;
		int shape = 0;
		int angle = 0;
		int type = 0;
		
		try
		{
			if (fields.length>CENTER_X_INDEX)
				centerX = (new Integer(fields[CENTER_X_INDEX])).intValue();
			if (fields.length>CENTER_Y_INDEX)
				centerY = (new Integer(fields[CENTER_Y_INDEX])).intValue();
			if (fields.length>WIDTH_INDEX)
				width = (new Integer(fields[WIDTH_INDEX])).intValue();
			if (fields.length>HEIGHT_INDEX)
				height = (new Integer(fields[HEIGHT_INDEX])).intValue();
			if (fields.length>SHAPE_INDEX)
				shape = (new Integer(fields[SHAPE_INDEX])).intValue();
			if (fields.length>ANGLE_INDEX)
				angle = (new Integer(fields[ANGLE_INDEX])).intValue();
			if (fields.length>WALL_TYPE_INDEX)
				type = (new Integer(fields[WALL_TYPE_INDEX])).intValue();
			// The area check uses record coordinates, before the angle is wrapped and before
			// xTrans and yTrans are added. A wall outside the area is skipped silently.
			if (	centerX < RecordLevel.MIN_ACC_X
					|| centerX > RecordLevel.MAX_ACC_X
					|| centerY < RecordLevel.MIN_ACC_Y
					|| centerY > RecordLevel.MAX_ACC_Y)
				return;
			while (angle<0) angle += 360;
			centerX += RecordLevel.xTrans;
			centerY += RecordLevel.yTrans;
			// object kind 1 = wall
			WorldObject.createObject(1, type, shape, centerX, centerY, width, height, angle);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	

	public static String createLevelRecord (Wall wall)
	{
		String record = "";
		String[] fields = new String[TOTAL_FIELDS];
		fields[RECORD_TYPE_INDEX] = RecordLevel.RECORD_TYPE_WALL;
		fields[CENTER_X_INDEX] = (int)wall.centerX+"";
		fields[CENTER_Y_INDEX] = (int)wall.centerY+"";
		fields[WIDTH_INDEX] = (int)wall.width+"";
		fields[HEIGHT_INDEX] = (int)wall.height+"";
		fields[SHAPE_INDEX] = wall.shape+"";
		// The wall type is filled before the area check, but the check discards the whole record
		// anyway when the wall is out of range.
		fields[WALL_TYPE_INDEX] = (Wall.getWallType(wall))+"";
		// Round, then wrap. -45.5 rounds to -45 and becomes 315, and a result of 360 is written as
		// 0.
		float angle = Math.round(wall.angle);
		while (angle<0) angle += 360;
		if (angle==360) angle = 0;
		fields[ANGLE_INDEX] = (int)angle+"";
		
		// The check uses the unrounded center. An out-of-range wall yields an empty string, which
		// still becomes an empty field in the level record.
		if (	wall.centerX < RecordLevel.MIN_ACC_X
				|| wall.centerX > RecordLevel.MAX_ACC_X
				|| wall.centerY < RecordLevel.MIN_ACC_Y
				|| wall.centerY > RecordLevel.MAX_ACC_Y)
			return "";
		
		record += fields[0];
		for (int i=1; i<fields.length; i++)
			record += RecordLevel.RECORD_PARAM_SEPARATOR+fields[i];
		return record;
	}
	
	public static RecordLevelInfo createInfoFromRecord (String[] fields)
	{
		// There is no try block, area check or translation here. A non-numeric param throws to the
		// caller, and missing params stay 0.
		RecordLevelInfo info = new RecordLevelInfo();
		if (fields.length>CENTER_X_INDEX)
			info.x = (new Integer(fields[CENTER_X_INDEX])).intValue();
		if (fields.length>CENTER_Y_INDEX)
			info.y = (new Integer(fields[CENTER_Y_INDEX])).intValue();
		if (fields.length>WIDTH_INDEX)
			info.width = (new Integer(fields[WIDTH_INDEX])).intValue();
		if (fields.length>HEIGHT_INDEX)
			info.height = (new Integer(fields[HEIGHT_INDEX])).intValue();
		if (fields.length>SHAPE_INDEX)
			info.shape = (new Integer(fields[SHAPE_INDEX])).intValue();
		if (fields.length>ANGLE_INDEX)
			info.angle = (new Integer(fields[ANGLE_INDEX])).intValue();
		if (fields.length>WALL_TYPE_INDEX)
			info.type = (new Integer(fields[WALL_TYPE_INDEX])).intValue();
		return info;
	}
	
	public static int checkDiff (RecordLevelInfo o1, RecordLevelInfo o2, ComparationRules rules)
	{
		// The distance between centers, the 0 or 1 shape and type mismatches, and the absolute
		// size and angle gaps are each scaled by their weight in rules, then summed.
		int distance = (int)Geometry.getLineLength(new float[] {o1.x, o1.y}, new float[] { o2.x, o2.y });
		int differentShape = 0, differentType = 0, differentAngle = 0,
				differentWidth = 0, differentHeight = 0;
		if (o1.shape != o2.shape) differentShape = 1;
		if (o1.type != o2.type) differentType = 1;
		differentWidth = Math.abs(o1.width-o2.width);
		differentHeight = Math.abs(o1.height-o2.height);
		differentAngle = Math.abs(o1.angle-o2.angle);
		// The angle gap wraps the short way: 10 against 300 gives 290, which becomes 70.
		if (differentAngle > 180) differentAngle = 360-differentAngle;
		distance *= rules.distanceImp;
		differentShape *= rules.shapeImp;
		differentType *= rules.typeImp;
		differentWidth *= rules.dimesionWidthImp;
		differentHeight *= rules.dimesionHeightImp;
		differentAngle *= rules.angulationImp;
		int diff =  distance + differentShape + differentWidth + differentHeight + differentAngle + differentType;
		return diff;
	}
	
	public static int getScore (String[] fields)
	{
		// A missing type keeps -1 and scores 0, as do types other than 6, 7, 8 and 12. For
		// example, type 7 scores (BONUS_DESTRUCTION_OBJECT_WOOD + 1200) * 3, computed in float and
		// truncated to int.
		int type = -1;
		if (fields.length>WALL_TYPE_INDEX)
			type = (new Integer(fields[WALL_TYPE_INDEX])).intValue();
		int score = 0;
		if (type == 6)
			score = (int)((Constants.BONUS_DESTRUCTION_OBJECT_ICE+1000)*2.0f);
		else if (type == 7)
			score = (int)((Constants.BONUS_DESTRUCTION_OBJECT_WOOD+1200)*3.0f);
		else if (type == 8)
			score = (int)((Constants.BONUS_DESTRUCTION_OBJECT_STONE+1500)*4.0f);
		else if (type == 12)
			score = (int)((Constants.BONUS_DESTRUCTION_OBJECT_TNT+700)*2.0f);
		return score;
	}
}
