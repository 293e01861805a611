/*
 * Turns a whole level into one text record and back. Fields are separated by '!', and each field
 * is a ';'-separated list whose first param is a three-digit type code. Loading splits the text,
 * sends each field by its code to the per-type Record classes, links bullets to their fionde and
 * installs the fionde in GameWorld.objm. Saving walks the same object manager and joins each
 * object's record in order. Other readers scan the same fields for level info, the bounding box of
 * the objects or a maximum score. The static area limits and offsets below are read by the
 * per-type classes during load and save.
 */
package amep.games.af_final.level.record;

import amep.games.af_final.GameHandler;
import amep.games.af_final.infoinit.ScreenInfo;
import amep.games.af_final.menu.levelmenu.LevelInfo;
import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.fionda.Fionda;
import amep.games.af_final.world.ground.Ground;
import amep.games.af_final.world.object.WorldObject;
import amep.games.af_final.world.targets.Target;
import amep.games.af_final.world.walls.Wall;

import java.util.ArrayList;

public class RecordLevel {

	public static final String RECORD_SEPARATOR 		= "!";
	public static final String RECORD_PARAM_SEPARATOR 	= ";";
	
	public static final String RECORD_TYPE_HEADER 		= "010";
	public static final String RECORD_TYPE_FIONDA 		= "020";
	public static final String RECORD_TYPE_GROUND 		= "021";
	public static final String RECORD_TYPE_TARGET 		= "022";
	public static final String RECORD_TYPE_WALL 		= "023";
	public static final String RECORD_TYPE_BULLET 		= "040";
	public static final String RECORD_TYPE_BACKGROUND	= "080";
	public static final String RECORD_TYPE_OTHER_INFO 	= "090";
	public static final int RECORD_TYPE_INDEX 	= 0;
	
	/** used when extracting info from a level record */
	public static int MIN_ACC_X = -100;
	/**
	 * The accepted area reaches 100 units past the editor area on every side, so x runs from -100
	 * to MAX_X_EDITOR + 100. Centers outside it are skipped on load and written as empty records
	 * on save.
	 */
	public static int MIN_ACC_Y = -100;
	public static int MAX_ACC_X = (int) (ScreenInfo.MAX_X_EDITOR + 100);
	public static int MAX_ACC_Y = (int) (ScreenInfo.MAX_Y_EDITOR + 100);
	/**
	 * These offsets are added to each loaded target and wall center after the area check. The
	 * check therefore applies to the coordinates as written in the record.
	 */
	public static int xTrans		= 0;
	public static int yTrans		= 0;
	
	public static void generateLevel (String levelRecord)
	{
		// "!" and ";" are not regex metacharacters, so split treats them literally. Trailing empty
		// fields are dropped.
		String[] fields = levelRecord.split(RECORD_SEPARATOR);
		generateLevel(fields);
	}
	
	public static void generateLevel (String[] fields)
	{
		ArrayList<FiondaInfo> fionde = new ArrayList<FiondaInfo>();
		ArrayList<Integer> bulletsFiondaId = new ArrayList<Integer>();
		ArrayList<Integer> bulletsTypes = new ArrayList<Integer>();
		ArrayList<Integer> bulletsShapes = new ArrayList<Integer>();
		for (int i=0; i<fields.length; i++)
		{
			// An empty field, such as the one left by an object skipped on save, splits into a
			// single empty param. That param matches no type code and is ignored.
			String[] params = fields[i].split(RECORD_PARAM_SEPARATOR);
			
			if (RECORD_TYPE_HEADER.equals(params[RECORD_TYPE_INDEX]))
				RecordHeader.createFromRecord(params);
			else if (RECORD_TYPE_FIONDA.equals(params[RECORD_TYPE_INDEX]))
			{
				FiondaInfo f = RecordFionda.createFromRecord(params);
				if (f != null)
					fionde.add(f);
			}
			else if (RECORD_TYPE_GROUND.equals(params[RECORD_TYPE_INDEX]))
				RecordGround.createFromRecord(params);
			else if (RECORD_TYPE_TARGET.equals(params[RECORD_TYPE_INDEX]))
				RecordTarget.createFromRecord(params);
			else if (RECORD_TYPE_WALL.equals(params[RECORD_TYPE_INDEX]))
				RecordWall.createFromRecord(params);
			else if (RECORD_TYPE_BACKGROUND.equals(params[RECORD_TYPE_INDEX]))
				RecordBackground.createFromRecord(params);
			else if (RECORD_TYPE_BULLET.equals(params[RECORD_TYPE_INDEX]))
			{
				// Index 0 is the fionda id, 1 the bullet type and 2 the shape. The three lists
				// stay parallel by index.
				int[] bulletInfo = RecordBullet.createFromRecord(params);
				if (bulletInfo != null)
				{						
					bulletsFiondaId.add(bulletInfo[0]);
					bulletsTypes.add(bulletInfo[1]);
					bulletsShapes.add(bulletInfo[2]);
				}
			}
		}
		
		// Bullets are linked only after every field is read, so a bullet record may come before or
		// after its fionda. A bullet whose id matches no fionda is dropped.
		for (int i=0; i<bulletsFiondaId.size(); i++)
		{
			for (int j=0; j<fionde.size(); j++)
			{
				if (fionde.get(j).id ==  bulletsFiondaId.get(i))
				{
					fionde.get(j).bulletsTypes.add(bulletsTypes.get(i));
					fionde.get(j).bulletsShapes.add(bulletsShapes.get(i));
				}
			}
		}
		
		// Fionde reach the object manager only after their bullet lists are filled.
		for (int i=0; i<fionde.size(); i++)
		{				
			GameWorld.objm.addFionda(fionde.get(i).createFionda());
		}	
	}
	
	/**
	 * Only header (010) and other-info (090) fields are read, and all other types are skipped. A
	 * record without a header leaves those LevelInfo fields as its constructor set them.
	 */
	public static LevelInfo getLevelInfo (String levelRecord)
	{
		String[] fields = levelRecord.split(RECORD_SEPARATOR);
		LevelInfo levelInfo = new LevelInfo();
	
		for (int i=0; i<fields.length; i++)
		{
			String[] params = fields[i].split(RECORD_PARAM_SEPARATOR);
			
			if (RECORD_TYPE_HEADER.equals(params[RECORD_TYPE_INDEX]))
				RecordHeader.setLevelInfo(params, levelInfo);
			else if (RECORD_TYPE_OTHER_INFO.equals(params[RECORD_TYPE_INDEX]))
				RecordOtherInfo.setLevelInfo(params, levelInfo);
		}
		
		return levelInfo;
	}
	
	public static String createLevelRecords ()
	{
		// The first field is this fixed text rather than a 010 header, so getLevelInfo finds no
		// header in a record built here.
		String levelRecord = "HEADER_NOT_PARSED";
		
		//get object from object manager
		ArrayList<String> objectRecords = new ArrayList<String>();
		String[] f;
		// Each fionda is written first, followed by its bullets. The fionda record and its bullet
		// records all receive the same index i.
		for (int i=0; i<GameWorld.objm.fiondeCounter; i++)
		{
			Fionda fionda = GameWorld.objm.fionde[i];
			String fStr = RecordFionda.createLevelRecord(fionda, i);
			objectRecords.add(fStr);
			if (fionda.bullets != null)
			{
				f = new String[fionda.bullets.length];
				for (int k=0; k<f.length; k++)
				{
					f[k] = RecordBullet.createLevelRecord(fionda.bullets[k], i);
					objectRecords.add(f[k]);
				}
			}
		}
		// Only targets, walls and grounds are written from totalObjects. A target or wall outside
		// the accepted area returns an empty string, which still adds an empty field.
		for (int i=0; i<GameWorld.objm.totalObjectCounter; i++)
		{
			WorldObject o = GameWorld.objm.totalObjects[i];
			if (o instanceof Target)
			{
				String t = RecordTarget.createLevelRecord((Target)o);
				objectRecords.add(t);
			}
			else if (o instanceof Wall)
			{
				String w = RecordWall.createLevelRecord((Wall)o);
				objectRecords.add(w);
			}
			else if (o instanceof Ground)
			{
				String g = RecordGround.createLevelRecord((Ground)o);
				objectRecords.add(g);
			}
		}
		
		//add other info
		String otherInfo = RecordOtherInfo.createLevelRecords();
		otherInfo = RecordBackground.createLevelRecord() + RECORD_SEPARATOR + otherInfo;
		
		//generate final record
		for (int i=0; i<objectRecords.size(); i++)
			levelRecord = levelRecord + RECORD_SEPARATOR + objectRecords.get(i);
		
		levelRecord = levelRecord +  RECORD_SEPARATOR + otherInfo;
		
		return levelRecord;
	}
	
	public static int[] getLevelBorders (String levelRecord)
	{
		String[] fields = levelRecord.split(RECORD_SEPARATOR);
		return getLevelBorders (fields);
	}
	/**
	 * The result is {minX, minY, maxX, maxY}, a box around the fionda, ground, target and wall
	 * records, clipped to 0..MAX_X_EDITOR and 0..MAX_Y_EDITOR.
	 */
	public static int[] getLevelBorders (String[] fields)
	{
		int[] borders = new int[4];
		int minX = 99999999;
		int minY = 99999999;
		int maxX = -99999999;
		int maxY = -99999999;
		// Fionde are boxed by a fixed 400 units each way from the center instead of by their size.
		// A fionda at (600, 300) spans x 200..1000 and y -100..700.
		int myRadius = 400;
		RecordLevelInfo info = null;
		for (int i=0; i<fields.length; i++)
		{
			String[] params = fields[i].split(RECORD_PARAM_SEPARATOR);
			info = null;
			int tmpMinX = 0;
			int tmpMinY = 0;
			int tmpMaxX = 0;
			int tmpMaxY = 0;
			if (RECORD_TYPE_FIONDA.equals(params[RECORD_TYPE_INDEX]))
			{
				info = RecordFionda.createInfoFromRecord(params);
				tmpMinX = info.x - myRadius;
				tmpMinY = info.y - myRadius;
				tmpMaxX = info.x + myRadius;
				tmpMaxY = info.y + myRadius;
			}
			else
			{
				if (RECORD_TYPE_GROUND.equals(params[RECORD_TYPE_INDEX]))
					info = RecordGround.createInfoFromRecord(params);
				else if (RECORD_TYPE_TARGET.equals(params[RECORD_TYPE_INDEX]))
					info = RecordTarget.createInfoFromRecord(params);
				else if (RECORD_TYPE_WALL.equals(params[RECORD_TYPE_INDEX]))
					info = RecordWall.createInfoFromRecord(params);
				
				if (info != null)
				{
					// Half sizes use integer division, so a wall at x=100 with width 51 spans
					// 75..125.
					tmpMinX = info.x - info.width/2;
					tmpMinY = info.y - info.height/2;
					tmpMaxX = info.x  + info.width/2;
					tmpMaxY = info.y  + info.height/2;
				}
			}
			
			// Fields of other types leave info null and do not move the box.
			if (info != null)
			{
				minX = tmpMinX < minX ? tmpMinX : minX;
				minY = tmpMinY < minY ? tmpMinY : minY;
				maxX = tmpMaxX > maxX ? tmpMaxX : maxX;
				maxY = tmpMaxY > maxY ? tmpMaxY : maxY;
			}
		}
		// the editor always shows the whole editable area
		if (GameHandler.mCurrGameMode == GameHandler.EDITOR)
		{
			minX = 0;
			minY = 0;
			maxX = (int)ScreenInfo.MAX_X_EDITOR;
			maxY = (int)ScreenInfo.MAX_Y_EDITOR;
		}
		// Outside the editor, with no matching fields, min stays 99999999 and max stays -99999999,
		// so the result has min above max. Clipping example: a box starting at x=-50 becomes 0.
		minX = minX < 0 ? 0 : minX;
		minY = minY < 0 ? 0 : minY;
		maxX = maxX > (int)ScreenInfo.MAX_X_EDITOR ? (int)ScreenInfo.MAX_X_EDITOR : maxX;
		maxY = maxY > (int)ScreenInfo.MAX_Y_EDITOR ? (int)ScreenInfo.MAX_Y_EDITOR : maxY;
		
		borders[0] = minX;
		borders[1] = minY;
		borders[2] = maxX;
		borders[3] = maxY;
		return borders;
	}
	
	public static int getMaxScoreLevel (String levelRecord)
	{
		String[] fields = levelRecord.split(RECORD_SEPARATOR);
		return getMaxScoreLevel(fields);
	}
	
	/** be careful checking for every object type you want to add bonus (even background!) */
	public static int getMaxScoreLevel (String[] fields)
	{
		// Adds target, wall and bullet scores, then subtracts the lowest of the first bullet
		// scores seen per fionda. For example, fionda 0 has bullets 500 then 300 and fionda 1 has
		// bullet 200. The sum is 1000, firstBullet is min(500, 200) = 200, and the result is 800.
		// Grounds and backgrounds add nothing.
		int score = 0;
		int firstBullet = 99999;
		ArrayList<Integer> fiondaExaminated = new ArrayList<Integer>();
		for (int i=0; i<fields.length; i++)
		{
			String[] params = fields[i].split(RECORD_PARAM_SEPARATOR);
			
			if (RECORD_TYPE_TARGET.equals(params[RECORD_TYPE_INDEX]))
			{
				score += RecordTarget.getScore(params);
			}
			else if (RECORD_TYPE_WALL.equals(params[RECORD_TYPE_INDEX]))
			{
				score += RecordWall.getScore(params);
			}
			else if (RECORD_TYPE_BULLET.equals(params[RECORD_TYPE_INDEX]))
			{
				int[] bulletInfo = RecordBullet.getScore(params);
				if (bulletInfo != null)
				{
					//consider just the first bullet
					if (!fiondaExaminated.contains(bulletInfo[0]))
					{
						fiondaExaminated.add(bulletInfo[0]);
						if (firstBullet > bulletInfo[1]) firstBullet = bulletInfo[1];
					}
					score += bulletInfo[1];
				}
			}
		}
		
		// 99999 here means no bullet field was found, so nothing is subtracted.
		if (firstBullet != 99999)
			score -= firstBullet;
		return score;
	}
}
