/*
 * Converts targets to and from '022' records whose params are center x, center y, width, height,
 * shape, angle and target type. Loading parses a record into a world object after an area check
 * and the global offsets. Saving does the reverse from a Target. The lighter readers fill a
 * RecordLevelInfo for bounding boxes and comparison, or map a target type to a score.
 */
package amep.games.af_final.level.record;

import amep.games.af_final.util.Geometry;
import amep.games.af_final.world.object.WorldObject;
import amep.games.af_final.world.targets.Target;

public class RecordTarget {

	public static final int TOTAL_FIELDS 		= 8;
	
	public static final int RECORD_TYPE_INDEX	= 0;
	public static final int CENTER_X_INDEX		= 1;
	public static final int CENTER_Y_INDEX		= 2;
	public static final int WIDTH_INDEX		= 3;
	public static final int HEIGHT_INDEX		= 4;
	public static final int SHAPE_INDEX			= 5;
	public static final int ANGLE_INDEX			= 6;
	public static final int TARGET_TYPE_INDEX	= 7;
	
	public static void createFromRecord (String[] fields)
	{
		// Params absent from a short record stay 0. A non-numeric param throws, the exception is
		// caught below, and no object is created.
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
			if (fields.length>TARGET_TYPE_INDEX)
				type = (new Integer(fields[TARGET_TYPE_INDEX])).intValue();
			
			while (angle<0) angle += 360;
			// Before this check, negative angles are raised by 360 until non-negative, so -90
			// becomes 270. The area check uses record coordinates before xTrans and yTrans are
			// added.
			if (centerX < RecordLevel.MIN_ACC_X
	    		|| centerX > RecordLevel.MAX_ACC_X
	    		|| centerY < RecordLevel.MIN_ACC_Y
	    		|| centerY > RecordLevel.MAX_ACC_Y)
	    		return;
			centerX += RecordLevel.xTrans;
			centerY += RecordLevel.yTrans;
			// object kind 2 = target
			WorldObject.createObject(2, type, shape, centerX, centerY, width, height, angle);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	

	public static String createLevelRecord(Target target)
	{
		String record = "";
		String[] fields = new String[TOTAL_FIELDS];
		fields[RECORD_TYPE_INDEX] = RecordLevel.RECORD_TYPE_TARGET;
		// The int cast truncates, so a centerX of 120.7 is written as 120.
		fields[CENTER_X_INDEX] = (int)target.centerX+"";
		fields[CENTER_Y_INDEX] = (int)target.centerY+"";
		fields[WIDTH_INDEX] = (int)target.width+"";
		fields[HEIGHT_INDEX] = (int)target.height+"";
		fields[SHAPE_INDEX] = target.shape+"";
		// Round, then wrap. -90.6 rounds to -91 and becomes 269, and 359.7 rounds to 360 and is
		// written as 0.
		float angle = Math.round(target.angle);
		while (angle<0) angle += 360;
		if (angle==360) angle = 0;
		fields[ANGLE_INDEX] = (int)angle+"";
		// The check uses the unrounded center. An out-of-range target yields an empty string,
		// which still becomes an empty field in the joined level record.
		if (	target.centerX < RecordLevel.MIN_ACC_X
				|| target.centerX > RecordLevel.MAX_ACC_X
				|| target.centerY < RecordLevel.MIN_ACC_Y
				|| target.centerY > RecordLevel.MAX_ACC_Y)
			return "";
		fields[TARGET_TYPE_INDEX] = Target.getTargetType(target)+"";
		record += fields[0];
		for (int i=1; i<fields.length; i++)
			record += RecordLevel.RECORD_PARAM_SEPARATOR+fields[i];
		return record;
	}
	
	public static RecordLevelInfo createInfoFromRecord (String[] fields)
	{
		// Unlike createFromRecord, there is no try block, area check or translation. A non-numeric
		// param throws to the caller, and missing params stay 0.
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
		if (fields.length>TARGET_TYPE_INDEX)
			info.type = (new Integer(fields[TARGET_TYPE_INDEX])).intValue();
		return info;
	}
	
	public static int checkDiff (RecordLevelInfo o1, RecordLevelInfo o2, ComparationRules rules)
	{
		// Sums the Geometry.getLineLength value between the centers, 1 for each shape or type
		// mismatch, and the absolute width, height and angle gaps. Each term is first scaled by
		// its weight in rules, so larger totals mean less alike.
		int distance = (int)Geometry.getLineLength(new float[] {o1.x, o1.y}, new float[] { o2.x, o2.y });
		int differentShape = 0, differentType = 0, differentAngle = 0,
				differentWidth = 0, differentHeight = 0;
		if (o1.shape != o2.shape) differentShape = 1;
		if (o1.type != o2.type) differentType = 1;
		differentWidth = Math.abs(o1.width-o2.width);
		differentHeight = Math.abs(o1.height-o2.height);
		differentAngle = Math.abs(o1.angle-o2.angle);
		// The angle gap is taken the short way round: 350 against 10 gives 340, which becomes 20.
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
		// A record without a type param keeps -1 and scores 0. Only types 10, 13 and 11 score, at
		// 22000, 36000 and 54000 respectively.
		int type = -1;
		if (fields.length>TARGET_TYPE_INDEX)
			type = (new Integer(fields[TARGET_TYPE_INDEX])).intValue();
		int score = 0;
		if (type == 10)
			score = 22000;
		else if (type == 13)
			score = 36000;
		else if (type == 11)
			score = 54000;
		return score;
	}
}
