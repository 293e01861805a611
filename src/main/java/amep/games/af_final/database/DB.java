package amep.games.af_final.database;

import amep.games.af_final.BulletTip;
import amep.games.af_final.GameHandler;
import amep.games.af_final.LevelFilter;
import amep.games.af_final.UserProfile;
import amep.games.af_final.renvatec.RenvatecProfile;
import amep.games.af_final.infoinit.Music;
import amep.games.af_final.infoinit.SystemInfo;
import amep.games.af_final.menu.editormenu.MyLevelInfo;
import amep.games.af_final.menu.editormenu.MyLevelModel;
import amep.games.af_final.menu.editormenu.MyLevelVersion;
import amep.games.af_final.menu.highscores.GlobalHighscoreManager;
import amep.games.af_final.menu.levelmenu.LevelInfo;
import amep.games.af_final.menu.levelmenu.LevelManager;
import amep.games.af_final.menu.levelmenu.LevelToDownload;
import amep.games.af_final.menu.levelmenu.WorldHighScore;
import amep.games.af_final.menu.reviewer.ReviewerLevelInfo;
import amep.games.af_final.menu.reviewer.ReviewerVersion;
import amep.games.af_final.util.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * Class with helper functions to easily interact with the internal user
 * database and the levels database
 * 
 */
public class DB {

    /**
     * Log tag used by DatabaseHelper.onUpgrade when it reports a version change.
     */
    public static final String TAG = "HappyStoneDB_DB";

    public static final String TAG_Levels = "HappyStoneDBLevels_DB";

    /**
     * How many element insert in a single query
     */
    public static final int INSERT_ELEM_DIM = 20;
    /**
     * How many element delete in a single query
     */
    public static final int DELETE_ELEM_DIM = 200;

    /**
     * How many elements are inserted in a single batch
     */
    public static final int UPDATING_ELEM_DIM = 100;

    /**
     * How many bullet tips there are
     */
    public static final int BULLET_TIP_NUM = 50;

    /**
     * The internal private database name
     */
    private static final String DATABASE_NAME = "AF_SQLITEDB";
    /**
     * The levels db with preloaded levels.
     */
    public static final String DATABASE_NAME_LEVELS_PATH = "af_data_levels";

    /**
     * Name of the temporary levels db
     */
    public static final String DATABASE_NAME_TEMP = "af_data_levels_temp";

    /**
     * Name of the zipped temporary levels file
     */
    public static final String DATABASE_NAME_TEMP_ZIP = "af_data_levels_temp_zip";

    /**
     * Records Max Length per Part
     */
    public static final int RECORDS_MAX_LENGTH_PER_PART = 10000;

    /**
     * The internal db version
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Default text of every HASHCODE column built in initialize(); rows inserted without an
     * explicit hash, such as those from insertScore, fixData and the LEVEL to LEVEL_SCORES copy in
     * createTables, keep this value.
     */
    public static final String HASHCODE_DEFAULT = "HASHCODE";
    /**
     * TIMESTAMP and HASHCODE are added to several tables; the loaders fill TIMESTAMP with
     * System.currentTimeMillis() and HASHCODE with a getHash result computed from that same
     * timestamp.
     */
    public static final String TABLE_ALL_HASHCODE = "HASHCODE";
    public static final String TABLE_ALL_TIMESTAMP = "TIMESTAMP";
    /**
     * Column-name constants for each table. Several constants share one text (ID_GLOBAL,
     * ID_UNIQUE, NUM_VERSION, TYPE), which is what lets one WHERE string built for a version table
     * also match the rows of its records table.
     */
    public static final String TABLE_RENVATEC_LEVEL_COMPLETED_ID_GLOBAL = "ID_GLOBAL";
    public static final String TABLE_RENVATEC_LEVEL_COMPLETED_TIMES = "TIMES";
    public static final String TABLE_RENVATEC_PROFILE_RENVATEC_STATUS = "RENVATEC_STATUS";
    public static final String TABLE_RENVATEC_PROFILE_COUPONS_TO_REQUEST = "COUPONS_TO_REQUEST";
    public static final String TABLE_RENVATEC_PROFILE_GUID = "GUID";
    public static final String TABLE_RENVATEC_PROFILE_INITIAL_MESSAGE_STATUS = "INITIAL_MESSAGE_STATUS";
    public static final String TABLE_RENVATEC_PROFILE_SCORE_ACHIEVED = "SCORE_ACHIEVED";
    public static final String TABLE_RENVATEC_PROFILE_SCORE_TO_UPLOAD = "SCORE_TO_UPLOAD";
    public static final String TABLE_BULLET_TIP_STRING = "BULLET_TIP_";
    public static final String TABLE_GLOBAL_HIGHSCORE_LEVELS_COMPLETED = "LEVELS_COMPLETED";
    public static final String TABLE_GLOBAL_HIGHSCORE_SCORE = "SCORE";
    public static final String TABLE_GLOBAL_HIGHSCORE_USERNAME = "USERNAME";
    public static final String TABLE_HIGHSCORE_ID_UNIQUE = "ID_UNIQUE";
    public static final String TABLE_HIGHSCORE_OS = "OS";
    public static final String TABLE_HIGHSCORE_SCORE = "SCORE";
    public static final String TABLE_HIGHSCORE_USERNAME = "USERNAME";
    public static final String TABLE_LEVEL_AUTHOR = "AUTHOR";
    public static final String TABLE_LEVEL_AVG_RATING = "AVG_RATING";
    public static final String TABLE_LEVEL_FILTER_AUTHOR_ENABLED = "AUTHOR_ENABLED";
    public static final String TABLE_LEVEL_FILTER_FROM_AUTHOR = "FROM_AUTHOR";
    public static final String TABLE_LEVEL_FILTER_FROM_ID = "FROM_ID";
    public static final String TABLE_LEVEL_FILTER_FROM_RATING = "FROM_RATING";
    public static final String TABLE_LEVEL_FILTER_FROM_SCORE = "FROM_SCORE";
    public static final String TABLE_LEVEL_FILTER_ID_ENABLED = "ID_ENABLED";
    public static final String TABLE_LEVEL_FILTER_RATING_ENABLED = "RATING_ENABLED";
    public static final String TABLE_LEVEL_FILTER_SCORE_ENABLED = "SCORE_ENABLED";
    public static final String TABLE_LEVEL_FILTER_TO_AUTHOR = "TO_AUTHOR";
    public static final String TABLE_LEVEL_FILTER_TO_ID = "TO_ID";
    public static final String TABLE_LEVEL_FILTER_TO_RATING = "TO_RATING";
    public static final String TABLE_LEVEL_FILTER_TO_SCORE = "TO_SCORE";
    public static final String TABLE_LEVEL_HIGHSCORE = "HIGHSCORE";
    public static final String TABLE_LEVEL_ID_GLOBAL = "ID_GLOBAL";
    public static final String TABLE_LEVEL_ID_UNIQUE = "ID_UNIQUE";
    public static final String TABLE_LEVEL_LASTCHANGE = "LASTCHANGE";
    public static final String TABLE_LEVEL_NUM_RATERS = "NUM_RATERS";
    public static final String TABLE_LEVEL_PLAYED = "PLAYED";
    public static final String TABLE_LEVEL_RECORDS_ID_GLOBAL = "ID_GLOBAL";
    public static final String TABLE_LEVEL_RECORDS_ID_UNIQUE = "ID_UNIQUE";
    public static final String TABLE_LEVEL_RECORDS_NUMPROG = "NUMPROG";
    public static final String TABLE_LEVEL_RECORDS_RECORDS = "LEVEL_RECORDS";
    public static final String TABLE_LEVEL_TO_UPLOAD = "TO_UPLOAD";
    /**
     * The Java name says VERSION but the column text is NUM_VERSION; getAllVersionOnLevels and
     * addOnlyNewRecords read and write a level's content version through this column.
     */
    public static final String TABLE_LEVEL_VERSION = "NUM_VERSION";
    public static final String TABLE_LEVEL_YOURSCORE = "YOURSCORE";
    public static final String TABLE_LEVEL_YOUR_RATING = "YOUR_RATING";
    public static final String TABLE_LEVEL_YOUR_RATING_LAST_UPLOAD = "YOUR_RATING_LAST_UPLOAD";
    public static final String TABLE_MODEL_LABEL = "MODEL_LABEL";
    public static final String TABLE_MODEL_NUMPROG = "MODEL_NUMPROG";
    public static final String TABLE_MODEL_RECORDS = "MODEL_RECORDS";
    public static final String TABLE_MYLEVEL_ID_GLOBAL = "ID_GLOBAL";
    public static final String TABLE_MYLEVEL_ID_INTERNAL = "ID_INTERNAL";
    public static final String TABLE_MYLEVEL_ID_UNIQUE = "ID_UNIQUE";
    public static final String TABLE_MYLEVEL_LABEL = "LABEL";
    public static final String TABLE_MYLEVEL_LEVEL_STATUS = "LEVEL_STATUS";
    public static final String TABLE_MYLEVEL_REVIEWER_MSG = "REVIEWER_MSG";
    public static final String TABLE_MYLEVEL_VERSION_COMPLETED_STATUS = "COMPLETED_STATUS";
    public static final String TABLE_MYLEVEL_VERSION_COUNTER = "VERSION_COUNTER";
    public static final String TABLE_MYLEVEL_VERSION_DATA = "DATA";
    public static final String TABLE_MYLEVEL_VERSION_ID_INTERNAL = "ID_INTERNAL";
    public static final String TABLE_MYLEVEL_VERSION_NUM_VERSION = "NUM_VERSION";
    public static final String TABLE_MYLEVEL_VERSION_RECORDS_ID_INTERNAL = "ID_INTERNAL";
    public static final String TABLE_MYLEVEL_VERSION_RECORDS_LEVEL_RECORDS = "LEVEL_RECORDS";
    public static final String TABLE_MYLEVEL_VERSION_RECORDS_NUMPROG = "NUMPROG";
    public static final String TABLE_MYLEVEL_VERSION_RECORDS_NUM_VERSION = "NUM_VERSION";
    public static final String TABLE_MYLEVEL_VERSION_RECORDS_TYPE = "TYPE";
    public static final String TABLE_MYLEVEL_VERSION_TYPE = "TYPE";
    /**
     * Table names; the LEVEL, LEVEL_RECORDS and HIGHSCORE tables that the level methods use live
     * in mDbLevels, while createTables builds or drops tables only in mDb.
     */
    public static final String TABLE_NAME_RENVATEC_LEVEL_COMPLETED = "RENVATEC_LEVEL_COMPLETED";
    public static final String TABLE_NAME_RENVATEC_PROFILE = "RENVATEC_PROFILE";
    public static final String TABLE_NAME_BULLET_TIP = "BULLET_TIP";
    public static final String TABLE_NAME_GLOBAL_HIGHSCORE = "GLOBAL_HIGHSCORE";
    public static final String TABLE_NAME_HIGHSCORE = "HIGHSCORE";
    public static final String TABLE_NAME_LEVEL = "LEVEL";
    public static final String TABLE_NAME_LEVEL_FILTER = "LEVEL_FILTER";
    public static final String TABLE_NAME_LEVEL_MODEL = "LEVEL_MODEL";
    public static final String TABLE_NAME_LEVEL_RECORDS = "LEVEL_RECORDS";
    public static final String TABLE_NAME_LEVEL_SCORES = "LEVEL_SCORES";
    public static final String TABLE_NAME_MYLEVEL = "MYLEVEL";
    public static final String TABLE_NAME_MYLEVEL_VERSION = "MYLEVEL_VERSION";
    public static final String TABLE_NAME_MYLEVEL_VERSION_RECORDS = "MYLEVEL_VERSION_RECORDS";
    public static final String TABLE_NAME_PROFILE = "PROFILE";
    public static final String TABLE_NAME_PROFILE_ADDONS = "PROFILE_ADDONS";
    public static final String TABLE_NAME_REVIEWER_LEVEL = "REVIEWER_LEVEL";
    public static final String TABLE_NAME_REVIEWER_VERSION = "REVIEWER_VERSION";
    public static final String TABLE_NAME_REVIEWER_VERSION_RECORDS = "REVIEWER_VERSION_RECORDS";
    /**
     * Six integer columns of the single PROFILE_ADDONS row, all defaulting to 0.
     */
    public static final String TABLE_PROFILE_ADDONS_1 = "VALUE_1";
    public static final String TABLE_PROFILE_ADDONS_2 = "VALUE_2";
    public static final String TABLE_PROFILE_ADDONS_3 = "VALUE_3";
    public static final String TABLE_PROFILE_ADDONS_4 = "VALUE_4";
    public static final String TABLE_PROFILE_ADDONS_5 = "VALUE_5";
    public static final String TABLE_PROFILE_ADDONS_6 = "VALUE_6";
    public static final String TABLE_PROFILE_ANDROID_ID = "ANDROID_ID";
    public static final String TABLE_PROFILE_CURRENT_VERSION = "CURRENT_VERSION";
    public static final String TABLE_PROFILE_EMAIL = "EMAIL";
    public static final String TABLE_PROFILE_SOUND_ENABLED = "SOUND_ENABLED";
    public static final String TABLE_PROFILE_USERNAME = "USERNAME";
    public static final String TABLE_PROFILE_USERNAME_SENT = "USERNAME_SENT";
    public static final String TABLE_REVIEWER_LEVEL_AUTHOR = "AUTHOR";
    public static final String TABLE_REVIEWER_LEVEL_ID_GLOBAL = "ID_GLOBAL";
    public static final String TABLE_REVIEWER_LEVEL_ID_UNIQUE = "ID_UNIQUE";
    public static final String TABLE_REVIEWER_LEVEL_LABEL = "LABEL";
    public static final String TABLE_REVIEWER_LEVEL_REVIEWER_MSG = "REVIEWER_MSG";
    public static final String TABLE_REVIEWER_VERSION_DATA = "DATA";
    public static final String TABLE_REVIEWER_VERSION_ID_UNIQUE = "ID_UNIQUE";
    public static final String TABLE_REVIEWER_VERSION_NUM_VERSION = "NUM_VERSION";
    public static final String TABLE_REVIEWER_VERSION_RECORDS_ID_UNIQUE = "ID_UNIQUE";
    public static final String TABLE_REVIEWER_VERSION_RECORDS_LEVEL_RECORDS = "LEVEL_RECORDS";
    public static final String TABLE_REVIEWER_VERSION_RECORDS_NUMPROG = "NUMPROG";
    public static final String TABLE_REVIEWER_VERSION_RECORDS_NUM_VERSION = "NUM_VERSION";
    public static final String TABLE_REVIEWER_VERSION_RECORDS_TYPE = "TYPE";
    public static final String TABLE_REVIEWER_VERSION_TYPE = "TYPE";
    /**
     * Values stored in the TYPE column of the version and version-records tables; because TYPE is
     * part of the primary key together with the level id, a level holds at most one version row
     * per type.
     */
    public static final int VERSIONTYPE_LAST_ACCEPTED = 2;
    public static final int VERSIONTYPE_LAST_SAVED = 0;
    public static final int VERSIONTYPE_LAST_UPLOADED = 1;
    public static final int VERSIONTYPE_TO_EVALUATE = 3;

    /**
     * Each QUERY_ field holds a CREATE TABLE statement; they stay empty strings until initialize()
     * runs, so initialize() must be called before openOnSD() triggers createTables().
     */
    public static String QUERY_TABLE_NAME_MYLEVEL = "";

    public static String QUERY_TABLE_NAME_MYLEVEL_VERSION = "";

    public static String QUERY_TABLE_NAME_MYLEVEL_VERSION_RECORDS = "";

    public static String QUERY_TABLE_NAME_PROFILE = "";

    public static String QUERY_TABLE_NAME_PROFILE_ADDONS = "";

    public static String QUERY_TABLE_NAME_LEVEL = "";

    public static String QUERY_TABLE_NAME_LEVEL_RECORDS = "";

    public static String QUERY_TABLE_NAME_HIGHSCORE = "";

    public static String QUERY_TABLE_NAME_GLOBAL_HIGHSCORE = "";

    public static String QUERY_TABLE_NAME_LEVEL_FILTER = "";

    public static String QUERY_TABLE_NAME_REVIEWER_LEVEL = "";

    public static String QUERY_TABLE_NAME_REVIEWER_VERSION = "";

    public static String QUERY_TABLE_NAME_REVIEWER_VERSION_RECORDS = "";

    public static String QUERY_TABLE_NAME_MODEL = "";

    public static String QUERY_TABLE_BULLET_TIP = "";

    public static String QUERY_TABLE_NAME_RENVATEC_PROFILE = "";

    public static String QUERY_TABLE_NAME_RENVATEC_LEVEL_COMPLETED = "";

    public static String QUERY_TABLE_NAME_LEVEL_SCORES = "";

    /**
     * use this method to build the queries we need to create the tables.
     * Indeed, they are dependent from the number of bullet tips that we have,
     * thus may change accordingly the project need
     */
    public static void initialize() {

        // CREATION MYLEVEL (THIS TABLE WILL CONTAIN ALL THE LEVELS CREATED BY THE USER)
        StringBuffer mylevelSql = new StringBuffer();
        // MYLEVEL holds the user's own levels, keyed by ID_INTERNAL alone; ID_GLOBAL and ID_UNIQUE
        // may be null until the level is known elsewhere.
        mylevelSql.append("CREATE TABLE " + TABLE_NAME_MYLEVEL + " ( ");
        mylevelSql.append("	" + TABLE_MYLEVEL_ID_INTERNAL + " integer not null, ");
        mylevelSql.append("	" + TABLE_MYLEVEL_LABEL + " varchar(25) not null, ");
        mylevelSql.append("	" + TABLE_MYLEVEL_ID_GLOBAL + " integer, ");
        mylevelSql.append("	" + TABLE_MYLEVEL_ID_UNIQUE + " integer, ");
        mylevelSql.append("	" + TABLE_MYLEVEL_VERSION_COUNTER + " integer, ");
        mylevelSql.append("	" + TABLE_MYLEVEL_LEVEL_STATUS + " integer, ");
        mylevelSql.append("	" + TABLE_MYLEVEL_REVIEWER_MSG + " varchar(1000), ");

        // Every row gets a TIMESTAMP (0 by default) and a HASHCODE (HASHCODE_DEFAULT by default)
        // so rows inserted without them still satisfy the layout.
        mylevelSql.append(" " + TABLE_ALL_TIMESTAMP + " bigint default 0, ");
        // hashcode
        mylevelSql.append(" " + TABLE_ALL_HASHCODE + " varchar(50) default  '"
                + HASHCODE_DEFAULT + "' , ");

        mylevelSql.append("	PRIMARY KEY (" + TABLE_MYLEVEL_ID_INTERNAL + ") ");
        mylevelSql.append("); ");

        QUERY_TABLE_NAME_MYLEVEL = mylevelSql.toString();
        // END CREATION MYLEVEL

        // CREATION BULLET_TIP
        // we are going to build here our queries depending from how many bullet
        // tips we had
        StringBuffer bulletTipSql = new StringBuffer();
        bulletTipSql.append("CREATE TABLE " + TABLE_NAME_BULLET_TIP + " ( ");
        // Writes BULLET_TIP_NUM - 1 columns each followed by a comma, then the last one without a
        // comma so the column list stays valid. With BULLET_TIP_NUM = 50 the columns run
        // BULLET_TIP0 to BULLET_TIP49.
        for (int i = 0; i < BULLET_TIP_NUM - 1; i++) {
            bulletTipSql.append(getBulletTipAttrName(i) + " integer default 0, ");
        }
        bulletTipSql.append(getBulletTipAttrName(BULLET_TIP_NUM - 1)
                + " integer default 0 ");
        bulletTipSql.append(" ) ");
        QUERY_TABLE_BULLET_TIP = bulletTipSql.toString();
        // END CREATION BULLET_TIP

        // CREATION MYLEVEL_VERSION;
        StringBuffer mylevelVersionSql = new StringBuffer();
        // One row per level and version type: the composite key (ID_INTERNAL, TYPE) means saving a
        // new version of the same type must update rather than insert.
        mylevelVersionSql.append("CREATE TABLE " + TABLE_NAME_MYLEVEL_VERSION + " ( ");
        mylevelVersionSql
                .append("	" + TABLE_MYLEVEL_VERSION_ID_INTERNAL + " integer not null, ");
        // DATA keeps the version's own timestamp (MyLevelVersion.timestamp), separate from the
        // row's TIMESTAMP column, which records when the row was written.
        mylevelVersionSql.append("	" + TABLE_MYLEVEL_VERSION_DATA + " bigint, ");
        mylevelVersionSql.append("	" + TABLE_MYLEVEL_VERSION_TYPE + " integer, ");
        mylevelVersionSql.append("   " + TABLE_MYLEVEL_VERSION_COMPLETED_STATUS
                + " integer, ");
        mylevelVersionSql.append("	" + TABLE_MYLEVEL_VERSION_NUM_VERSION + " integer , ");

        mylevelVersionSql.append(" " + TABLE_ALL_TIMESTAMP + " bigint default 0, ");
        // hashcode
        mylevelVersionSql.append(" " + TABLE_ALL_HASHCODE + " varchar(50) default  '"
                + HASHCODE_DEFAULT + "' , ");

        mylevelVersionSql.append("	PRIMARY KEY (" + TABLE_MYLEVEL_VERSION_ID_INTERNAL
                + "," + TABLE_MYLEVEL_VERSION_TYPE + ") ");
        mylevelVersionSql.append("); ");

        QUERY_TABLE_NAME_MYLEVEL_VERSION = mylevelVersionSql.toString();
        // END CREATION MYLEVEL_VERSION

        // CREATION MYLEVEL_VERSION_RECORDS;
        StringBuffer mylevelVersionRecordsSql = new StringBuffer();
        // The level text of one version is stored as several rows, one per part, ordered by
        // NUMPROG; the key (ID_INTERNAL, TYPE, NUMPROG) allows one part number per level and type.
        mylevelVersionRecordsSql.append("CREATE TABLE "
                + TABLE_NAME_MYLEVEL_VERSION_RECORDS + " ( ");
        mylevelVersionRecordsSql.append(" "
                + TABLE_MYLEVEL_VERSION_RECORDS_ID_INTERNAL + " integer not null, ");
        mylevelVersionRecordsSql.append(" " + TABLE_MYLEVEL_VERSION_RECORDS_TYPE
                + " integer, ");
        // The declared 10000 length matches RECORDS_MAX_LENGTH_PER_PART; SQLite does not enforce
        // varchar lengths, so the limit is kept only by callers that split text before inserting.
        mylevelVersionRecordsSql.append(" "
                + TABLE_MYLEVEL_VERSION_RECORDS_LEVEL_RECORDS + " varchar(10000), ");
        mylevelVersionRecordsSql.append(" " + TABLE_MYLEVEL_VERSION_RECORDS_NUMPROG
                + " integer, ");
        mylevelVersionRecordsSql.append(" "
                + TABLE_MYLEVEL_VERSION_RECORDS_NUM_VERSION + " integer, ");

        mylevelVersionRecordsSql.append(" " + TABLE_ALL_TIMESTAMP + " bigint default 0, ");
        // hashcode
        mylevelVersionRecordsSql.append(" " + TABLE_ALL_HASHCODE + " varchar(50) default  '"
                + HASHCODE_DEFAULT + "' , ");
        
        mylevelVersionRecordsSql
                .append("	PRIMARY KEY (" + TABLE_MYLEVEL_VERSION_RECORDS_ID_INTERNAL
                        + "," + TABLE_MYLEVEL_VERSION_RECORDS_TYPE + ","
                        + TABLE_MYLEVEL_VERSION_RECORDS_NUMPROG + ") ");
        mylevelVersionRecordsSql.append("); ");

        QUERY_TABLE_NAME_MYLEVEL_VERSION_RECORDS = mylevelVersionRecordsSql.toString();
        // END MYLEVEL_VERSION_RECORDS

        // CREATION PROFILE_ADDONS
        StringBuffer profileAddonsSql = new StringBuffer();
        // A single-row table; updates and deletes on it use the condition "1=1" and so touch every
        // row.
        profileAddonsSql.append("CREATE TABLE " + TABLE_NAME_PROFILE_ADDONS
                + " ( ");
        profileAddonsSql.append(" " + TABLE_PROFILE_ADDONS_1
                + " integer default 0, ");
        profileAddonsSql.append(" " + TABLE_PROFILE_ADDONS_2
                + " integer default 0, ");
        profileAddonsSql.append(" " + TABLE_PROFILE_ADDONS_3
                + " integer default 0, ");
        profileAddonsSql.append(" " + TABLE_PROFILE_ADDONS_4
                + " integer default 0, ");
        profileAddonsSql.append(" " + TABLE_PROFILE_ADDONS_5
                + " integer default 0, ");
        profileAddonsSql.append(" " + TABLE_PROFILE_ADDONS_6
                + " integer default 0 ");
        profileAddonsSql.append("); ");

        QUERY_TABLE_NAME_PROFILE_ADDONS = profileAddonsSql.toString();
        // END CREATION PROFILE_ADDONS

        // CREATION PROFILE
        StringBuffer profileSql = new StringBuffer();
        // PROFILE is also kept as a single row, seeded by addDefaultProfile the first time the
        // table is created.
        profileSql.append("CREATE TABLE " + TABLE_NAME_PROFILE + " ( ");
        profileSql.append("	" + TABLE_PROFILE_USERNAME + " varchar(20), ");
        profileSql.append("	" + TABLE_PROFILE_EMAIL + " varchar(255), ");
        profileSql.append("	" + TABLE_PROFILE_SOUND_ENABLED + " int, ");
        profileSql.append("   " + TABLE_PROFILE_ANDROID_ID + " varchar(55), ");
        profileSql.append("   " + TABLE_PROFILE_USERNAME_SENT
                + " integer default 0, ");

        profileSql.append("   " + TABLE_PROFILE_CURRENT_VERSION
                + " integer default 0 ");
        profileSql.append("); ");

        QUERY_TABLE_NAME_PROFILE = profileSql.toString();
        // END CREATION PROFILE

        // CREATION LEVEL
        StringBuffer levelSql = new StringBuffer();
        // LEVEL is keyed by ID_UNIQUE, not ID_GLOBAL; conditions by ID_GLOBAL
        // (getConditionsLevel(int)) can therefore match more than one row.
        levelSql.append("CREATE TABLE " + TABLE_NAME_LEVEL + " ( ");
        levelSql.append("	" + TABLE_LEVEL_ID_GLOBAL + " integer not null, ");
        levelSql.append("	" + TABLE_LEVEL_ID_UNIQUE + " integer not null, ");
        levelSql.append("	" + TABLE_LEVEL_AUTHOR + " varchar(20), ");
        levelSql.append("	" + TABLE_LEVEL_AVG_RATING + " integer, ");
        levelSql.append("	" + TABLE_LEVEL_NUM_RATERS + " integer, ");
        levelSql.append("	" + TABLE_LEVEL_YOUR_RATING + " integer, ");
        levelSql.append("	" + TABLE_LEVEL_YOUR_RATING_LAST_UPLOAD + " integer, ");
        levelSql.append(" " + TABLE_LEVEL_YOURSCORE + " integer, ");
        levelSql.append("	" + TABLE_LEVEL_TO_UPLOAD + " integer default 0, ");
        levelSql.append("   " + TABLE_LEVEL_VERSION + " integer, ");
        levelSql.append("   " + TABLE_LEVEL_LASTCHANGE + " bigint, ");
        levelSql.append("   " + TABLE_LEVEL_PLAYED + " int default 0, ");
        levelSql.append("   " + TABLE_LEVEL_HIGHSCORE + " int default 0, ");

        levelSql.append(" " + TABLE_ALL_TIMESTAMP + " bigint default 0, ");
        // hashcode
        levelSql.append(" " + TABLE_ALL_HASHCODE + " varchar(50) default  '"
                + HASHCODE_DEFAULT + "' , ");

        levelSql.append("	PRIMARY KEY (" + TABLE_LEVEL_ID_UNIQUE + ") ");
        levelSql.append("); ");

        QUERY_TABLE_NAME_LEVEL = levelSql.toString();
        // END CREATION LEVEL

        // CREATION LEVEL_RECORDS;
        StringBuffer levelRecordsSql = new StringBuffer();
        // The records of a level are split rows keyed by (ID_UNIQUE, NUMPROG); ID_GLOBAL is kept
        // too, so addOnlyNewRecords can delete a range of levels by ID_GLOBAL.
        levelRecordsSql.append("CREATE TABLE " + TABLE_NAME_LEVEL_RECORDS
                + " ( ");
        levelRecordsSql.append(" " + TABLE_LEVEL_RECORDS_ID_GLOBAL
                + " integer not null, ");
        levelRecordsSql.append(" " + TABLE_LEVEL_RECORDS_ID_UNIQUE
                + " integer not null, ");
        levelRecordsSql.append(" " + TABLE_LEVEL_RECORDS_RECORDS
                + " varchar(10000), ");
        levelRecordsSql.append(" " + TABLE_LEVEL_RECORDS_NUMPROG
                + " integer, ");

        levelRecordsSql.append(" " + TABLE_ALL_TIMESTAMP + " bigint default 0, ");
        // hashcode
        levelRecordsSql.append(" " + TABLE_ALL_HASHCODE + " varchar(50) default  '"
                + HASHCODE_DEFAULT + "' , ");
        
        levelRecordsSql.append("	PRIMARY KEY (" + TABLE_LEVEL_RECORDS_ID_UNIQUE + ", "
                + TABLE_LEVEL_RECORDS_NUMPROG + ") ");
        levelRecordsSql.append("); ");

        QUERY_TABLE_NAME_LEVEL_RECORDS = levelRecordsSql.toString();
        // END LEVEL_RECORDS

        // CREATION HIGHSCORE
        StringBuffer highscoreSql = new StringBuffer();
        // No primary key, so a level can hold any number of highscore rows; updateHighScore
        // deletes all rows of the level before inserting the new list.
        highscoreSql.append("CREATE TABLE " + TABLE_NAME_HIGHSCORE + " ( ");
        highscoreSql.append("	" + TABLE_HIGHSCORE_ID_UNIQUE + " integer not null, ");
        highscoreSql.append("	" + TABLE_HIGHSCORE_USERNAME + " varchar(20), ");
        highscoreSql.append("	" + TABLE_HIGHSCORE_SCORE + " integer ");
        highscoreSql.append("); ");
        QUERY_TABLE_NAME_HIGHSCORE = highscoreSql.toString();
        // END CREATION HIGHSCORE

        // CREATION GLOBAL_HIGHSCORE;
        StringBuffer globalHighscoreSql = new StringBuffer();
        // Global highscores have no key; callers clear them with deleteAllGlobalHighScore before
        // storing a new list.
        globalHighscoreSql.append("CREATE TABLE "
                + TABLE_NAME_GLOBAL_HIGHSCORE + " ( ");
        globalHighscoreSql.append(" " + TABLE_GLOBAL_HIGHSCORE_LEVELS_COMPLETED
                + " integer, ");
        globalHighscoreSql.append(" " + TABLE_GLOBAL_HIGHSCORE_USERNAME
                + " varchar(20), ");
        globalHighscoreSql
                .append(" " + TABLE_GLOBAL_HIGHSCORE_SCORE + " bigint ");
        globalHighscoreSql.append("); ");
        QUERY_TABLE_NAME_GLOBAL_HIGHSCORE = globalHighscoreSql.toString();
        // END GLOBAL_HIGHSCORE

        // CREATION LEVEL_FILTER;
        StringBuffer levelFilterSql = new StringBuffer();
        // Each filter is a FROM/TO range plus an integer ENABLED flag; addDefaultLevelFilter
        // writes the starting ranges with every flag at 0.
        levelFilterSql.append("CREATE TABLE " + TABLE_NAME_LEVEL_FILTER
                + " ( ");
        levelFilterSql.append(" " + TABLE_LEVEL_FILTER_FROM_ID + " integer, ");
        levelFilterSql.append(" " + TABLE_LEVEL_FILTER_TO_ID + " integer, ");
        levelFilterSql.append(" " + TABLE_LEVEL_FILTER_FROM_AUTHOR
                + " varchar (20), ");
        levelFilterSql.append(" " + TABLE_LEVEL_FILTER_TO_AUTHOR
                + " varchar(20), ");
        levelFilterSql.append(" " + TABLE_LEVEL_FILTER_FROM_RATING
                + " integer, ");
        levelFilterSql.append(" " + TABLE_LEVEL_FILTER_TO_RATING + " integer, ");
        levelFilterSql.append(" " + TABLE_LEVEL_FILTER_FROM_SCORE + " integer, ");
        levelFilterSql.append(" " + TABLE_LEVEL_FILTER_TO_SCORE + " integer, ");

        // enabled filters
        levelFilterSql.append(" " + TABLE_LEVEL_FILTER_ID_ENABLED + " integer, ");
        levelFilterSql.append(" " + TABLE_LEVEL_FILTER_AUTHOR_ENABLED
                + " integer, ");
        levelFilterSql.append(" " + TABLE_LEVEL_FILTER_RATING_ENABLED
                + " integer, ");
        levelFilterSql.append(" " + TABLE_LEVEL_FILTER_SCORE_ENABLED
                + " integer ");

        levelFilterSql.append("); ");
        QUERY_TABLE_NAME_LEVEL_FILTER = levelFilterSql.toString();
        // END LEVEL_FILTER

        // CREATION REVIEWER_LEVEL
        StringBuffer reviewerLevelSql = new StringBuffer();
        // Reviewer tables mirror the MYLEVEL tables but are keyed by ID_UNIQUE and have no
        // TIMESTAMP or HASHCODE columns.
        reviewerLevelSql.append("CREATE TABLE " + TABLE_NAME_REVIEWER_LEVEL
                + " ( ");
        reviewerLevelSql.append(" " + TABLE_REVIEWER_LEVEL_LABEL
                + " varchar(25), ");
        reviewerLevelSql.append(" " + TABLE_REVIEWER_LEVEL_ID_GLOBAL
                + " integer, ");
        reviewerLevelSql.append(" " + TABLE_REVIEWER_LEVEL_ID_UNIQUE
                + " integer not null, ");
        reviewerLevelSql.append(" " + TABLE_REVIEWER_LEVEL_REVIEWER_MSG
                + " varchar(1000), ");
        reviewerLevelSql.append(" " + TABLE_REVIEWER_LEVEL_AUTHOR
                + " varchar(20), ");
        reviewerLevelSql.append(" PRIMARY KEY (" + TABLE_REVIEWER_LEVEL_ID_UNIQUE
                + ") ");
        reviewerLevelSql.append("); ");

        QUERY_TABLE_NAME_REVIEWER_LEVEL = reviewerLevelSql.toString();
        // END REVIEWER_LEVEL

        // CREATION REVIEWER_VERSION;
        StringBuffer reviewerVersionSql = new StringBuffer();
        // Key (ID_UNIQUE, TYPE) gives one reviewer version row per level and type, as in
        // MYLEVEL_VERSION.
        reviewerVersionSql.append("CREATE TABLE "
                + TABLE_NAME_REVIEWER_VERSION + " ( ");
        reviewerVersionSql.append(" " + TABLE_REVIEWER_VERSION_ID_UNIQUE
                + " integer not null, ");
        reviewerVersionSql.append(" " + TABLE_REVIEWER_VERSION_DATA
                + " bigint, ");
        reviewerVersionSql
                .append(" " + TABLE_REVIEWER_VERSION_TYPE + " integer, ");
        reviewerVersionSql.append(" " + TABLE_REVIEWER_VERSION_NUM_VERSION
                + " integer , ");

        reviewerVersionSql.append("	PRIMARY KEY ("
                + TABLE_REVIEWER_VERSION_ID_UNIQUE + ", "
                + TABLE_REVIEWER_VERSION_TYPE + ") ");
        reviewerVersionSql.append("); ");

        QUERY_TABLE_NAME_REVIEWER_VERSION = reviewerVersionSql.toString();
        // END REVIEWER_VERSION

        // CREATION REVIEWER_VERSION_RECORDS;
        StringBuffer reviewerVersionRecordsSql = new StringBuffer();
        reviewerVersionRecordsSql.append("CREATE TABLE "
                + TABLE_NAME_REVIEWER_VERSION_RECORDS + " ( ");
        reviewerVersionRecordsSql.append(" "
                + TABLE_REVIEWER_VERSION_RECORDS_ID_UNIQUE + " integer not null, ");
        reviewerVersionRecordsSql.append(" "
                + TABLE_REVIEWER_VERSION_RECORDS_TYPE + " integer, ");
        reviewerVersionRecordsSql.append(" "
                + TABLE_REVIEWER_VERSION_RECORDS_NUMPROG + " integer, ");
        reviewerVersionRecordsSql.append(" "
                + TABLE_REVIEWER_VERSION_RECORDS_LEVEL_RECORDS
                + " varchar(10000), ");
        reviewerVersionRecordsSql.append(" "
                + TABLE_REVIEWER_VERSION_RECORDS_NUM_VERSION + " integer , ");
        reviewerVersionRecordsSql.append("	PRIMARY KEY ("
                + TABLE_REVIEWER_VERSION_RECORDS_ID_UNIQUE + ", "
                + TABLE_REVIEWER_VERSION_RECORDS_TYPE + ", "
                + TABLE_REVIEWER_VERSION_RECORDS_NUMPROG + ") ");
        reviewerVersionRecordsSql.append("); ");

        QUERY_TABLE_NAME_REVIEWER_VERSION_RECORDS = reviewerVersionRecordsSql
                .toString();
        // END REVIEWER_VERSION_RECORDS;

        // CREATION LEVEL_MODEL
        StringBuffer levelModelSql = new StringBuffer();
        // LEVEL_MODEL has no primary key: a model is all rows sharing one MODEL_LABEL, ordered by
        // MODEL_NUMPROG, which is why updateModel deletes by label before inserting the new parts.
        levelModelSql.append("CREATE TABLE " + TABLE_NAME_LEVEL_MODEL + " ( ");
        levelModelSql.append(" " + TABLE_MODEL_LABEL + " varchar(25), ");
        levelModelSql.append(" " + TABLE_MODEL_NUMPROG + " integer, ");

        levelModelSql.append(" " + TABLE_ALL_TIMESTAMP + " bigint default 0, ");
        // hashcode
        levelModelSql.append(" " + TABLE_ALL_HASHCODE + " varchar(50) default  '"
                + HASHCODE_DEFAULT + "' , ");
        
        levelModelSql.append(" " + TABLE_MODEL_RECORDS + " varchar(10000) ");
        levelModelSql.append("); ");

        QUERY_TABLE_NAME_MODEL = levelModelSql.toString();
        // END LEVEL_MODEL

        // CREATION RENVATEC_PROFILE
        StringBuffer renvatecProfileSql = new StringBuffer();
        // Single-row table whose columns are written from the static RenvatecProfile fields by
        // loadRenvatecProfileValues.
        renvatecProfileSql.append("CREATE TABLE " + TABLE_NAME_RENVATEC_PROFILE + " ( ");
        renvatecProfileSql.append(" " + TABLE_RENVATEC_PROFILE_GUID + " varchar(50), ");
        renvatecProfileSql.append("	" + TABLE_RENVATEC_PROFILE_RENVATEC_STATUS + " int, ");
        renvatecProfileSql.append(" " + TABLE_RENVATEC_PROFILE_SCORE_TO_UPLOAD + " int, ");
        renvatecProfileSql.append(" " + TABLE_RENVATEC_PROFILE_INITIAL_MESSAGE_STATUS + " int, ");
        renvatecProfileSql.append(" " + TABLE_RENVATEC_PROFILE_SCORE_ACHIEVED + " int, ");
        renvatecProfileSql.append("	" + TABLE_RENVATEC_PROFILE_COUPONS_TO_REQUEST + " int ");
        renvatecProfileSql.append("); ");
        QUERY_TABLE_NAME_RENVATEC_PROFILE = renvatecProfileSql.toString();
        // END CREATION RENVATEC_PROFILE

        // CREATION RENVATEC_LEVEL_COMPLETED;
        StringBuffer renvatecLevelCompletedSql = new StringBuffer();
        // One row per completed ID_GLOBAL is kept by updateRenvatecLevel (update first, insert
        // only when nothing matched); the table itself has no key to enforce it.
        renvatecLevelCompletedSql.append("CREATE TABLE "
                + TABLE_NAME_RENVATEC_LEVEL_COMPLETED + " ( ");
        renvatecLevelCompletedSql.append(" " + TABLE_RENVATEC_LEVEL_COMPLETED_ID_GLOBAL
                + " int, ");
        renvatecLevelCompletedSql.append(" " + TABLE_RENVATEC_LEVEL_COMPLETED_TIMES
                + " int ");
        renvatecLevelCompletedSql.append("); ");
        QUERY_TABLE_NAME_RENVATEC_LEVEL_COMPLETED = renvatecLevelCompletedSql.toString();
        // END RENVATEC_LEVEL_COMPLETED

        // CREATION LEVEL_SCORES
        StringBuffer levelScoresSql = new StringBuffer();
        // LEVEL_SCORES lives in the user database and copies the score columns of LEVEL, keyed by
        // ID_UNIQUE, so scores survive when the levels file is replaced and can be read without
        // touching mDbLevels.
        levelScoresSql.append(" CREATE TABLE " + TABLE_NAME_LEVEL_SCORES + " ( ");
        levelScoresSql.append(" 	" + TABLE_LEVEL_ID_GLOBAL + " integer not null, ");
        levelScoresSql.append(" 	" + TABLE_LEVEL_ID_UNIQUE + " integer not null, ");
        levelScoresSql.append(" 	" + TABLE_LEVEL_YOURSCORE + " integer, ");
        levelScoresSql.append(" 	" + TABLE_LEVEL_TO_UPLOAD + " integer default 0, ");
        levelScoresSql.append("    " + TABLE_ALL_TIMESTAMP + " bigint default 0, ");
        // hashcode
        levelScoresSql.append("    " + TABLE_ALL_HASHCODE + " varchar(50) default  '"
                + HASHCODE_DEFAULT + "' , ");
        levelScoresSql.append(" 	PRIMARY KEY (" + TABLE_LEVEL_ID_UNIQUE + ") ");
        levelScoresSql.append(" ); ");
        QUERY_TABLE_NAME_LEVEL_SCORES = levelScoresSql.toString();
        // END LEVEL_SCORES
        
    }

    /**
     * Builds a bullet-tip column name by appending the index to the table name, e.g. 3 gives
     * "BULLET_TIP3"; initialize(), addDefaultBulletTip and loadBulletTipValues all rely on this
     * one naming rule.
     */
    public static String getBulletTipAttrName(int i) {
        return TABLE_NAME_BULLET_TIP + i;
    }

    /**
     * Closed in close() when set; openOnSD opens the files directly with
     * SQLiteDatabase.openOrCreateDatabase instead of through this helper.
     */
    private DatabaseHelper mDbHelper;

    /**
     * User database, opened from the "af_data" file in the SD directory by openOnSD.
     */
    private SQLiteDatabase mDb;

    /**
     * Levels database, opened from DATABASE_NAME_LEVELS_PATH in the SD directory and refreshed
     * from the bundled copy when needed.
     */
    private SQLiteDatabase mDbLevels;

    // Context of application who uses us.
    private final Context mCtx;

    /**
     * SQLiteOpenHelper for DATABASE_NAME at DATABASE_VERSION; onCreate does nothing and onUpgrade
     * only writes a warning to the log, so no table is created, dropped or changed here.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
        }
    }

    /**
     * Only keeps the context; no database is open until openOnSD() is called, and every query
     * method needs mDb or mDbLevels open.
     */
    public DB(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Runs on every open. Each CREATE sits in its own try so a SQLException, as when the table
     * already exists, is swallowed and the next statement still runs. Seeding helpers such as
     * addDefaultProfile are placed after their CREATE inside the same try, so default rows are
     * inserted only when the table was just created.
     */
    public void createTables() {

        try {
            mDb.execSQL(QUERY_TABLE_NAME_MYLEVEL);
        } catch (SQLException ex) {
        }

        try {
            mDb.execSQL(QUERY_TABLE_NAME_MYLEVEL_VERSION);
        } catch (SQLException ex) {
        }
        // When creating LEVEL in the user database fails, as it does where an older user database
        // already has a LEVEL table, the catch moves scores out of it: it creates LEVEL_SCORES
        // with an index on ID_GLOBAL and copies ID_UNIQUE, ID_GLOBAL, YOURSCORE and TO_UPLOAD from
        // LEVEL. If LEVEL_SCORES already exists its CREATE throws first, the copy is skipped, and
        // the move happens only once.
        try {
            mDb.execSQL(QUERY_TABLE_NAME_LEVEL);
        } catch (SQLException ex) {
            StringBuffer query = new StringBuffer();
            try {
                mDb.execSQL(QUERY_TABLE_NAME_LEVEL_SCORES);
                query.append(" CREATE INDEX LEVEL_SCORES_x_01 ON " + DB.TABLE_NAME_LEVEL_SCORES
                        + "(" + DB.TABLE_LEVEL_ID_GLOBAL + "); ");
                mDb.execSQL(query.toString());

                StringBuffer query1 = new StringBuffer();
                query1.append(" INSERT INTO " + DB.TABLE_NAME_LEVEL_SCORES + " ");
                query1.append(" (" + DB.TABLE_LEVEL_ID_UNIQUE + ","
                        + DB.TABLE_LEVEL_ID_GLOBAL + "," + DB.TABLE_LEVEL_YOURSCORE + "," + DB.TABLE_LEVEL_TO_UPLOAD	+ ") ");
                query1.append(" SELECT " + DB.TABLE_LEVEL_ID_UNIQUE + ","
                        + DB.TABLE_LEVEL_ID_GLOBAL + "," + DB.TABLE_LEVEL_YOURSCORE + "," + DB.TABLE_LEVEL_TO_UPLOAD + " FROM " + DB.TABLE_NAME_LEVEL + "; ");
                mDb.execSQL(query1.toString());
            } catch (SQLException ex2) {
            }
        }
        
        // create a table with only scores for fast access
        try {
            // Covers the path where LEVEL was created just now, so the catch above did not run; on
            // later opens LEVEL_SCORES exists and this CREATE fails silently. This path does not
            // add the ID_GLOBAL index.
            mDb.execSQL(QUERY_TABLE_NAME_LEVEL_SCORES);
        } catch (SQLException ex) {
        }

        // HIGHSCORE is dropped from the user database on each open, failing silently once it is
        // gone; highscores are read and written only through mDbLevels.
        try {
            String query = " DROP TABLE " + TABLE_NAME_HIGHSCORE;
            mDb.execSQL(query);
        } catch (SQLException ex) {
        }

        // The profile row is seeded only on the open that creates the table; later opens keep the
        // stored row.
        try {
            mDb.execSQL(QUERY_TABLE_NAME_PROFILE);

            addDefaultProfile();
        } catch (SQLException ex) {
        }

        try {
            mDb.execSQL(QUERY_TABLE_NAME_PROFILE_ADDONS);

            addDefaultProfileAddons();
        } catch (SQLException ex) {
        }

        // Seeds one row of BULLET_TIP_NUM zeros when the table is first created; updateBulletTip
        // later overwrites it with "1=1".
        try {
            mDb.execSQL(QUERY_TABLE_BULLET_TIP);

            addDefaultBulletTip();
        } catch (SQLException ex) {
        }

        try {
            mDb.execSQL(QUERY_TABLE_NAME_GLOBAL_HIGHSCORE);
        } catch (SQLException ex) {
        }

        // The default filter row is inserted only when the table is new, so user changes saved by
        // updateLevelFilter persist across opens.
        try {
            mDb.execSQL(QUERY_TABLE_NAME_LEVEL_FILTER);
            addDefaultLevelFilter();
        } catch (SQLException ex) {
        }

        try {
            mDb.execSQL(QUERY_TABLE_NAME_REVIEWER_LEVEL);
        } catch (SQLException ex) {
        }

        try {
            mDb.execSQL(QUERY_TABLE_NAME_REVIEWER_VERSION);
        } catch (SQLException ex) {
        }

        try {
            mDb.execSQL(QUERY_TABLE_NAME_REVIEWER_VERSION_RECORDS);
        } catch (SQLException ex) {
        }

        try {
            mDb.execSQL(QUERY_TABLE_NAME_MODEL);
        } catch (SQLException ex) {
        }

        // LEVEL_RECORDS is likewise removed from the user database; level records exist only in
        // mDbLevels.
        try {
            String query = " DROP TABLE " + TABLE_NAME_LEVEL_RECORDS;
            mDb.execSQL(query);
        } catch (SQLException ex) {
        }
        
        try {
            mDb.execSQL(QUERY_TABLE_NAME_MYLEVEL_VERSION_RECORDS);
        } catch (SQLException ex) {
        }

        // Seeds the default row with an ANDROID_ID-based GUID on first creation only.
        try {
            mDb.execSQL(QUERY_TABLE_NAME_RENVATEC_PROFILE);
            addDefaultRenvatecProfile();
        } catch (SQLException ex) {
        }

        try {
            mDb.execSQL(QUERY_TABLE_NAME_RENVATEC_LEVEL_COMPLETED);
        } catch (SQLException ex) {
        }

    }

    /**
     * open the User database and the levels database
     * 
     * @return this;
     * @throws Exception
     */

    protected synchronized DB openOnSD() throws Exception {

        // Reopens only when either handle is null or closed; the method is synchronized so two
        // callers cannot open the files at the same time. An already open pair is returned as is.
        if(mDb == null || !mDb.isOpen() || mDbLevels == null || !mDbLevels.isOpen()) {
            
            // Both files sit in the directory given by Utils.getDirectorySdPath.
            String path = Utils.getDirectorySdPath(mCtx) + "af_data";

            try {

                mDb = SQLiteDatabase.openOrCreateDatabase(path, null);

                // Tables are ensured before the levels file is handled, since fixData at the end
                // reads LEVEL_SCORES in mDb.
                createTables();

                String fullPathName = Utils.getDirectorySdPath(mCtx)
                        + DATABASE_NAME_LEVELS_PATH;

                File dbLev = new File(fullPathName);

                // With no levels file on disk, the bundled copy is written to that path through
                // Utils.CopyDatabase and opened.
                if (!dbLev.exists()) {
                    Utils.CopyDatabase(mCtx, dbLev);
                    mDbLevels = SQLiteDatabase.openOrCreateDatabase(fullPathName, null);
                } else {

                    try {

                        // Any exception in this block, from opening, the probe UPDATE, the copy or
                        // the version reads, sends control to the catch below.
                        mDbLevels = SQLiteDatabase.openOrCreateDatabase(fullPathName, null);

                        // testing the existence of the database
                        mDbLevels.execSQL("UPDATE LEVEL SET ID_GLOBAL = 0 WHERE ID_UNIQUE = 0");

                        // check the current version
                        String fullPathNameTemp = Utils.getDirectorySdPath(mCtx)
                                + DATABASE_NAME_TEMP;

                        File dbTemp = new File(fullPathNameTemp);

                        // The bundled database is copied to a temp file on each such open so its
                        // DB_INFO version can be read and compared with the current file.
                        Utils.CopyDatabase(mCtx, dbTemp);

                        SQLiteDatabase dTemp = SQLiteDatabase.openOrCreateDatabase(
                                fullPathNameTemp, null);

                        // Example: bundled VERSION 5 and current VERSION 4 take the branch below
                        // and replace the file; equal or higher current versions keep the existing
                        // file and any levels stored in it.
                        int versionTemp = getCurrentLevelTempDBVersion(dTemp);
                        int currVersion = getCurrentLevelDBVersion();

                        dTemp.close();

                        if (currVersion < versionTemp) {
                            // The current file is closed before Utils.CopyDatabase writes to the
                            // same path and it is reopened.
                            mDbLevels.close();
                            // copy the database and reopen it
                            File dbLev2 = new File(fullPathName);
                            Utils.CopyDatabase(mCtx, dbLev2);
                            mDbLevels = SQLiteDatabase.openOrCreateDatabase(
                                    fullPathName, null);
                        }

                    } catch (Exception ex) {
                        // close the database
                        mDbLevels.close();
                        // copy the database and reopen it
                        File dbLev2 = new File(fullPathName);
                        // Reached on any failure of the checks above: Utils.CopyDatabase is called
                        // again on the levels path and the file is reopened.
                        Utils.CopyDatabase(mCtx, dbLev2);
                        mDbLevels = SQLiteDatabase.openOrCreateDatabase(fullPathName, null);
                    }
                }

                // Runs only after both files are open, because fixData compares LEVEL rows in
                // mDbLevels with LEVEL_SCORES rows in mDb.
                fixData();

            } catch (Exception ex) {
                // Errors go to the caller; mDb may already be open at that point, and the handle
                // check at the start lets a later call retry.
                throw ex;
            }
        }
        
        return this;
    }

    /**
     * Reads VERSION from the first row of DB_INFO in the given database; an empty table yields 0,
     * so an empty bundled table never triggers a replacement.
     */
    public int getCurrentLevelTempDBVersion(SQLiteDatabase db) {
        Cursor cursor = db.query("DB_INFO", new String[] { "VERSION" },
                null, null, null, null, null);
        int size = cursor.getCount();
        int version = 0;
        if (size > 0) {
            cursor.moveToFirst();
            version = cursor.getInt(cursor.getColumnIndex("VERSION"));
        }
        cursor.close();
        return version;
    }

    /**
     * Same read as getCurrentLevelTempDBVersion but on mDbLevels; an empty DB_INFO yields 0, which
     * makes any bundled version above 0 newer.
     */
    public int getCurrentLevelDBVersion() {

        Cursor cursor = mDbLevels.query("DB_INFO", new String[] { "VERSION" },
                null, null, null, null, null);
        int size = cursor.getCount();
        int version = 0;
        if (size > 0) {
            cursor.moveToFirst();
            version = cursor.getInt(cursor.getColumnIndex("VERSION"));
        }
        cursor.close();
        return version;
    }

    /**
     * adds a score row for every level that has none yet
     */
    public void fixData() {

        // The number of score rows is used as a threshold: every LEVEL row with ID_GLOBAL above it
        // gets a score row. This relies on ID_GLOBAL running 1..n with one score row per level;
        // e.g. 120 score rows and levels up to ID_GLOBAL 150 give 30 new rows with score 0.
        if (isOpen()) {
            int totOldLevels = getTotalNumLevelScoreInfo();

            Cursor cursor = mDbLevels
                    .query(TABLE_NAME_LEVEL, new String[] { TABLE_LEVEL_ID_GLOBAL,
                            TABLE_LEVEL_ID_UNIQUE }, TABLE_LEVEL_ID_GLOBAL + " > "
                            + totOldLevels, null, null, null, null);
            int size = cursor.getCount();
            if (size > 0) {
                cursor.moveToFirst();
            }

            // Inserts in batches of DELETE_ELEM_DIM rows per statement; 450 missing rows give
            // three statements of 200, 200 and 50 SELECTs joined by UNION ALL.
            for (int i = 0; i < size; i += DELETE_ELEM_DIM) {

                StringBuffer query = new StringBuffer();

                query.append(" INSERT INTO " + TABLE_NAME_LEVEL_SCORES
                        + " (" + TABLE_LEVEL_ID_UNIQUE + ", "
                        + TABLE_LEVEL_ID_GLOBAL + ", " + TABLE_LEVEL_YOURSCORE + ") ");
                for (int j = 0; j < DELETE_ELEM_DIM && ((i + j) < size); j++) {

                    // The first SELECT of each batch gets no UNION ALL before it, so the statement
                    // starts with a plain SELECT.
                    if (j == 0) {
                    } else {
                        query.append(" UNION ALL ");
                    }

                    int unique = cursor.getInt(cursor.getColumnIndex(TABLE_LEVEL_ID_UNIQUE));
                    int global = cursor.getInt(cursor.getColumnIndex(TABLE_LEVEL_ID_GLOBAL));

                    // Only ID_UNIQUE, ID_GLOBAL and a 0 score are given; TO_UPLOAD, TIMESTAMP and
                    // HASHCODE take their column defaults.
                    query.append(" SELECT " + unique + " , " + global + " , " + "0 ");

                    cursor.moveToNext();
                }
                // The cursor reads mDbLevels while each batch is written to mDb, so the two files
                // never need to be attached.
                mDb.execSQL(query.toString());
            }
            cursor.close();
        }

    }

    /**
     * Returns NUM_VERSION of every level in the temp bundled file, in ID_GLOBAL order, shifted by
     * one: index 0 stays 0 and index i holds the i-th level. With ID_GLOBAL running 1..n,
     * result[id_global] is that level's version. Any exception is printed and the zero-length
     * array is returned.
     */
    public int[] getAllVersionDBTemp() {
        int[] result = new int[0];

        try {

            SQLiteDatabase db = null;

            String fullPathNameTemp = Utils.getDirectorySdPath(mCtx)
                    + DATABASE_NAME_TEMP;

            db = SQLiteDatabase.openOrCreateDatabase(fullPathNameTemp, null);

            Cursor cursor = db.query(TABLE_NAME_LEVEL,
                    new String[] { TABLE_LEVEL_VERSION }, null, null, null,
                    null, TABLE_LEVEL_ID_GLOBAL + " ASC ");
            int size = cursor.getCount();
            result = new int[size + 1];
            if (size > 0) {
                cursor.moveToFirst();
            }
            for (int i = 1; i < size + 1; i++) {// starting from 1
                int v = cursor.getInt(cursor.getColumnIndex(TABLE_LEVEL_VERSION));
                result[i] = v;
                cursor.moveToNext();
            }
            cursor.close();

        } catch (Exception ex) {
            ex.printStackTrace();

        }

        return result;
    }

    /**
     * Same layout as getAllVersionDBTemp but read from mDbLevels and without a try, so query
     * errors reach the caller; comparing the two arrays index by index shows which levels changed.
     */
    public int[] getAllVersionOnLevels() {
        Cursor cursor = mDbLevels.query(TABLE_NAME_LEVEL,
                new String[] { TABLE_LEVEL_VERSION }, null, null, null, null,
                TABLE_LEVEL_ID_GLOBAL + " ASC ");
        int size = cursor.getCount();
        int[] result = new int[size + 1];
        if (size > 0) {
            cursor.moveToFirst();
        }
        for (int i = 1; i < size + 1; i++) {// Starting from 1
            int v = cursor.getInt(cursor.getColumnIndex(TABLE_LEVEL_VERSION));
            result[i] = v;
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

    /**
     * Closes each handle that is set; isOpen() reports false afterwards, and openOnSD() will
     * reopen both files.
     */
    public void close() {
        if (mDb != null) {
            mDb.close();
        }
        if (mDbLevels != null) {
            mDbLevels.close();
        }
        if (mDbHelper != null) {
            mDbHelper.close();
        }
    }

    /**
     * True only when both handles exist and both are open; fixData uses it to skip work when
     * either file is unavailable.
     */
    public boolean isOpen() {
        if(mDb == null) {
            return false;
        }
        if(mDbLevels == null) {
            return false;
        }
        return(mDb.isOpen() && mDbLevels.isOpen());
    }

    // ////////////////////////////////////////////////////////////////
    // ////////////////// RENVATEC_PROFILE ///////////////
    // ////////////////////////////////////////////////////////////////

    /**
     * Create a default RenvatecProfile. If the RenvatecProfile is successfully
     * created return the new rowId for that RenvatecProfile, otherwise return a
     * -1 to indicate failure.
     * 
     */
    public long addDefaultRenvatecProfile() {
        // Seeds every counter with 0 and the GUID with the device's ANDROID_ID, read through the
        // static SystemInfo.context rather than mCtx.
        ContentValues values = new ContentValues();
        values.put(TABLE_RENVATEC_PROFILE_RENVATEC_STATUS, 0);
        values.put(TABLE_RENVATEC_PROFILE_SCORE_TO_UPLOAD, 0);
        values.put(TABLE_RENVATEC_PROFILE_COUPONS_TO_REQUEST, 0);
        values.put(TABLE_RENVATEC_PROFILE_INITIAL_MESSAGE_STATUS, 0);
        values.put(TABLE_RENVATEC_PROFILE_SCORE_ACHIEVED, 0);
        
        values.put(TABLE_RENVATEC_PROFILE_GUID, Settings.Secure.getString(SystemInfo.context
                .getContentResolver(), Settings.Secure.ANDROID_ID));
        return mDb.insert(TABLE_NAME_RENVATEC_PROFILE, null, values);
    }

    /**
     * Create a new RenvatecProfile from the values in RenvatecProfile. If the
     * RenvatecProfile is successfully created return the new rowId for that
     * RenvatecProfile, otherwise return a -1 to indicate failure.
     * 
     */
    public long addRenvatecProfile() {
        // Inserts a new row from the static RenvatecProfile fields; the table has no key, so this
        // adds a row each call while updateRenvatecProfile changes all existing rows.
        ContentValues values = loadRenvatecProfileValues();
        return mDb.insert(TABLE_NAME_RENVATEC_PROFILE, null, values);
    }

    /**
     * Delete the RenvatecProfile.
     * 
     * @return true if deleted, false otherwise.
     */
    public boolean deleteRenvatecProfile() {
        // The "1=1" condition deletes every row; the result is true when at least one row was
        // removed.
        return mDb.delete(TABLE_NAME_RENVATEC_PROFILE, "1=1", null) > 0;
    }

    /**
     * Update the RenvatecProfile using the values in RenvatecProfile.
     * 
     * @return true if update doesn't fail, false otherwise
     */
    public boolean updateRenvatecProfile() {
        ContentValues values = loadRenvatecProfileValues();
        // Writes the RenvatecProfile fields into every row; false when the table is empty, in
        // which case addRenvatecProfile is needed.
        return mDb.update(TABLE_NAME_RENVATEC_PROFILE, values, "1=1", null) > 0;
    }

    private ContentValues loadRenvatecProfileValues() {
        ContentValues values = new ContentValues();
        values.put(TABLE_RENVATEC_PROFILE_RENVATEC_STATUS,
                RenvatecProfile.renvatecStatus);
        values.put(TABLE_RENVATEC_PROFILE_SCORE_TO_UPLOAD,
                RenvatecProfile.scoreToUpload);
        // The COUPONS_TO_REQUEST column is filled from RenvatecProfile.couponsAlreadyWon.
        values.put(TABLE_RENVATEC_PROFILE_COUPONS_TO_REQUEST,
                RenvatecProfile.couponsAlreadyWon);
        values.put(TABLE_RENVATEC_PROFILE_INITIAL_MESSAGE_STATUS,
                RenvatecProfile.initialMessageStatus);
        values.put(TABLE_RENVATEC_PROFILE_SCORE_ACHIEVED,
                RenvatecProfile.scoreAchieved);
        values.put(TABLE_RENVATEC_PROFILE_GUID, RenvatecProfile.guid);
        
        return values;
    }

    /**
     * Return a Cursor over the renvatec profile in the database.
     * 
     * @return Cursor Cursor over the profile
     */
    public Cursor getRenvatecProfile() {
        // Returns an open cursor over all rows; the caller moves it to the first row and must
        // close it.
        Cursor mCursor = mDb.query(TABLE_NAME_RENVATEC_PROFILE, null, null, null,
                null, null, null);
        return mCursor;
    }

    // ////////////////////////////////////////////////////////////////
    // /////////////// RENVATEC_LEVEL_COMPLETED ///////////////
    // ////////////////////////////////////////////////////////////////

    private long addRenvatecLevel(int idGlobal, int times) {
        // Plain insert used by updateRenvatecLevel when no row matched; returns the row id or -1.
        ContentValues values = loadRenvatecLevelValues(idGlobal, times);
        return mDb.insert(TABLE_NAME_RENVATEC_LEVEL_COMPLETED, null, values);
    }
    
    /**
     * Updates the row of the level, inserting it when no row was updated
     * @param idGlobal
     * @param times
     * @return the number of rows updated, or the result of the insertion
     */
    public long updateRenvatecLevel(int idGlobal, int times) {
        
        // Update-or-insert keyed by ID_GLOBAL. Example: no row for level 7 makes the update return
        // 0, so a row (7, times) is inserted and its row id is returned; an existing row returns
        // the count of rows updated. A result of -1 or 0 means nothing was written.
        ContentValues values = loadRenvatecLevelValues(idGlobal, times);
        String conditions = getConditionsRenvatecLevel(idGlobal);
        long res = mDb.update(TABLE_NAME_RENVATEC_LEVEL_COMPLETED, values, conditions, null);

        if(res <= 0) {
            res =  addRenvatecLevel(idGlobal, times);
        }
        return res;
    }

    /**
     * Removes every completion row with that ID_GLOBAL; true when at least one existed.
     */
    public boolean deleteRenvatecLevel(int id_global) {
        String conditions = getConditionsRenvatecLevel(id_global);
        return mDb.delete(DB.TABLE_NAME_RENVATEC_LEVEL_COMPLETED, conditions, null) > 0;
    }

    /**
     * Cursor over the completion rows of one ID_GLOBAL; empty when the level was never recorded.
     */
    public Cursor getRenvatecLevel(int id_global) {
        String conditions = getConditionsRenvatecLevel(id_global);
        return mDb.query(DB.TABLE_NAME_RENVATEC_LEVEL_COMPLETED, null, conditions, null, null, null,
                null);
    }

    public Cursor getAllPersonalRenvatecLevel() {
        return mDb.query(DB.TABLE_NAME_RENVATEC_LEVEL_COMPLETED, null, null, null, null, null,
                null);
    }

    private ContentValues loadRenvatecLevelValues(int idGlobal, int times) {

        ContentValues values = new ContentValues();
        
        values.put(DB.TABLE_RENVATEC_LEVEL_COMPLETED_ID_GLOBAL, idGlobal);
        values.put(DB.TABLE_RENVATEC_LEVEL_COMPLETED_TIMES, times);

        return values;
    }

    /**
     * Builds a condition such as "ID_GLOBAL=7"; the id is an int, so no quoting is needed.
     */
    private String getConditionsRenvatecLevel(int id_global) {
        StringBuffer conditions = new StringBuffer();
        conditions.append(TABLE_RENVATEC_LEVEL_COMPLETED_ID_GLOBAL + "=" + id_global);
        return conditions.toString();
    }

    // ////////////////////////////////////////////////////////////////
    // //////////////////// BULLET TIP ///////////////
    // ////////////////////////////////////////////////////////////////

    /**
     * Create a default bullet tip, fill it with 0s, and return the row id of
     * the insertion.
     * 
     * @return the row id if the insertion doesn't fail, -1 otherwise
     */
    public long addDefaultBulletTip() {
        // Puts a 0 for each of the BULLET_TIP_NUM columns named by getBulletTipAttrName, matching
        // the columns built in initialize().
        ContentValues values = new ContentValues();
        for (int i = 0; i < BULLET_TIP_NUM; i++) {
            values.put(getBulletTipAttrName(i), 0);
        }

        return mDb.insert(TABLE_NAME_BULLET_TIP, null, values);
    }

    /**
     * Update bullet tip using values provided from BulletTip.class
     * 
     * @return true if update doesn't fail, false otherwise
     */
    public boolean updateBulletTip() {
        ContentValues values = loadBulletTipValues();
        // Overwrites the single row; false when the table holds no row.
        return mDb.update(TABLE_NAME_BULLET_TIP, values, "1=1", null) > 0;
    }

    private ContentValues loadBulletTipValues() {
        ContentValues values = new ContentValues();
        // The column count follows BulletTip.tips.length, so that array must not hold more entries
        // than the BULLET_TIP_NUM columns created by initialize().
        for (int i = 0; i < BulletTip.tips.length; i++) {
            values.put(getBulletTipAttrName(i), BulletTip.getTip(i));
        }

        return values;
    }

    public Cursor getBulletTip() {
        Cursor mCursor = mDb.query(TABLE_NAME_BULLET_TIP, null, null, null,
                null, null, null);
        return mCursor;
    }

    // ////////////////////////////////////////////////////////////////
    // //////////////////// LEVEL SCORES ///////////////
    // ////////////////////////////////////////////////////////////////

    public void insertScore(int id_unique, int id_global, int score) {
        // Inserts a new score row with TO_UPLOAD 0 and the default hash; a second row for the same
        // ID_UNIQUE breaks the primary key and execSQL throws SQLException.
        String query = " INSERT INTO " + TABLE_NAME_LEVEL_SCORES + " ("
                + TABLE_LEVEL_ID_UNIQUE + ", " + TABLE_LEVEL_ID_GLOBAL + ", "
                + TABLE_LEVEL_YOURSCORE + ") " + " VALUES ( " + id_unique
                + " , " + id_global + " , " + score + " ) ";
        executeQueryOnUserData(query);
    }

    public void setScore(int id_unique, int id_global, int score) {
        // Raises the score only: the WHERE clause requires the stored score to be lower. Example:
        // stored 800 and new 750 leave the row untouched; new 900 writes 900, sets TO_UPLOAD to 1
        // and refreshes TIMESTAMP and HASHCODE. No row is created when ID_UNIQUE is missing.
        long timestamp = System.currentTimeMillis();
        String query = " UPDATE " + TABLE_NAME_LEVEL_SCORES + " "
                + " SET  " + TABLE_LEVEL_YOURSCORE + " = " + score + " , "
                + TABLE_LEVEL_TO_UPLOAD + " = 1 , " + TABLE_ALL_TIMESTAMP + " = " + timestamp + " , "
                + TABLE_ALL_HASHCODE + " = '" + getHash(id_unique, id_global, score, timestamp) + "'"
                + " WHERE " + TABLE_LEVEL_ID_UNIQUE + " = " + id_unique
                + " AND " + TABLE_LEVEL_YOURSCORE + " < " + score;
        executeQueryOnUserData(query);
    }
    
    public int getLevelScoreByIdUnique(int id_unique) {
        // Returns 0 when the level has no score row, the same value as an unplayed level.
        String conditions = TABLE_LEVEL_ID_UNIQUE + "=" + id_unique;
        Cursor cursor = mDb.query(TABLE_NAME_LEVEL_SCORES, null, conditions, null, null, null, null);
        
        int score = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            score = cursor.getInt(cursor.getColumnIndex(TABLE_LEVEL_YOURSCORE));
        }
        cursor.close();
        return score;
    }

    // ////////////////////////////////////////////////////////////////
    // //////////////////// USER LEVELS ///////////////
    // ////////////////////////////////////////////////////////////////

    /**
     * Create a new MyLevelInfo using the params provided. If the MyLevelInfo is
     * successfully created return the new rowId for that MyLevelInfo, otherwise
     * return a -1 to indicate failure.
     * 
     * @param level
     *            the level info to insert into the database
     */
    public long addLevel(MyLevelInfo level) {
        // Insert into MYLEVEL; a second level with the same id_internal violates the key and
        // insert returns -1.
        ContentValues values = loadLevelValues(level);

        return mDb.insert(TABLE_NAME_MYLEVEL, null, values);
    }

    /**
     * Insert levels into the database (level description with records)
     * 
     * @param level
     * @param level_records
     * @return
     */
    public boolean addLevel(LevelInfo level, String[] level_records) {
        // Writes the LEVEL row to mDbLevels, then one LEVEL_RECORDS row per array entry with
        // NUMPROG as the index, stopping at the first failed insert. Inserts already made are kept
        // when a later one fails.
        ContentValues values = loadLevelValues(level);

        boolean ok = (mDbLevels.insert(TABLE_NAME_LEVEL, null, values) > 0);

        if (ok) {
            ContentValues[] valuesRecords = loadRecordLevelValues(level,
                    level_records);
            for (int i = 0; i < valuesRecords.length; i++) {
                ok = (mDbLevels.insert(TABLE_NAME_LEVEL_RECORDS, null,
                        valuesRecords[i]) > 0);
                if (!ok) {
                    break;
                }
            }
        }

        // The score row goes to mDb whatever the outcome above, and through execSQL, so a
        // duplicate ID_UNIQUE throws here.
        insertScore(level.id_unique, level.id_global, level.yourscore);

        return ok;
    }

    /**
     * Insert a reviewer level into the database
     * 
     * @param level
     * @return
     */
    public long addLevel(ReviewerLevelInfo level) {

        ContentValues values = loadLevelValues(level);

        return mDb.insert(TABLE_NAME_REVIEWER_LEVEL, null, values);

    }

    /**
     * Add the version of the user's level
     * 
     * @param level
     * @param version
     * @param status
     * @param records
     * @return
     */
    public boolean addVersion(MyLevelInfo level, MyLevelVersion version, int status, String[] records) {
        // Inserts the version row, then one record row per array entry numbered 0..n-1; returns
        // false at the first failed insert, keeping the rows already written.
        ContentValues values = loadVersionValues(level, version, status);

        boolean ok = (mDb.insert(TABLE_NAME_MYLEVEL_VERSION, null, values) > 0);
        if (ok) {
            ContentValues[] valuesRecords = loadVersionValues(level, version, status, records);
            for (int i = 0; i < valuesRecords.length; i++) {
                ok = (mDb.insert(TABLE_NAME_MYLEVEL_VERSION_RECORDS, null,
                        valuesRecords[i]) > 0);
                if (!ok) {
                    break;
                }
            }
        }
        return ok;
    }

    /**
     * Add the version of level
     * 
     * @param level
     * @param version
     * @param status
     * @param records
     * @return
     */
    public boolean addVersion(ReviewerLevelInfo level, ReviewerVersion version,
            int status, String[] records) {
        // Reviewer counterpart of addVersion: same order of inserts into the reviewer version and
        // records tables.
        ContentValues values = loadVersionValues(level, version, status);

        boolean ok = (mDb.insert(TABLE_NAME_REVIEWER_VERSION, null, values) > 0);
        if (ok) {
            ContentValues[] valuesRecords = loadVersionValues(level, version,
                    status, records);
            for (int i = 0; i < valuesRecords.length; i++) {
                ok = (mDb.insert(TABLE_NAME_REVIEWER_VERSION_RECORDS, null,
                        valuesRecords[i]) > 0);
                if (!ok) {
                    break;
                }
            }
        }
        return ok;
    }

    /**
     * Insert highscores into the database
     * 
     * @param level
     * @param highscore
     * @return
     */
    public long addHighScore(LevelInfo level, WorldHighScore highscore) {
        ContentValues values = loadHighScoresValues(level, highscore);

        // Writes to mDbLevels; HIGHSCORE there has no key, so repeated calls add duplicate rows.
        return mDbLevels.insert(TABLE_NAME_HIGHSCORE, null, values);
    }

    // ////////////////////////////////////////////////////////////////
    // //////////////////// USER PROFILE ///////////////
    // ////////////////////////////////////////////////////////////////

    /**
     * Create a default UserProfile. If the UserProfile is successfully created
     * return the new rowId for that UserProfile, otherwise return a -1 to
     * indicate failure.
     * 
     */
    public long addDefaultProfile() {
        ContentValues values = new ContentValues();

        try {
            // Falls back to an empty ANDROID_ID when reading the setting throws, so the profile
            // row is still inserted.
            values.put(TABLE_PROFILE_ANDROID_ID, Settings.Secure
                    .getString(SystemInfo.context.getContentResolver(),
                            Settings.Secure.ANDROID_ID));
        } catch (Exception ex) {
            ex.printStackTrace();
            values.put(TABLE_PROFILE_ANDROID_ID, "");
        }

        values.put(TABLE_PROFILE_USERNAME, "");
        values.put(TABLE_PROFILE_EMAIL, "");

        // New profiles start with music off, empty username and email, version 0 and USERNAME_SENT
        // 0.
        values.put(TABLE_PROFILE_SOUND_ENABLED, Music.MUSIC_OFF);
        values.put(TABLE_PROFILE_CURRENT_VERSION, 0);

        values.put(TABLE_PROFILE_USERNAME_SENT, 0);

        return mDb.insert(TABLE_NAME_PROFILE, null, values);
    }

    public long addDefaultProfileAddons() {
        ContentValues values = new ContentValues();

        values.put(TABLE_PROFILE_ADDONS_1, 0);
        values.put(TABLE_PROFILE_ADDONS_2, 0);
        values.put(TABLE_PROFILE_ADDONS_3, 0);
        values.put(TABLE_PROFILE_ADDONS_4, 0);
        values.put(TABLE_PROFILE_ADDONS_5, 0);
        values.put(TABLE_PROFILE_ADDONS_6, 0);

        return mDb.insert(TABLE_NAME_PROFILE_ADDONS, null, values);
    }

    /**
     * Create a new UserProfile from the values in UserProfile. If the
     * UserProfile is successfully created return the new rowId for that
     * UserProfile, otherwise return a -1 to indicate failure.
     * 
     */
    public long addProfile() {
        ContentValues values = loadProfileValues();
        return mDb.insert(TABLE_NAME_PROFILE, null, values);
    }

    public long addProfileAddons() {
        ContentValues values = loadProfileValuesAddons();
        return mDb.insert(TABLE_NAME_PROFILE_ADDONS, null, values);
    }

    public boolean deleteProfileAddons() {
        return mDb.delete(TABLE_NAME_PROFILE_ADDONS, "1=1", null) > 0;
    }

    public boolean updateProfileAddons() {
        ContentValues values = loadProfileValuesAddons();
        return mDb.update(TABLE_NAME_PROFILE_ADDONS, values, "1=1", null) > 0;
    }

    private ContentValues loadProfileValuesAddons() {
        ContentValues values = new ContentValues();

        return values;
    }

    public Cursor getProfileAddons() {
        Cursor mCursor = mDb.query(TABLE_NAME_PROFILE_ADDONS, null, null, null,
                null, null, null);
        return mCursor;
    }

    /**
     * Default ranges: ids 1 to 9999, ratings and scores 1 to 5, authors empty, and every ENABLED
     * flag 0.
     */
    public long addDefaultLevelFilter() {
        ContentValues values = new ContentValues();

        values.put(TABLE_LEVEL_FILTER_FROM_ID, 1);
        values.put(TABLE_LEVEL_FILTER_TO_ID, 9999);
        values.put(TABLE_LEVEL_FILTER_FROM_AUTHOR, "");
        values.put(TABLE_LEVEL_FILTER_TO_AUTHOR, "");
        values.put(TABLE_LEVEL_FILTER_FROM_RATING, 1);
        values.put(TABLE_LEVEL_FILTER_TO_RATING, 5);
        values.put(TABLE_LEVEL_FILTER_FROM_SCORE, 1);
        values.put(TABLE_LEVEL_FILTER_TO_SCORE, 5);
        values.put(TABLE_LEVEL_FILTER_ID_ENABLED, 0);
        values.put(TABLE_LEVEL_FILTER_AUTHOR_ENABLED, 0);
        values.put(TABLE_LEVEL_FILTER_SCORE_ENABLED, 0);
        values.put(TABLE_LEVEL_FILTER_RATING_ENABLED, 0);

        return mDb.insert(TABLE_NAME_LEVEL_FILTER, null, values);
    }

    public long addLevelFilter() {
        ContentValues values = loadLevelFilterValues();
        return mDb.insert(TABLE_NAME_LEVEL_FILTER, null, values);
    }

    public long addGlobalHighScore(GlobalHighscoreManager.GlobalHighscore highscore) {
        // Inserts one row; global highscores are replaced by deleting all rows first and then
        // adding each entry.
        ContentValues values = loadGlobalHighscoreVlues(highscore);

        return mDb.insert(TABLE_NAME_GLOBAL_HIGHSCORE, null, values);
    }

    /**
     * add model to database
     * 
     * @param model
     *            - the model to add to database
     * @return if query was successful
     */
    public boolean addModel(MyLevelModel model) {
        // Splits model.records with loadMyLevelModel into RECORDS_MAX_LENGTH_PER_PART pieces, one
        // row per piece. Stops at the first failed insert; returns false when there are no pieces.
        ContentValues[] values = loadMyLevelModel(model);

        boolean ok = false;

        for (int i = 0; i < values.length; i++) {
            ok = (mDb.insert(TABLE_NAME_LEVEL_MODEL, null, values[i]) > 0);
            if (!ok) {
                break;
            }
        }
        return ok;
    }

    /**
     * Delete the given level
     * 
     * @param level
     * @return true if deleted, false otherwise.
     */
    public boolean deleteLevel(MyLevelInfo level) {
        // Removes only the MYLEVEL row; its versions are removed separately with deleteAllVersion.
        String conditions = getConditionsLevel(level);
        return mDb.delete(TABLE_NAME_MYLEVEL, conditions, null) > 0;
    }

    /**
     * Delete the given level and its records
     * 
     * @param level
     * @return true if deleted, false otherwise.
     */
    public boolean deleteLevel(LevelInfo level) {
        // Records are deleted only after the LEVEL row is; the result is false when either delete
        // removed nothing. The score row in LEVEL_SCORES is left in place.
        String conditions = getConditionsLevel(level);

        boolean ok = (mDbLevels.delete(TABLE_NAME_LEVEL, conditions,
                null) > 0);

        if (ok) {
            conditions = getConditionsLevelRecords(level);
            ok = mDbLevels.delete(TABLE_NAME_LEVEL_RECORDS, conditions,
                    null) > 0;
        }

        return ok;
    }

    /**
     * Delete the given level
     * 
     * @param level
     * @return true if deleted, false otherwise.
     */
    public boolean deleteLevel(ReviewerLevelInfo level) {
        String conditions = getConditionsLevel(level);
        return mDb.delete(TABLE_NAME_REVIEWER_LEVEL, conditions, null) > 0;
    }

    /**
     * Delete the version of the given level
     * 
     * @param level
     * @param version
     * @param type
     * @return true if deleted, false otherwise.
     */
    public boolean deleteVersion(MyLevelInfo level, MyLevelVersion version, int type) {
        // The condition matches ID_INTERNAL and NUM_VERSION, so every type row with that version
        // number is removed. The same string works on the records table because its columns share
        // those names.
        String conditions = getConditionsSingleVersionByNumVersion(level, version);
        boolean ok = (mDb.delete(TABLE_NAME_MYLEVEL_VERSION,
                conditions, null) > 0);
        if (ok) {
            ok = mDb.delete(TABLE_NAME_MYLEVEL_VERSION_RECORDS,
                    conditions, null) > 0;
        }
        return ok;
    }

    /**
     * Delete all the versions of the given level
     * 
     * @param level
     * @return true if deleted, false otherwise.
     */
    public boolean deleteAllVersion(MyLevelInfo level) {
        // Removes all version rows of the level and then all its record rows; records are kept if
        // no version row existed.
        String conditions = getConditionsAllVersion(level);
        boolean ok = (mDb.delete(TABLE_NAME_MYLEVEL_VERSION,
                conditions, null) > 0);
        if (ok) {
            ok = mDb.delete(TABLE_NAME_MYLEVEL_VERSION_RECORDS,
                    conditions, null) > 0;
        }
        return ok;
    }

    /**
     * Delete the version of the given level
     * 
     * @param level
     * @param version
     * @param type
     * @return true if deleted, false otherwise.
     */
    public boolean deleteVersion(ReviewerLevelInfo level,
            ReviewerVersion version, int type) {
        // Reviewer counterpart: matches ID_UNIQUE and NUM_VERSION in both reviewer tables.
        String conditions = getConditionsSingleVersionByNumVersion(level,
                version);
        boolean ok = (mDb.delete(TABLE_NAME_REVIEWER_VERSION,
                conditions, null) > 0);
        if (ok) {
            ok = mDb.delete(TABLE_NAME_REVIEWER_VERSION_RECORDS,
                    conditions, null) > 0;
        }
        return ok;
    }

    /**
     * Delete all the versions of the reviewer level
     * 
     * @param level
     * @return true if deleted, false otherwise.
     */
    public boolean deleteAllVersion(ReviewerLevelInfo level) {
        // Deletes every reviewer version and then its records, by ID_UNIQUE.
        String conditions = getConditionsAllVersion(level);
        boolean ok = (mDb.delete(TABLE_NAME_REVIEWER_VERSION,
                conditions, null) > 0);
        if (ok) {
            ok = mDb.delete(TABLE_NAME_REVIEWER_VERSION_RECORDS,
                    conditions, null) > 0;
        }
        return ok;
    }

    /**
     * delete the highscores
     * 
     * @param level
     * @return
     */
    public boolean deleteHighScore(LevelInfo level) {
        // Removes all HIGHSCORE rows of the level from mDbLevels.
        String conditions = getConditionsAllHighscores(level);
        return mDbLevels.delete(TABLE_NAME_HIGHSCORE, conditions,
                null) > 0;
    }

    /**
     * delete the profile
     * 
     * @return
     */
    public boolean deleteProfile() {
        // Deletes every profile row; addProfile or a new table with its default row is needed
        // before updateProfile can match again.
        return mDb.delete(TABLE_NAME_PROFILE, "1=1",
                null) > 0;
    }

    public boolean deleteLevelFilter() {
        return mDb.delete(TABLE_NAME_LEVEL_FILTER, "1=1", null) > 0;
    }

    public boolean deleteAllGlobalHighScore() {
        return mDb.delete(TABLE_NAME_GLOBAL_HIGHSCORE, "1=1",
                null) > 0;
    }

    /**
     * Update the level using the details provided.
     * 
     * @param level
     * @return true if update doesn't fail, false otherwise
     */
    public boolean updateLevel(MyLevelInfo level) {
        // Rewrites the whole MYLEVEL row, recomputing TIMESTAMP and HASHCODE from the current
        // level fields.
        ContentValues values = loadLevelValues(level);
        String conditions = getConditionsLevel(level);
        return mDb.update(TABLE_NAME_MYLEVEL, values, conditions,
                null) > 0;
    }
    
    /**
     * set toupload (only toupload will update)
     * @param toupload
     */
    public void setToUpload(int toupload) {
        // No WHERE clause: every score row gets the same TO_UPLOAD value, e.g. 0 after all pending
        // scores were sent.
        String query = " UPDATE " + TABLE_NAME_LEVEL_SCORES + " SET "
                + TABLE_LEVEL_TO_UPLOAD + " = " + toupload;
        executeQueryOnUserData(query);
    }

    /**
     * Update the level using the details provided; the records are replaced
     * when some are given.
     * 
     * @param level
     * @param level_records
     * @return true if update doesn't fail, false otherwise
     */
    public boolean updateLevel(LevelInfo level, String[] level_records) {
        
        // Updates the LEVEL row; records are replaced only when a non-empty array is passed, so
        // passing null keeps the stored records.
        ContentValues values = loadLevelValues(level);
        String conditions = getConditionsLevel(level);

        boolean ok = (mDbLevels.update(TABLE_NAME_LEVEL, values,
                conditions, null) > 0);

        if (ok && level_records != null && level_records.length > 0) {
            conditions = getConditionsLevelRecords(level);
            // The old records must be removed before the new parts are inserted, since (ID_UNIQUE,
            // NUMPROG) is the key; if nothing was deleted the inserts are skipped and false is
            // returned. Insert results are not checked.
            ok = (mDbLevels.delete(TABLE_NAME_LEVEL_RECORDS,
                    conditions, null) > 0);
            if (ok) {
                ContentValues[] valuesRecords = loadRecordLevelValues(level, level_records);

                for (int i = 0; i < valuesRecords.length; i++) {
                    mDbLevels.insert(TABLE_NAME_LEVEL_RECORDS, null, valuesRecords[i]);
                }
            }
        }

        return ok;
    }

    /**
     * Update the level using the details provided.
     * 
     * @param level
     * @return true if update doesn't fail, false otherwise
     */
    public boolean updateLevel(ReviewerLevelInfo level) {
        ContentValues values = loadLevelValues(level);
        String conditions = getConditionsLevel(level);
        return mDb.update(TABLE_NAME_REVIEWER_LEVEL, values, conditions, null) > 0;
    }

    /**
     * Update the level version using the details provided.
     * 
     * @param level
     * @param version
     * @param type
     * @param records
     * @return true if update doesn't fail, false otherwise
     */
    public boolean updateVersion(MyLevelInfo level, MyLevelVersion version, int type, String[] records) {

        // Finds the version by level and TYPE, not by number, so the stored version number can
        // change; the same condition selects the records of that type in the records table.
        ContentValues values = loadVersionValues(level, version, type);
        String conditions = getConditionsSingleVersionByType(level, type);

        boolean ok = (mDb.update(TABLE_NAME_MYLEVEL_VERSION, values,
                conditions, null) > 0);
        if (ok && records != null && records.length > 0) {
            // Records are replaced only when a non-empty array is given and at least one old
            // record row was removed.
            ok = (mDb.delete(TABLE_NAME_MYLEVEL_VERSION_RECORDS,
                    conditions, null) > 0);
            if (ok) {
                ContentValues[] valuesRecords = loadVersionValues(level,
                        version, type, records);
                for (int i = 0; i < valuesRecords.length; i++) {
                    mDb.insert(TABLE_NAME_MYLEVEL_VERSION_RECORDS,
                            null, valuesRecords[i]);
                }
            }
        }
        return ok;
    }

    /**
     * Update the level version using the details provided.
     * 
     * @param level
     * @param version
     * @param type
     * @param records
     * @return true if update doesn't fail, false otherwise
     */
    public boolean updateVersion(ReviewerLevelInfo level,
            ReviewerVersion version, int type, String[] records) {
        // Reviewer counterpart of updateVersion, matching ID_UNIQUE and TYPE in both reviewer
        // tables.
        ContentValues values = loadVersionValues(level, version, type);
        String conditions = getConditionsSingleVersionByType(level, type);
        boolean ok = (mDb.update(TABLE_NAME_REVIEWER_VERSION,
                values, conditions, null) > 0);
        if (ok && records != null && records.length > 0) {
            ok = (mDb.delete(TABLE_NAME_REVIEWER_VERSION_RECORDS,
                    conditions, null) > 0);
            if (ok) {
                ContentValues[] valuesRecords = loadVersionValues(level,
                        version, type, records);
                for (int i = 0; i < valuesRecords.length; i++) {
                    mDb.insert(TABLE_NAME_REVIEWER_VERSION_RECORDS,
                            null, valuesRecords[i]);
                }
            }
        }
        return ok;
    }

    /**
     * Update the highscores of the level given
     * 
     * @param level
     * @return true if update doesn't fail, false otherwise
     */
    public boolean updateHighScore(LevelInfo level) {
        // Replaces all highscores of the level. A thrown exception returns false with the rows
        // inserted so far kept; a -1 from insert does not change the true result.
        deleteHighScore(level);

        boolean ok = false;

        if (level.worldScores != null) {
            for (int i = 0; i < level.worldScores.length; i++) {
                try {
                    addHighScore(level, level.worldScores[i]);
                } catch (Exception ex) {
                    return ok;
                }
            }
        }

        ok = true;

        return ok;
    }

    /**
     * Update the profile using the values in UserProfile.
     * 
     * @return true if update doesn't fail, false otherwise
     */
    public boolean updateProfile() {
        // Writes the UserProfile state into every PROFILE row; false when no row exists.
        ContentValues values = loadProfileValues();
        return mDb.update(TABLE_NAME_PROFILE, values, "1=1", null) > 0;
    }

    public boolean updateLevelFilter() {
        // Writes the LevelFilter state into the single filter row.
        ContentValues values = loadLevelFilterValues();
        return mDb.update(TABLE_NAME_LEVEL_FILTER, values, "1=1", null) > 0;
    }

    public boolean updateModel(MyLevelModel model) {
        ContentValues[] values = loadMyLevelModel(model);
        String conditions = getConditionsModel(model);

        // The model is replaced by deleting every row with its label and inserting the new parts;
        // when no row existed the inserts are skipped and false is returned, so new models go
        // through addModel.
        boolean ok = (mDb.delete(TABLE_NAME_LEVEL_MODEL, conditions, null) > 0);

        if (ok) {
            for (int i = 0; i < values.length; i++) {
                ok = (mDb.insert(TABLE_NAME_LEVEL_MODEL, null, values[i]) > 0);
                if (!ok) {
                    break;
                }
            }
        }

        return ok;
    }

    /**
     * Return a Cursor over the list of all user levels in the database
     * 
     * @return Cursor over all user levels
     */
    public Cursor getAllMyLevelInfo() {
        return mDb.query(TABLE_NAME_MYLEVEL, null, null, null, null, null, null);
    }

    /**
     * Return a Cursor over the list of all user levels in the database to delete
     * 
     * @return Cursor over the levels to delete
     */
    public Cursor getAllMyLevelInfoToDelete() {
        // Rows whose LEVEL_STATUS is 5; getAllMyLevelInfoBasic and getAllMyLevelInfoBasicReviewer
        // exclude the same value.
        return mDb.query(TABLE_NAME_MYLEVEL, null, TABLE_MYLEVEL_LEVEL_STATUS
                + " = " + 5, null, null, null, null);
    }

    /**
     * Return a Cursor over the basic info of all user levels not to delete
     * 
     * @return Cursor over the levels
     */
    public Cursor getAllMyLevelInfoBasic() {
        // Only id and label, ordered by label, for lists of the user's levels.
        return mDb.query(TABLE_NAME_MYLEVEL, new String[] { TABLE_MYLEVEL_ID_INTERNAL,
                TABLE_MYLEVEL_LABEL }, TABLE_MYLEVEL_LEVEL_STATUS + " <> " + 5, null, null, null,
                TABLE_MYLEVEL_LABEL + " ASC ");
    }

    /**
     * Return a Cursor over the basic info of all user levels not to delete
     * 
     * @return Cursor over the levels
     */
    public Cursor getAllMyLevelInfoBasicReviewer() {
        // Only ids, ordered by ID_GLOBAL.
        return mDb
                .query(TABLE_NAME_MYLEVEL, new String[] { TABLE_MYLEVEL_ID_INTERNAL,
                        TABLE_MYLEVEL_ID_GLOBAL }, TABLE_MYLEVEL_LEVEL_STATUS + " <> " + 5, null, null,
                        null, TABLE_MYLEVEL_ID_GLOBAL + " ASC ");
    }

    /**
     * Return a Cursor over the level matching the given one
     * 
     * @param newLevel
     * @return Cursor over the matching level
     */
    public Cursor getLevelInfo(MyLevelInfo newLevel) {
        String conditions = getConditionsLevel(newLevel);
        // Looks up by id_internal only, through getConditionsLevel.
        Cursor mCursor = mDb.query(TABLE_NAME_MYLEVEL, null, conditions, null, null,
                null, null);
        return mCursor;
    }

    /**
     * Return a Cursor over the level with the given internal id
     * 
     * @param id_internal
     *            id of level to retrieve
     * @return Cursor over the matching level
     */
    public Cursor getMyLevelInfo(int id_internal) {
        
        String conditions = getConditionsMyLevel(id_internal);
        Cursor mCursor = mDb.query(TABLE_NAME_MYLEVEL, null, conditions,
                null, null, null, null);
        return mCursor;
    }

    /**
     * Return a Cursor over the level with the given id_unique
     * 
     * @param id_unique
     *            id of level to retrieve
     * @return Cursor over the matching level
     */
    public Cursor getMyLevelInfoIdUnique(int id_unique) {
        String conditions = getConditionsMyLevelId_Unique(id_unique);
        Cursor mCursor = mDb.query(TABLE_NAME_MYLEVEL, null, conditions,
                null, null, null, null);
        return mCursor;
    }

    /**
     * Return a Cursor over the models that match the given label
     * 
     * @param label
     *            label of the model to retrieve
     * @return Cursor over the matching model parts
     */
    public Cursor getModel(String label) {
        String conditions = getConditionsModel(label);
        Cursor mCursor = mDb.query(TABLE_NAME_LEVEL_MODEL, null,
                conditions, null, null, null, null);
        return mCursor;
    }

    /**
     * Return a Cursor over all the reviewer levels
     * 
     * @return Cursor over all reviewer levels
     */
    public Cursor getAllReviewerLevelInfo() {
        Cursor mCursor = mDb.query(TABLE_NAME_REVIEWER_LEVEL, null, null,
                null, null, null, null);
        return mCursor;
    }

    /**
     * Return a Cursor over the reviewer level matching the given one
     * 
     * @param newLevel
     * @return Cursor over the matching level
     */
    public Cursor getLevelInfo(ReviewerLevelInfo newLevel) {
        String conditions = getConditionsLevel(newLevel);
        Cursor mCursor = mDb.query(TABLE_NAME_REVIEWER_LEVEL, null,
                conditions, null, null, null, null);
        return mCursor;
    }

    /**
     * Return a Cursor over all the levels
     * 
     * @return Cursor over all levels
     */
    public Cursor getAllLevelInfo() {
        // Cursor over every LEVEL row in mDbLevels; callers must close it.
        return mDbLevels.query(TABLE_NAME_LEVEL, null, null, null, null,
                null, null);
    }

    /**
     * Return a Cursor over the level scores to upload
     * 
     * @return Cursor over the scores to upload
     */
    public Cursor getAllLevelInfoToUpload() {
        // Scores with TO_UPLOAD above 0, which setScore marks when a score rises.
        return mDb.query(TABLE_NAME_LEVEL_SCORES, null, TABLE_LEVEL_TO_UPLOAD
                + " > 0 ", null, null, null, null);
    }

    public int getTotalNumLevelInfo() {
        // Counts LEVEL rows in mDbLevels by reading one column and taking the cursor count.
        Cursor c = mDbLevels.query(TABLE_NAME_LEVEL, new String[] {TABLE_LEVEL_ID_GLOBAL}, null, null, null, null, null);
        
        int size = c.getCount();
        c.close();
        return size;
    }

    public int getTotalNumLevelScoreInfo() {
        // Counts score rows in mDb; fixData uses this count as its ID_GLOBAL threshold.
        Cursor c = mDb.query(TABLE_NAME_LEVEL_SCORES, new String[] {TABLE_LEVEL_ID_GLOBAL}, null, null, null, null, null);
        
        int size = c.getCount();
        c.close();
        return size;
    }

    public long[] getTotalHighscore() {
        // Sums only scores above 1000 and counts those levels. Example: scores 500, 1200 and 3000
        // give {4200, 2}.
        Cursor c = mDb.query(TABLE_NAME_LEVEL_SCORES, new String[] {TABLE_LEVEL_YOURSCORE}, TABLE_LEVEL_YOURSCORE + " > " + 1000 + " ", null, null, null, null);
        
        int size = c.getCount();
        long levelsTotalScore = 0;
        long levelsDone = 0;
        if(size > 0) {
            c.moveToFirst();
            for(int i=0;i<size;i++) {
                int score = c.getInt(c.getColumnIndex(TABLE_LEVEL_YOURSCORE));
                if(score > 0) {
                    levelsTotalScore += score;
                    levelsDone ++;
                }
                c.moveToNext();
            }
        }
        
        c.close();
        return new long[] {levelsTotalScore, levelsDone};
    }

    public float getTotalStars(int startIdGlobal, int endIdGlobal) {
        
        // Pairs a score cursor from mDb with a highscore cursor from mDbLevels over the same
        // ID_GLOBAL range, both sorted ascending, matching rows by position. Nothing is summed
        // unless both return the same number of rows.
        Cursor cY = mDb.query(TABLE_NAME_LEVEL_SCORES, new String[] {TABLE_LEVEL_YOURSCORE}, TABLE_LEVEL_ID_GLOBAL + " >= " + startIdGlobal + " AND " + TABLE_LEVEL_ID_GLOBAL + " <= " + endIdGlobal, null, null, null, TABLE_LEVEL_ID_GLOBAL + " ASC ");
        Cursor cH = mDbLevels.query(TABLE_NAME_LEVEL, new String[] {TABLE_LEVEL_HIGHSCORE}, TABLE_LEVEL_ID_GLOBAL + " >= " + startIdGlobal + " AND " + TABLE_LEVEL_ID_GLOBAL + " <= " + endIdGlobal, null, null, null, TABLE_LEVEL_ID_GLOBAL + " ASC ");
        
        int size = cY.getCount();
        int size2 = cH.getCount();
        float totalStars = 0;
        if(size > 0 && size == size2) {
            cY.moveToFirst();
            cH.moveToFirst();
            for(int i=0;i<size;i++) {
                int yourscore = cY.getInt(cY.getColumnIndex(TABLE_LEVEL_YOURSCORE));
                int highscore = cH.getInt(cH.getColumnIndex(TABLE_LEVEL_HIGHSCORE));
                
                // Scales the score to 0..5 of the level highscore. Example: 600 of 1200 gives 2.5
                // before LevelInfo.getScoreStars maps it; a highscore of 0 gives Infinity, or NaN
                // for 0/0, since float division does not throw.
                float rate = (float) yourscore / highscore * 5.0f;
                float stars = LevelInfo.getScoreStars(rate);
                totalStars += stars;
                cY.moveToNext();
                cH.moveToNext();
            }
        }
        
        cY.close();
        cH.close();
        
        return totalStars;
    }

    public HashMap<Integer, Float> getIdGlobalStars(int startIdGlobal, int endIdGlobal) {
        
        // Same pairing as getTotalStars, but the stars are kept per ID_GLOBAL in a map; the map is
        // empty when the two row counts differ.
        Cursor cY = mDb.query(TABLE_NAME_LEVEL_SCORES, new String[] {TABLE_LEVEL_ID_GLOBAL, TABLE_LEVEL_YOURSCORE}, TABLE_LEVEL_ID_GLOBAL + " >= " + startIdGlobal + " AND " + TABLE_LEVEL_ID_GLOBAL + " <= " + endIdGlobal, null, null, null, TABLE_LEVEL_ID_GLOBAL + " ASC ");
        Cursor cH = mDbLevels.query(TABLE_NAME_LEVEL, new String[] {TABLE_LEVEL_HIGHSCORE}, TABLE_LEVEL_ID_GLOBAL + " >= " + startIdGlobal + " AND " + TABLE_LEVEL_ID_GLOBAL + " <= " + endIdGlobal, null, null, null, TABLE_LEVEL_ID_GLOBAL + " ASC ");
        
        
        int size = cY.getCount();
        int size2 = cH.getCount();
        HashMap<Integer, Float> map = new HashMap<Integer, Float>();
        if(size > 0 && size == size2) {
            cY.moveToFirst();
            cH.moveToFirst();
            for(int i=0;i<size;i++) {
                int idGlobal = cY.getInt(cY.getColumnIndex(TABLE_LEVEL_ID_GLOBAL));
                int yourscore = cY.getInt(cY.getColumnIndex(TABLE_LEVEL_YOURSCORE));
                int highscore = cH.getInt(cH.getColumnIndex(TABLE_LEVEL_HIGHSCORE));
                
                float rate = (float) yourscore / highscore * 5.0f;
                float stars = LevelInfo.getScoreStars(rate);
                map.put(idGlobal, stars);
                cY.moveToNext();
                cH.moveToNext();
            }
        }
        
        cY.close();
        cH.close();
        
        return map;
    }

    public HashMap<Integer, Boolean> getIdGlobalLocked(int startIdGlobal, int endIdGlobal) {
        
        // The range starts one below startIdGlobal so the level just before the first requested
        // one is read, letting the previous-level rule apply to it.
        Cursor cY = mDb.query(TABLE_NAME_LEVEL_SCORES, new String[] {TABLE_LEVEL_ID_GLOBAL, TABLE_LEVEL_YOURSCORE}, TABLE_LEVEL_ID_GLOBAL + " >= " + (startIdGlobal - 1) + " AND " + TABLE_LEVEL_ID_GLOBAL + " <= " + endIdGlobal, null, null, null, TABLE_LEVEL_ID_GLOBAL + " ASC ");
        Cursor cH = mDbLevels.query(TABLE_NAME_LEVEL, new String[] {TABLE_LEVEL_AUTHOR}, TABLE_LEVEL_ID_GLOBAL + " >= " + (startIdGlobal - 1) + " AND " + TABLE_LEVEL_ID_GLOBAL + " <= " + endIdGlobal, null, null, null, TABLE_LEVEL_ID_GLOBAL + " ASC ");
        
        int size = cY.getCount();
        int size2 = cH.getCount();
        HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
        
        int[] ids = new int[size];
        int[] scores = new int[size];
        String[] authors = new String[size];
        
        // Collects ids, scores and authors into parallel arrays so both cursors can be closed
        // before the rules are applied.
        if(size > 0 && size == size2) {
            cY.moveToFirst();
            cH.moveToFirst();
            for(int i=0;i<size;i++) {
                ids[i] = cY.getInt(cY.getColumnIndex(TABLE_LEVEL_ID_GLOBAL));
                scores[i] = cY.getInt(cY.getColumnIndex(TABLE_LEVEL_YOURSCORE));
                authors[i] = cH.getString(cH.getColumnIndex(TABLE_LEVEL_AUTHOR));
                cY.moveToNext();
                cH.moveToNext();
            }
        }
        cY.close();
        cH.close();
        
        // Index 0 holds the extra earlier level and is skipped; for startIdGlobal 1 there is no
        // level 0 row, so index 0 is level 1 and is kept.
        int start = 1;
        if(startIdGlobal == 1) {
            start = 0;
        }
        // Rules in order, the first match deciding: reviewer builds unlock all; ID_GLOBAL 1 or
        // less is open; a level with a score is open; a level whose author is the user with a sent
        // username is open; a level whose predecessor has a score is open; anything else is
        // locked. Example: level 4 scored and level 5 unscored make 5 open; if 5 and 6 are
        // unscored, 6 is locked.
        for(int i=start; i<size; i++) {
            if(GameHandler.WITH_REVIEWER) {
                map.put(ids[i], false);
            }
            else if(ids[i] <= 1) {
                map.put(ids[i], false);
            }
            else if(scores[i] > 0) {
                map.put(ids[i], false);
            }
            else if(authors[i].equals(UserProfile.getUsername()) && 
                    UserProfile.getUsernameSent() == UserProfile.USERNAME_SENT) {
                map.put(ids[i], false);
            }
            else if(scores[i - 1] > 0) {
                map.put(ids[i], false);
            }
            else {
                map.put(ids[i], true);
            }
        }
        
        return map;
    }

    /**
     * Return a Cursor over the list of all the items of a table
     * 
     * @param table
     * @return Cursor over all rows
     */
    public Cursor getAllFromTable(String table) {
        // Reads any table by name from mDb only; the name is used as given.
        return mDb.query(table, null, null, null, null, null, null);
    }

    /**
     * Return a Cursor over the level matching the given one
     * 
     * @param newLevel
     * @return Cursor over the matching level
     */
    public Cursor getLevelInfo(LevelInfo newLevel) {
        String conditions = getConditionsLevel(newLevel);
        // Looks up a LEVEL row by ID_UNIQUE in mDbLevels.
        Cursor mCursor = mDbLevels.query(TABLE_NAME_LEVEL, null,
                conditions, null, null, null, null);
        return mCursor;
    }

    /**
     * Return a Cursor over the level with the given id_global
     * 
     * @param id_global
     *            id of level to retrieve
     * @return Cursor over the matching level
     */
    public Cursor getLevelInfo(int id_global) {
        // Looks up by ID_GLOBAL, which is not the key, so the cursor may hold more than one row.
        String conditions = getConditionsLevel(id_global);
        Cursor mCursor = mDbLevels.query(TABLE_NAME_LEVEL, null,
                conditions, null, null, null, null);
        return mCursor;
    }

    /**
     * Return a Cursor over the records of the given level
     * 
     * @param newLevel
     * @return Cursor over the matching records
     */
    public Cursor getLevelRecordsInfo(LevelInfo newLevel) {
        String conditions = getConditionsLevelRecords(newLevel);
        // Returns the record parts of the level; callers join them in NUMPROG order to rebuild the
        // full text.
        Cursor mCursor = mDbLevels.query(TABLE_NAME_LEVEL_RECORDS,
                null, conditions, null, null, null, null);
        return mCursor;
    }

    /**
     * Return a Cursor over the version of the given type of the level
     * 
     * @param levelInfo
     * @param type
     * @return Cursor over the matching version
     */
    public Cursor getLevelVersionByType(MyLevelInfo levelInfo, int type) {
        // One row at most, since (ID_INTERNAL, TYPE) is the key of MYLEVEL_VERSION.
        Cursor mCursor = mDb.query(TABLE_NAME_MYLEVEL_VERSION, null,
                getConditionsSingleVersionByType(levelInfo, type), null, null, null, null);
        return mCursor;
    }

    /**
     * Return a Cursor over the version records of the given type of the level
     * 
     * @param levelInfo
     * @param type
     * @return Cursor over the matching records
     */
    public Cursor getLevelVersionRecordsByType(MyLevelInfo levelInfo, int type) {
        // All record parts of that version type; the same condition string works because the
        // records table also has ID_INTERNAL and TYPE columns.
        Cursor mCursor = mDb.query(TABLE_NAME_MYLEVEL_VERSION_RECORDS, null,
                getConditionsSingleVersionByType(levelInfo, type), null, null, null, null);
        return mCursor;
    }

    /**
     * Return a Cursor over the given version of the level
     * 
     * @param levelInfo
     * @param version
     * @return Cursor over the matching version
     */
    public Cursor getLevelVersionByNumVersion(ReviewerLevelInfo levelInfo,
            ReviewerVersion version) {
        Cursor mCursor = mDb.query(TABLE_NAME_REVIEWER_VERSION,
                null, getConditionsSingleVersionByNumVersion(levelInfo, version),
                null, null, null, null);
        return mCursor;
    }

    /**
     * Return a Cursor over the version records of the given type of the level
     * 
     * @param levelInfo
     * @param type
     * @return Cursor over the matching records
     */
    public Cursor getLevelVersionRecordsByType(ReviewerLevelInfo levelInfo,
            int type) {
        Cursor mCursor = mDb.query(TABLE_NAME_REVIEWER_VERSION_RECORDS, null,
                getConditionsSingleVersionByType(levelInfo, type), null, null, null, null);
        return mCursor;
    }

    /**
     * Return a Cursor positioned at the levelversion that matches the given
     * level and version
     * 
     * @param levelInfo
     *            the level_info of level what we are looking for
     * @param version
     *            the version to retrieve
     * @return Cursor over the matching version
     */
    public Cursor getLevelVersionByNumVersion(MyLevelInfo levelInfo,
            MyLevelVersion version) {
        Cursor mCursor = mDb.query(TABLE_NAME_MYLEVEL_VERSION, null,
                getConditionsSingleVersionByNumVersion(levelInfo, version),
                null, null, null, null);
        return mCursor;
    }

    /**
     * Return a Cursor positioned at the levelversion records that match the
     * given level and version
     * 
     * @param levelInfo
     *            the level_info of level what we are looking for
     * @param version
     *            the version to retrieve
     * @return Cursor over the matching records
     */
    public Cursor getLevelVersionRecordsByNumVersion(MyLevelInfo levelInfo,
            MyLevelVersion version) {
        Cursor mCursor = mDb.query(TABLE_NAME_MYLEVEL_VERSION_RECORDS, null,
                getConditionsSingleVersionByNumVersion(levelInfo, version),
                null, null, null, null);
        return mCursor;
    }

    /**
     * Return a Cursor over the records of the given version of the level
     * 
     * @param levelInfo
     * @param version
     * @return Cursor over the matching records
     */
    public Cursor getLevelVersionRecordsByNumVersion(ReviewerLevelInfo levelInfo,
            ReviewerVersion version) {
        Cursor mCursor = mDb.query(TABLE_NAME_REVIEWER_VERSION_RECORDS,
                null, getConditionsSingleVersionByNumVersion(levelInfo, version),
                null, null, null, null);
        return mCursor;
    }

    /**
     * Return a Cursor over the version of the given type of the level
     * 
     * @param levelInfo
     * @param type
     * @return Cursor over the matching version
     */
    public Cursor getLevelVersionByType(ReviewerLevelInfo levelInfo, int type) {
        Cursor mCursor = mDb.query(TABLE_NAME_REVIEWER_VERSION,
                null, getConditionsSingleVersionByType(levelInfo, type),
                null, null, null, null);
        return mCursor;
    }

    /**
     * Return a Cursor over the highscores of the given level
     * 
     * @param newLevel
     * @return Cursor over the matching highscores
     */
    public Cursor getLevelHighScores(LevelInfo newLevel) {
        return mDbLevels.query(TABLE_NAME_HIGHSCORE, null,
                getConditionsAllHighscores(newLevel), null, null, null, null);
    }

    /**
     * Get all level models from the database
     * 
     * @return Cursor over all level models
     */
    public Cursor getAllModels() {
        return mDb.query(TABLE_NAME_LEVEL_MODEL, null, null, null, null,
                null, null);
    }

    /**
     * Get the labels of all models from the database
     * 
     * @return Cursor over all models labels
     */
    public Cursor getAllModelsLabels() {
        // Grouping by MODEL_LABEL returns each label once, however many parts the model has.
        return mDb.query(TABLE_NAME_LEVEL_MODEL,
                new String[] { TABLE_MODEL_LABEL }, null, null,
                TABLE_MODEL_LABEL, null, null);
    }

    /**
     * get the current profile (user profile)
     * 
     * @return
     */
    public Cursor getProfile() {
        return mDb.query(TABLE_NAME_PROFILE, null, null, null, null,
                null, null);
    }

    /**
     * return level filter (information about the level filter)
     * 
     * @return
     */
    public Cursor getLevelFilter() {
        return mDb.query(TABLE_NAME_LEVEL_FILTER, null, null, null,
                null, null, null);
    }

    public Cursor getAllGlobalHighscore() {
        return mDb.query(TABLE_NAME_GLOBAL_HIGHSCORE, null, null, null,
                null, null, null);
    }

    /**
     * Creates a ContentValues interface with the level description
     * 
     * @param levelInfo
     * @return
     */
    private ContentValues loadLevelValues(MyLevelInfo levelInfo) {
        // Builds the full MYLEVEL row. reviewerMsg is left out when null, so an update keeps the
        // stored message and an insert leaves the column NULL.
        ContentValues values = new ContentValues();

        values.put(TABLE_MYLEVEL_ID_INTERNAL, levelInfo.id_internal);
        values.put(TABLE_MYLEVEL_LABEL, levelInfo.label);
        values.put(TABLE_MYLEVEL_ID_GLOBAL, levelInfo.id_global);
        values.put(TABLE_MYLEVEL_ID_UNIQUE, levelInfo.id_unique);
        values.put(TABLE_MYLEVEL_VERSION_COUNTER, levelInfo.versionCounter);
        values.put(TABLE_MYLEVEL_LEVEL_STATUS, levelInfo.levelStatus);
        if (levelInfo.reviewerMsg != null) {
            values.put(TABLE_MYLEVEL_REVIEWER_MSG, levelInfo.reviewerMsg);
        }
        
        // One timestamp is taken and used both in the row and in the hash key, so the stored pair
        // stays consistent.
        long timestamp = System.currentTimeMillis();
        String hashcode = getHash(levelInfo, timestamp);
        
        values.put(TABLE_ALL_TIMESTAMP, timestamp);
        values.put(TABLE_ALL_HASHCODE, hashcode);

        return values;
    }
    
    public String getHash(MyLevelInfo levelInfo, long timestamp) {
        // The key joins fixed markers with id_internal, label, id_global, id_unique,
        // versionCounter, levelStatus and the timestamp, then goes through Utils.getToken.
        // reviewerMsg is not part of it, so changing only the message still changes the hash
        // through the new timestamp alone.
        String key = "MYLEVEL_SALT_A" + levelInfo.id_internal + "_" + levelInfo.label
                + "_MYLEVEL_SALT_B" + levelInfo.id_global + "_" + levelInfo.id_unique
                + "_" + levelInfo.versionCounter + "_MYLEVEL_SALT_C" + levelInfo.levelStatus + "_" + timestamp
                + "--MYLEVEL_SALT_D";
        return Utils.getToken(key);
    }

    /**
     * Creates a ContentValues interface with the reviewer_level description
     * 
     * @param levelInfo
     * @return
     */
    private ContentValues loadLevelValues(ReviewerLevelInfo levelInfo) {
        // Reviewer rows carry no TIMESTAMP or HASHCODE; null message and author are left out.
        ContentValues values = new ContentValues();

        values.put(TABLE_REVIEWER_LEVEL_LABEL, levelInfo.label);
        values.put(TABLE_REVIEWER_LEVEL_ID_GLOBAL, levelInfo.id_global);
        values.put(TABLE_REVIEWER_LEVEL_ID_UNIQUE, levelInfo.id_unique);

        if (levelInfo.reviewerMsg != null) {
            values.put(TABLE_REVIEWER_LEVEL_REVIEWER_MSG, levelInfo.reviewerMsg);
        }
        if (levelInfo.author != null) {
            values.put(TABLE_REVIEWER_LEVEL_AUTHOR, levelInfo.author);
        }

        return values;
    }

    /**
     * Creates a ContentValues interface with the level description/version
     * 
     * @param levelInfo
     * @param version
     * @param status
     * @return
     */
    private ContentValues loadVersionValues(MyLevelInfo levelInfo, MyLevelVersion version, int status) {
        // DATA receives version.timestamp, while TIMESTAMP gets the current time for the hash; the
        // two answer different questions.
        ContentValues values = new ContentValues();

        values.put(TABLE_MYLEVEL_VERSION_ID_INTERNAL, levelInfo.id_internal);
        values.put(TABLE_MYLEVEL_VERSION_DATA, version.timestamp);
        values.put(TABLE_MYLEVEL_VERSION_NUM_VERSION, version.versionNumber);
        values.put(TABLE_MYLEVEL_VERSION_TYPE, status);
        values.put(TABLE_MYLEVEL_VERSION_COMPLETED_STATUS, version.completedStatus);
        
        long timestamp = System.currentTimeMillis();
        String hashcode = getHash(levelInfo, version, status, timestamp);
        
        values.put(TABLE_ALL_TIMESTAMP, timestamp);
        values.put(TABLE_ALL_HASHCODE, hashcode);
                
        return values;
    }

    public String getHash(MyLevelInfo levelInfo, MyLevelVersion version, int status, long timestamp) {
        // Built from id_internal, versionNumber, the type, completedStatus and the row timestamp;
        // version.timestamp is not included.
        String key = "VERSION_SALT_A" + levelInfo.id_internal + "_" + version.versionNumber
                + "_" + status + "_VERSION_SALT_B" + version.completedStatus + "_VERSION_SALT_C_"
                + timestamp + "--VERSION_SALT_D";
        return Utils.getToken(key);
    }

    /**
     * Creates a ContentValues interface with the level description/version
     * 
     * @param levelInfo
     * @param version
     * @param status 
     * @param records
     * @return
     */
    private ContentValues[] loadVersionValues(MyLevelInfo levelInfo,
            MyLevelVersion version, int status, String[] records) {
        // One row per part, NUMPROG being the array index; a timestamp is taken for each part, so
        // parts of the same save can carry different times.
        ContentValues[] values = new ContentValues[records.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = new ContentValues();
            values[i].put(TABLE_MYLEVEL_VERSION_RECORDS_ID_INTERNAL, levelInfo.id_internal);
            values[i].put(TABLE_MYLEVEL_VERSION_RECORDS_NUM_VERSION, version.versionNumber);
            values[i].put(TABLE_MYLEVEL_VERSION_RECORDS_TYPE, status);
            values[i].put(TABLE_MYLEVEL_VERSION_RECORDS_NUMPROG, i);
            values[i].put(TABLE_MYLEVEL_VERSION_RECORDS_LEVEL_RECORDS, records[i]);
            
            long timestamp = System.currentTimeMillis();
            String hashcode = getHash(levelInfo, status, i, records[i], timestamp);
            
            values[i].put(TABLE_ALL_TIMESTAMP, timestamp);
            values[i].put(TABLE_ALL_HASHCODE, hashcode);
        }

        return values;
    }

    public String getHash(MyLevelInfo levelInfo, int status, int counter, String record, long timestamp) {
        // The whole record text is part of the key, so a change in any part changes that part's
        // hash.
        String key = "RECORDS_SALT_A" + levelInfo.id_internal + "_" + status + "_" + counter + "_" + record + "_" + timestamp + "-RECORDS_SALT_B";
        return Utils.getToken(key);
    }

    /**
     * Creates a ContentValues interface with the level description/version
     * 
     * @param levelInfo
     * @param version
     * @param status
     * @return
     */
    private ContentValues loadVersionValues(ReviewerLevelInfo levelInfo,
            ReviewerVersion version, int status) {
        // Reviewer version rows get no TIMESTAMP or HASHCODE.
        ContentValues values = new ContentValues();

        values.put(TABLE_REVIEWER_VERSION_ID_UNIQUE, levelInfo.id_unique);
        values.put(TABLE_REVIEWER_VERSION_DATA, version.timestamp);
        values.put(TABLE_REVIEWER_VERSION_NUM_VERSION,
                version.versionNumber);
        values.put(TABLE_REVIEWER_VERSION_TYPE, status);
        return values;
    }

    /**
     * Creates a ContentValues interface with the level description/version
     * 
     * @param levelInfo
     * @param version
     * @param status
     * @param records
     * @return
     */
    private ContentValues[] loadVersionValues(ReviewerLevelInfo levelInfo,
            ReviewerVersion version, int status, String[] records) {
        // One row per part with NUMPROG as the index and the type in TYPE, keyed like the MYLEVEL
        // record rows.
        ContentValues[] values = new ContentValues[records.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = new ContentValues();
            values[i].put(TABLE_REVIEWER_VERSION_RECORDS_ID_UNIQUE,
                    levelInfo.id_unique);
            values[i].put(TABLE_REVIEWER_VERSION_RECORDS_NUM_VERSION,
                    version.versionNumber);
            values[i].put(TABLE_REVIEWER_VERSION_RECORDS_TYPE, status);
            values[i].put(TABLE_REVIEWER_VERSION_RECORDS_NUMPROG, i);
            values[i].put(TABLE_REVIEWER_VERSION_RECORDS_LEVEL_RECORDS,
                    records[i]);
        }

        return values;
    }

    /**
     * Creates a ContentValues interface with the level description
     * 
     * @param levelInfo
     * @return
     */
    private ContentValues loadLevelValues(LevelInfo levelInfo) {
        // Builds the full LEVEL row from the LevelInfo fields.
        ContentValues values = new ContentValues();

        // set values
        values.put(TABLE_LEVEL_ID_GLOBAL, levelInfo.id_global);
        values.put(TABLE_LEVEL_ID_UNIQUE, levelInfo.id_unique);
        values.put(TABLE_LEVEL_AUTHOR, levelInfo.author);
        values.put(TABLE_LEVEL_AVG_RATING, levelInfo.avgRating);
        values.put(TABLE_LEVEL_NUM_RATERS, levelInfo.totNumRaters);
        values.put(TABLE_LEVEL_YOUR_RATING, levelInfo.yourRating);
        values.put(TABLE_LEVEL_YOUR_RATING_LAST_UPLOAD,
                levelInfo.yourRatingLastUploaded);
        values.put(TABLE_LEVEL_YOURSCORE, levelInfo.yourscore);
        values.put(TABLE_LEVEL_TO_UPLOAD, levelInfo.toUpload);
        values.put(TABLE_LEVEL_VERSION, levelInfo.version);
        values.put(TABLE_LEVEL_LASTCHANGE, levelInfo.lastChange);
        values.put(TABLE_LEVEL_PLAYED, levelInfo.played);
        values.put(TABLE_LEVEL_HIGHSCORE, levelInfo.highscore);
        
        // AUTHOR, LASTCHANGE and HIGHSCORE are stored but left out of the hash key built by
        // getHash(LevelInfo, long).
        long timestamp = System.currentTimeMillis();
        String hashcode = getHash(levelInfo, timestamp);
        
        values.put(TABLE_ALL_TIMESTAMP, timestamp);
        values.put(TABLE_ALL_HASHCODE, hashcode);

        return values;
    }
    
    public String getHash(LevelInfo levelInfo, long timestamp) {
        // The key joins the level ids, rating data, your rating and its last upload, score,
        // TO_UPLOAD, version, played and the timestamp between fixed markers.
        String key = "LEVEL_SALT_A" + levelInfo.id_global + "_" + levelInfo.id_unique 
                + "_" + levelInfo.avgRating + "_" + levelInfo.totNumRaters
                + "_" + levelInfo.yourRating
                + "_" + levelInfo.yourRatingLastUploaded
                + "_" + levelInfo.yourscore
                + "_" + levelInfo.toUpload
                + "_" + levelInfo.version
                + "_" + levelInfo.played
                + "_" + timestamp
                + "--LEVEL_SALT_B";
        return Utils.getToken(key);
    }
    
    public String getHash(LevelInfo levelInfo, LevelToDownload levelDownload, long timestamp, int avgRating) {
        // Same field order as getHash(LevelInfo, long), mixing downloaded values (ids, voters,
        // score, version), local values from the LevelInfo (your rating, last upload, TO_UPLOAD,
        // played) and the avgRating computed by bigInsertLevelAlreadyInDB.
        String key = "LEVEL_SALT_A" + levelDownload.id_global + "_" + levelDownload.id_unique 
                + "_" + avgRating + "_" + levelDownload.totVoters
                + "_" + levelInfo.yourRating
                + "_" + levelInfo.yourRatingLastUploaded
                + "_" + levelDownload.yourscore
                + "_" + levelInfo.toUpload
                + "_" + levelDownload.version
                + "_" + levelInfo.played
                + "_" + timestamp
                + "--LEVEL_SALT_B";
        return Utils.getToken(key);
    }

    /**
     * Creates a ContentValues interface with the level description
     * 
     * @param levelInfo
     * @param records
     * @return
     */
    private ContentValues[] loadRecordLevelValues(LevelInfo levelInfo,
            String[] records) {
        // One LEVEL_RECORDS row per array entry with NUMPROG as the index; each row gets its own
        // timestamp and hash.
        ContentValues[] values = new ContentValues[records.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = new ContentValues();
            values[i].put(TABLE_LEVEL_RECORDS_ID_GLOBAL, levelInfo.id_global);
            values[i].put(TABLE_LEVEL_RECORDS_ID_UNIQUE, levelInfo.id_unique);
            values[i].put(TABLE_LEVEL_RECORDS_NUMPROG, i);
            values[i].put(TABLE_LEVEL_RECORDS_RECORDS, records[i]);
            
            long timestamp = System.currentTimeMillis();
            String hashcode = getHash(levelInfo, i, records[i], timestamp);
            
            values[i].put(TABLE_ALL_TIMESTAMP, timestamp);
            values[i].put(TABLE_ALL_HASHCODE, hashcode);
        }

        return values;
    }
    
    public String getHash(int id_unique, int id_global, int score, long timestamp) {
        // The key uses the same ids and score that setScore writes, with the same timestamp stored
        // in the row.
        String key = "SCORE_SALT_A" + id_unique 
                + "SCORE_SALT_B_" + id_global 
                + "SCORE_SALT_C_" + score
                + "_" + timestamp
                + "--SCORE_SALT_D";
        
        return Utils.getToken(key);
    }
    
    public String getHash(LevelInfo levelInfo, int numprog, String records, long timestamp) {
        String key = "LEVEL_RECORDS_SALT_A" + levelInfo.id_global 
                + "LEVEL_RECORDS_SALT_B_" + levelInfo.id_unique 
                + "LEVEL_RECORDS_SALT_C_" + numprog
                + "_" + records
                + "_" + timestamp
                + "--SCORE_SALT_D";
        
        return Utils.getToken(key);
    }

    /**
     * Creates a ContentValues interface with the highscores
     * 
     * @param levelInfo
     *            level info referencing the highscore
     * @param highscore
     *            the highscore to insert into db
     * @return
     */
    private ContentValues loadHighScoresValues(LevelInfo levelInfo,
            WorldHighScore highscore) {
        // The OS column is written here, while the HIGHSCORE statement built in initialize() lists
        // only ID_UNIQUE, USERNAME and SCORE; these rows go to the HIGHSCORE table of mDbLevels.
        ContentValues values = new ContentValues();

        values.put(TABLE_HIGHSCORE_ID_UNIQUE, levelInfo.id_unique);
        values.put(TABLE_HIGHSCORE_USERNAME, highscore.username);
        values.put(TABLE_HIGHSCORE_SCORE, highscore.score);
        values.put(TABLE_HIGHSCORE_OS, highscore.os);

        return values;
    }

    /**
     * Load a ContentValues to add a profile into the PROFILE table
     * 
     * @return ContentValues of profile
     */
    private ContentValues loadProfileValues() {
        // Copies the static UserProfile state, one getter per column, for both addProfile and
        // updateProfile.
        ContentValues values = new ContentValues();

        values.put(TABLE_PROFILE_USERNAME, UserProfile.getUsername());
        values.put(TABLE_PROFILE_EMAIL, UserProfile.getEmail());
        values.put(TABLE_PROFILE_SOUND_ENABLED, UserProfile.getSoundEnabled());
        values.put(TABLE_PROFILE_USERNAME_SENT, UserProfile.getUsernameSent());

        values.put(TABLE_PROFILE_CURRENT_VERSION,
                UserProfile.getCurrentVersion());

        values.put(TABLE_PROFILE_ANDROID_ID, UserProfile.getAndroidId());

        return values;
    }

    /**
     * create a content values from level filter
     * 
     * @return
     */
    private ContentValues loadLevelFilterValues() {
        // Copies the static LevelFilter state into the filter columns, one getter per column.
        ContentValues values = new ContentValues();

        values.put(TABLE_LEVEL_FILTER_FROM_ID, LevelFilter.getFromId());
        values.put(TABLE_LEVEL_FILTER_TO_ID, LevelFilter.getToId());

        values.put(TABLE_LEVEL_FILTER_FROM_AUTHOR, LevelFilter.getFromAuthor());
        values.put(TABLE_LEVEL_FILTER_TO_AUTHOR, LevelFilter.getToAuthor());

        values.put(TABLE_LEVEL_FILTER_FROM_RATING, LevelFilter.getFromRating());
        values.put(TABLE_LEVEL_FILTER_TO_RATING, LevelFilter.getToRating());

        values.put(TABLE_LEVEL_FILTER_FROM_SCORE, LevelFilter.getFromScore());
        values.put(TABLE_LEVEL_FILTER_TO_SCORE, LevelFilter.getToScore());

        values.put(TABLE_LEVEL_FILTER_ID_ENABLED, LevelFilter.getIdEnabled());
        values.put(TABLE_LEVEL_FILTER_AUTHOR_ENABLED,
                LevelFilter.getAuthorEnabled());
        values.put(TABLE_LEVEL_FILTER_SCORE_ENABLED,
                LevelFilter.getScoreEnabled());
        values.put(TABLE_LEVEL_FILTER_RATING_ENABLED,
                LevelFilter.getRatingEnabled());

        return values;
    }

    private ContentValues loadGlobalHighscoreVlues(GlobalHighscoreManager.GlobalHighscore highscore) {
        ContentValues values = new ContentValues();

        values.put(TABLE_GLOBAL_HIGHSCORE_LEVELS_COMPLETED,
                highscore.levelsCompleted);
        values.put(TABLE_GLOBAL_HIGHSCORE_SCORE, highscore.score);
        values.put(TABLE_GLOBAL_HIGHSCORE_USERNAME, highscore.username);

        return values;
    }

    private ContentValues[] loadMyLevelModel(MyLevelModel model) {
        // The model text is cut by Utils.cutString using RECORDS_MAX_LENGTH_PER_PART; each piece
        // becomes a row with the label, the piece and its index as MODEL_NUMPROG.
        String[] records = Utils.cutString(model.records, RECORDS_MAX_LENGTH_PER_PART);

        ContentValues[] values = new ContentValues[records.length];

        for (int i = 0; i < values.length; i++) {
            values[i] = new ContentValues();

            values[i].put(TABLE_MODEL_LABEL, model.label);
            values[i].put(TABLE_MODEL_RECORDS, records[i]);
            values[i].put(TABLE_MODEL_NUMPROG, i);
            
            long timestamp = System.currentTimeMillis();
            String hashcode = getHash(model, i, records[i], timestamp);
            
            values[i].put(TABLE_ALL_TIMESTAMP, timestamp);
            values[i].put(TABLE_ALL_HASHCODE, hashcode);
        }

        return values;
    }

    public String getHash(String modelLabel, int numprog, String records, long timestamp) {
        // Produces the same key as the MyLevelModel overload for model.label, so a hash can be
        // recomputed from the stored label, part, index and timestamp columns alone.
        String key = "MODEL_SALT_A" + modelLabel 
                + "_" + numprog 
                + "_" + records
                + "_" + timestamp
                + "--MODEL_SALT_B";
        return Utils.getToken(key);
    }
    
    public String getHash(MyLevelModel model, int numprog, String records, long timestamp) {
        String key = "MODEL_SALT_A" + model.label 
                + "_" + numprog 
                + "_" + records
                + "_" + timestamp
                + "--MODEL_SALT_B";
        return Utils.getToken(key);
    }

    /**
     * Return a String of condition corresponding to the specified level
     * 
     * @param mLevel
     * @return
     */
    private String getConditionsLevel(MyLevelInfo mLevel) {
        // Conditions embed int ids directly, giving text such as "ID_INTERNAL=12"; only the string
        // label conditions need quoting.
        return TABLE_MYLEVEL_ID_INTERNAL + "=" + mLevel.id_internal;
    }

    private String getConditionsMyLevel(int id_internal) {
        return TABLE_MYLEVEL_ID_INTERNAL + "=" + id_internal;
    }

    private String getConditionsMyLevelId_Unique(int id_unique) {
        return TABLE_MYLEVEL_ID_UNIQUE + "=" + id_unique;
    }

    /**
     * Return a String of condition corresponding to the specified level
     * 
     * @param level
     *            the level we need the conditions from
     * @return String of the conditions
     */
    private String getConditionsLevel(ReviewerLevelInfo level) {
        return TABLE_REVIEWER_LEVEL_ID_UNIQUE + "=" + level.id_unique;
    }

    private String getConditionsLevel(LevelInfo level) {
        return TABLE_LEVEL_ID_UNIQUE + "=" + level.id_unique;
    }

    private String getConditionsLevel(int id_global) {
        return TABLE_LEVEL_ID_GLOBAL + "=" + id_global;
    }

    private String getConditionsLevelRecords(LevelInfo level) {
        return TABLE_LEVEL_RECORDS_ID_UNIQUE + "=" + level.id_unique;
    }

    private String getConditionsSingleVersionByNumVersion(MyLevelInfo levelInfo,
            MyLevelVersion version) {
        StringBuffer conditions = new StringBuffer();
        conditions.append(TABLE_MYLEVEL_VERSION_ID_INTERNAL + "="
                + levelInfo.id_internal);
        conditions.append(" AND ");
        conditions.append(TABLE_MYLEVEL_VERSION_NUM_VERSION + "="
                + version.versionNumber);
        return conditions.toString();
    }

    private String getConditionsSingleVersionByType(MyLevelInfo levelInfo,
            int type) {
        StringBuffer conditions = new StringBuffer();
        conditions.append(TABLE_MYLEVEL_VERSION_ID_INTERNAL + "="
                + levelInfo.id_internal);
        conditions.append(" AND ");
        conditions.append(TABLE_MYLEVEL_VERSION_TYPE + "=" + type);
        return conditions.toString();
    }

    private String getConditionsSingleVersionByNumVersion(ReviewerLevelInfo levelInfo,
            ReviewerVersion version) {
        StringBuffer conditions = new StringBuffer();
        conditions.append(TABLE_REVIEWER_VERSION_ID_UNIQUE + "="
                + levelInfo.id_unique);
        conditions.append(" AND ");
        conditions.append(TABLE_REVIEWER_VERSION_NUM_VERSION + "="
                + version.versionNumber);
        return conditions.toString();
    }

    private String getConditionsSingleVersionByType(ReviewerLevelInfo levelInfo,
            int type) {
        StringBuffer conditions = new StringBuffer();
        conditions.append(TABLE_REVIEWER_VERSION_ID_UNIQUE + "="
                + levelInfo.id_unique);
        conditions.append(" AND ");
        conditions.append(TABLE_REVIEWER_VERSION_TYPE + "=" + type);

        return conditions.toString();
    }

    private String getConditionsAllVersion(MyLevelInfo levelInfo) {
        StringBuffer conditions = new StringBuffer();
        conditions.append(TABLE_MYLEVEL_VERSION_ID_INTERNAL + "="
                + levelInfo.id_internal);
        return conditions.toString();
    }

    private String getConditionsAllVersion(ReviewerLevelInfo levelInfo) {
        StringBuffer conditions = new StringBuffer();
        conditions.append(TABLE_REVIEWER_VERSION_ID_UNIQUE + "="
                + levelInfo.id_unique);
        return conditions.toString();
    }

    private String getConditionsAllHighscores(LevelInfo levelInfo) {
        StringBuffer conditions = new StringBuffer();
        conditions.append(TABLE_HIGHSCORE_ID_UNIQUE + "=" + levelInfo.id_unique);
        return conditions.toString();
    }

    private String getConditionsModel(MyLevelModel model) {
        StringBuffer conditions = new StringBuffer();
        // The label is put inside single quotes after escapeSql doubles any quote in it.
        conditions.append(TABLE_MODEL_LABEL + "='" + escapeSql(model.label) + "'");
        return conditions.toString();
    }

    private String getConditionsModel(String label) {
        StringBuffer conditions = new StringBuffer();
        conditions.append(TABLE_MODEL_LABEL + "='" + escapeSql(label) + "'");
        return conditions.toString();
    }

    /**
     * Doubles the single quotes so the value can be put inside a quoted SQL
     * literal; null becomes "null"
     */
    private static String escapeSql(String value) {
        // Example: O'Neil becomes O''Neil, which placed inside quotes gives the literal 'O''Neil'.
        return String.valueOf(value).replace("'", "''");
    }

    public void bigInsertLevelInfo(LevelInfo[] levels, String[] records) {

        // Builds one INSERT ... SELECT ... UNION ALL statement for all given levels, so the batch
        // size comes from the caller; updateLevelVersion passes at most 101 levels per call.
        StringBuffer query = new StringBuffer();

        query.append(" INSERT INTO " + DB.TABLE_NAME_LEVEL + " ( ");
        query.append(TABLE_LEVEL_ID_GLOBAL + " , ");
        query.append(TABLE_LEVEL_ID_UNIQUE + " , ");
        query.append(TABLE_LEVEL_AUTHOR + " , ");
        query.append(TABLE_LEVEL_AVG_RATING + " , ");
        query.append(TABLE_LEVEL_NUM_RATERS + " , ");
        query.append(TABLE_LEVEL_YOUR_RATING + " , ");
        query.append(TABLE_LEVEL_YOUR_RATING_LAST_UPLOAD + " , ");
        query.append(TABLE_LEVEL_YOURSCORE + " ,  ");
        query.append(TABLE_LEVEL_TO_UPLOAD + " , ");
        query.append(TABLE_LEVEL_VERSION + " , ");
        query.append(TABLE_LEVEL_PLAYED + " , ");
        query.append(TABLE_LEVEL_LASTCHANGE + " , ");
        query.append(TABLE_LEVEL_HIGHSCORE + " , ");
        query.append(TABLE_ALL_TIMESTAMP + " , ");
        query.append(TABLE_ALL_HASHCODE + " ");
        query.append(" )  ");

        for (int i = 0; i < levels.length; i++) {
            if (i != 0) {
                // UNION ALL goes between SELECTs only; the first level starts right after the
                // column list.
                query.append(" UNION ALL ");
            }
            query.append(" SELECT ");
            query.append(levels[i].id_global + " , ");
            query.append(levels[i].id_unique + " , ");
            // The author is the only text column here and is quoted through escapeSql; the other
            // values are numbers written as they are.
            query.append(" '" + escapeSql(levels[i].author) + "' , ");
            query.append(levels[i].avgRating + " , ");
            query.append(levels[i].totNumRaters + " , ");
            // Your rating and score come from the getters, while the other fields are read
            // directly.
            query.append(levels[i].getYourRating() + " , ");
            query.append(levels[i].yourRatingLastUploaded + " , ");
            query.append(levels[i].getYourscore() + " , ");
            query.append(levels[i].toUpload + " , ");
            query.append(levels[i].version + " , ");
            query.append(levels[i].played + " , ");
            query.append(levels[i].lastChange + " , ");
            query.append(levels[i].highscore + " , ");
            
            // Each level's timestamp is taken as it is added, and the hash uses that same
            // timestamp.
            long timestamp = System.currentTimeMillis();
            String hashcode = getHash(levels[i], timestamp);
            
            query.append(timestamp + " , ");
            query.append(" '" + hashcode + "' ");
        }

        // Nothing runs for an empty array. The LEVEL rows, their records and their highscores
        // share one transaction: an exception is printed and endTransaction without
        // setTransactionSuccessful rolls all three back.
        if (levels.length > 0) {

            mDbLevels.beginTransaction();

            try {
                executeQueryOnLevels(query.toString());

                bigInsertLevelRecords(levels, records);

                bigInsertLevelHighscores(levels);

                mDbLevels.setTransactionSuccessful();

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                mDbLevels.endTransaction();
            }
        }
    }

    public void bigInsertLevelAlreadyInDB(LevelToDownload[] levels) {

        // Replaces existing LEVEL rows with downloaded data: old rows are deleted by ID_UNIQUE,
        // then rows are reinserted with local fields kept, all in one transaction on mDbLevels.
        // Records and highscores are not touched.
        if (levels != null && levels.length > 0) {

            mDbLevels.beginTransaction();

            try {

                // Ceiling division into delete batches of DELETE_ELEM_DIM ids. Example: 450 levels
                // give 2, and since 2 * 200 < 450 the count becomes 3 (200, 200, 50).
                int deleteParts = levels.length / DB.DELETE_ELEM_DIM;
                if (deleteParts * DB.DELETE_ELEM_DIM < levels.length) {
                    deleteParts++;
                }

                for (int k = 0; k < deleteParts; k++) {

                    StringBuffer deleteQuery = new StringBuffer();
                    deleteQuery.append(" DELETE FROM " + DB.TABLE_NAME_LEVEL);
                    deleteQuery.append(" WHERE " + DB.TABLE_LEVEL_ID_UNIQUE + " IN ( ");

                    // Each batch lists up to 200 ID_UNIQUE values in one IN (...); the break stops
                    // at the array end in the last batch.
                    for (int i = 0; i < DB.DELETE_ELEM_DIM; i++) {

                        int index = i + (k * DB.DELETE_ELEM_DIM);

                        if (index >= levels.length) {
                            break;
                        }

                        if (i != 0) {
                            deleteQuery.append(" , ");
                        }

                        deleteQuery.append(levels[index].id_unique + " ");

                    }
                    deleteQuery.append(" ) ");

                    executeQueryOnLevels(deleteQuery.toString());
                }

                // Insert batches of INSERT_ELEM_DIM rows: 450 levels give 22, and 22 * 20 = 440 <
                // 450 raises it to 23, the last holding 10 rows.
                int insertParts = levels.length / DB.INSERT_ELEM_DIM;
                if (insertParts * DB.INSERT_ELEM_DIM < levels.length) {
                    insertParts++;
                }

                for (int k = 0; k < insertParts; k++) {

                    StringBuffer query = new StringBuffer();

                    // The column order here differs from bigInsertLevelInfo (LASTCHANGE,
                    // HIGHSCORE, PLAYED); the SELECT values below follow this same order and must
                    // change with it.
                    query.append(" INSERT INTO " + DB.TABLE_NAME_LEVEL + " ( ");
                    query.append(TABLE_LEVEL_ID_GLOBAL + " , ");
                    query.append(TABLE_LEVEL_ID_UNIQUE + " , ");
                    query.append(TABLE_LEVEL_AUTHOR + " , ");
                    query.append(TABLE_LEVEL_AVG_RATING + " , ");
                    query.append(TABLE_LEVEL_NUM_RATERS + " , ");
                    query.append(TABLE_LEVEL_YOUR_RATING + " , ");
                    query.append(TABLE_LEVEL_YOUR_RATING_LAST_UPLOAD + " , ");
                    query.append(TABLE_LEVEL_YOURSCORE + " ,  ");
                    query.append(TABLE_LEVEL_TO_UPLOAD + " , ");
                    query.append(TABLE_LEVEL_VERSION + " , ");
                    query.append(TABLE_LEVEL_LASTCHANGE + " ,  ");
                    query.append(TABLE_LEVEL_HIGHSCORE + " ,  ");
                    query.append(TABLE_LEVEL_PLAYED + " , ");
                    query.append(TABLE_ALL_TIMESTAMP + " , ");
                    query.append(TABLE_ALL_HASHCODE + " ");
                    query.append(" )  ");

                    for (int i = 0; i < DB.INSERT_ELEM_DIM; i++) {

                        int index = i + (k * DB.INSERT_ELEM_DIM);

                        if (index >= levels.length) {
                            break;
                        }

                        if (i != 0) {
                            query.append(" UNION ALL ");
                        }

                        // Local state (your rating, its last upload, TO_UPLOAD, played) is taken
                        // from LevelManager.getLevelInfo by id_global, while the rest comes from
                        // the download.
                        LevelInfo levelTemp = LevelManager.getLevelInfo(levels[index].id_global);

                        // Converts the rating total into a 0-100 value: totRating 42 over 10
                        // voters gives 4.2 * 20 = 84. With 0 voters the float division gives NaN
                        // for 0/0, which casts to 0, or Infinity, which casts to
                        // Integer.MAX_VALUE.
                        int avgRating = (int) ((float) levels[index].totRating / levels[index].totVoters * 20.0f);
                        
                        query.append(" SELECT ");
                        query.append(levels[index].id_global + " , ");
                        query.append(levels[index].id_unique + " , ");
                        query.append(" '" + escapeSql(levels[index].author) + "' , ");
                        query.append(avgRating + " , ");
                        query.append(levels[index].totVoters + " , ");
                        query.append(levelTemp.getYourRating() + " , ");
                        query.append(levelTemp.yourRatingLastUploaded + " , ");
                        query.append(levels[index].yourscore + " , ");
                        query.append(levelTemp.toUpload + " , ");
                        query.append(levels[index].version + " , ");
                        query.append(levels[index].lastChange + " , ");
                        query.append(levels[index].highscore + " , ");
                        query.append(levelTemp.played + " , ");
                        
                        long timestamp = System.currentTimeMillis();
                        // Hashes with the variant that mirrors which source each written value
                        // came from, using the same avgRating and timestamp written into this row.
                        String hashcode = getHash(levelTemp, levels[index], timestamp, avgRating);
                        
                        query.append(timestamp + " , ");
                        query.append(" '" + hashcode + "'  ");
                    }

                    // Runs inside the transaction begun above, so a failure in any batch rolls
                    // back the deletes too.
                    executeQueryOnLevels(query.toString());
                }

                mDbLevels.setTransactionSuccessful();

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {

                mDbLevels.endTransaction();
            }
        }
    }

    public void bigInsertLevelAlreadyInDB(LevelInfo[] levels) {

        // Same delete-then-reinsert flow as the LevelToDownload overload, but every value,
        // including the local ones, comes from the given LevelInfo objects.
        if (levels != null && levels.length > 0) {

            mDbLevels.beginTransaction();

            try {

                int deleteParts = levels.length / DB.DELETE_ELEM_DIM;
                if (deleteParts * DB.DELETE_ELEM_DIM < levels.length) {
                    deleteParts++;
                }

                for (int k = 0; k < deleteParts; k++) {

                    StringBuffer deleteQuery = new StringBuffer();
                    deleteQuery.append(" DELETE FROM " + DB.TABLE_NAME_LEVEL);
                    deleteQuery.append(" WHERE " + DB.TABLE_LEVEL_ID_UNIQUE + " IN ( ");

                    for (int i = 0; i < DB.DELETE_ELEM_DIM; i++) {

                        int index = i + (k * DB.DELETE_ELEM_DIM);

                        if (index >= levels.length) {
                            break;
                        }

                        if (i != 0) {
                            deleteQuery.append(" , ");
                        }

                        deleteQuery.append(levels[index].id_unique + " ");

                    }
                    deleteQuery.append(" ) ");

                    executeQueryOnLevels(deleteQuery.toString());
                }

                int insertParts = levels.length / DB.INSERT_ELEM_DIM;
                if (insertParts * DB.INSERT_ELEM_DIM < levels.length) {
                    insertParts++;
                }

                for (int k = 0; k < insertParts; k++) {

                    StringBuffer query = new StringBuffer();

                    query.append(" INSERT INTO " + DB.TABLE_NAME_LEVEL + " ( ");
                    query.append(TABLE_LEVEL_ID_GLOBAL + " , ");
                    query.append(TABLE_LEVEL_ID_UNIQUE + " , ");
                    query.append(TABLE_LEVEL_AUTHOR + " , ");
                    query.append(TABLE_LEVEL_AVG_RATING + " , ");
                    query.append(TABLE_LEVEL_NUM_RATERS + " , ");
                    query.append(TABLE_LEVEL_YOUR_RATING + " , ");
                    query.append(TABLE_LEVEL_YOUR_RATING_LAST_UPLOAD + " , ");
                    query.append(TABLE_LEVEL_YOURSCORE + " ,  ");
                    query.append(TABLE_LEVEL_TO_UPLOAD + " , ");
                    query.append(TABLE_LEVEL_VERSION + " , ");
                    query.append(TABLE_LEVEL_LASTCHANGE + " ,  ");
                    query.append(TABLE_LEVEL_HIGHSCORE + " ,  ");
                    query.append(TABLE_LEVEL_PLAYED + " , ");
                    query.append(TABLE_ALL_TIMESTAMP + " , ");
                    query.append(TABLE_ALL_HASHCODE + " ");
                    query.append(" )  ");

                    for (int i = 0; i < DB.INSERT_ELEM_DIM; i++) {

                        int index = i + (k * DB.INSERT_ELEM_DIM);

                        if (index >= levels.length) {
                            break;
                        }

                        if (i != 0) {
                            query.append(" UNION ALL ");
                        }

                        query.append(" SELECT ");
                        query.append(levels[index].id_global + " , ");
                        query.append(levels[index].id_unique + " , ");
                        query.append(" '" + escapeSql(levels[index].author) + "' , ");
                        query.append(levels[index].avgRating + " , ");
                        query.append(levels[index].totNumRaters + " , ");
                        query.append(levels[index].yourRating + " , ");
                        query.append(levels[index].yourRatingLastUploaded + " , ");
                        query.append(levels[index].yourscore + " , ");
                        query.append(levels[index].toUpload + " , ");
                        query.append(levels[index].version + " , ");
                        query.append(levels[index].lastChange + " , ");
                        query.append(levels[index].highscore + " , ");
                        query.append(levels[index].played + " , ");
                        
                        long timestamp = System.currentTimeMillis();
                        // Uses getHash(LevelInfo, long) because every value comes from the same
                        // object.
                        String hashcode = getHash(levels[index], timestamp);
                        
                        query.append(timestamp + " , ");
                        query.append(" '" + hashcode + "'  ");
                    }

                    executeQueryOnLevels(query.toString());
                }

                mDbLevels.setTransactionSuccessful();

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {

                mDbLevels.endTransaction();
            }
        }
    }

    private void bigInsertLevelRecords(LevelInfo[] levels, String[] records) {

        // Collects the record parts of all given levels into a single INSERT ... UNION ALL
        // statement; it opens no transaction and runs inside its caller's.
        StringBuffer query = new StringBuffer();
        query.append(" INSERT INTO " + DB.TABLE_NAME_LEVEL_RECORDS + " ( ");
        query.append(TABLE_LEVEL_RECORDS_ID_UNIQUE + " , ");
        query.append(TABLE_LEVEL_RECORDS_ID_GLOBAL + " , ");
        query.append(TABLE_LEVEL_RECORDS_NUMPROG + " , ");
        query.append(TABLE_LEVEL_RECORDS_RECORDS + " , ");

        query.append(TABLE_ALL_TIMESTAMP + " , ");
        query.append(TABLE_ALL_HASHCODE + " ");
        query.append(" )  ");

        // z counts the SELECTs added so far; it decides where UNION ALL goes and whether anything
        // is executed at all.
        int z = 0;

        for (int i = 0; i < levels.length; i++) {

            // records is parallel to levels; each entry is cut into parts of at most
            // RECORDS_MAX_LENGTH_PER_PART characters by Utils.cutString, and a null result adds no
            // rows.
            String[] parts = Utils.cutString(records[i], RECORDS_MAX_LENGTH_PER_PART);

            if (parts != null) {

                for (int j = 0; j < parts.length; j++) {

                    if (z != 0) {
                        query.append(" UNION ALL ");
                    }

                    query.append(" SELECT ");
                    query.append(levels[i].id_unique + " , ");
                    query.append(levels[i].id_global + " , ");
                    // NUMPROG restarts at 0 for each level, so parts of different levels never
                    // clash on (ID_UNIQUE, NUMPROG).
                    query.append(j + " , ");
                    // The part is quoted through escapeSql, so a single quote in the level text
                    // does not break the statement.
                    query.append(" '" + escapeSql(parts[j]) + "' , ");
                    
                    long timestamp = System.currentTimeMillis();
                    String hashcode = getHash(levels[i], j, parts[j], timestamp);
                    
                    query.append(timestamp + " , ");
                    query.append(" '" + hashcode + "' ");

                    z++;

                }
            }
        }

        if (z > 0) {
            executeQueryOnLevels(query.toString());
        }

    }

    private void bigInsertLevelHighscores(LevelInfo[] levels) {

        StringBuffer query = new StringBuffer();
        query.append(" INSERT INTO " + DB.TABLE_NAME_HIGHSCORE + " ( ");
        query.append(TABLE_HIGHSCORE_ID_UNIQUE + " , ");
        query.append(TABLE_HIGHSCORE_SCORE + " , ");
        query.append(TABLE_HIGHSCORE_OS + " , ");
        query.append(TABLE_HIGHSCORE_USERNAME + " ) ");

        int z = 0;

        for (int i = 0; i < levels.length; i++) {

            // Levels without worldScores add no rows; score and os are written unquoted, the
            // username quoted through escapeSql.
            WorldHighScore[] w = levels[i].worldScores;

            if (w != null) {

                for (int j = 0; j < w.length; j++) {

                    if (z != 0) {
                        query.append(" UNION ALL ");
                    }

                    query.append(" SELECT ");
                    query.append(levels[i].id_unique + " , ");
                    query.append(w[j].score + " , ");
                    query.append(w[j].os + " , ");
                    query.append(" '" + escapeSql(w[j].username) + "' ");

                    z++;
                }
            }
        }

        if (z > 0) {
            executeQueryOnLevels(query.toString());
        }

    }

    public void executeQueryOnUserData(String query) {
        // Runs raw SQL on the user database; execSQL throws SQLException on a failing statement
        // instead of returning a code.
        mDb.execSQL(query);
    }

    public void executeQueryOnLevels(String query) {
        // Runs raw SQL on the levels database; the bulk methods call it inside their transactions.
        mDbLevels.execSQL(query);
    }

    /**
     * levels and records are indexed by ID_GLOBAL: addOnlyNewRecords deletes records by ID_GLOBAL
     * using these same indices. Indices from startIndex to startIndex + size - 1 are handled,
     * refreshing those that already exist and inserting the rest as new levels.
     */
    public void updateLevelVersion(LevelInfo[] levels, String[] records, int startIndex, int size) {

        long start = System.currentTimeMillis();

        // Timing output only appears when GameHandler.WITH_MEMORYINFO is set.
        if (GameHandler.WITH_MEMORYINFO) {
            Log.d("SPEED_AF", "TimeLoadData: " + (System.currentTimeMillis() - start));
        }

        int startIdGlobal = startIndex;
        int endIdGlobal = startIndex + size;

        // The known level count decides where existing levels stop and new ones begin.
        int length = LevelManager.getTotalLevelLength();

        start = System.currentTimeMillis();

        if (length > 0) {

            // we will add only records of the already present levels
            
            int endIndex = Math.min(length + 1, startIndex + size);
            
            String res = addOnlyNewRecords(levels, records, startIndex, endIndex);
            // A non-null result means the refresh failed and its transaction was rolled back; the
            // new-level insert is then skipped.
            if (res != null) {
                return;
            }
            
            startIdGlobal = endIndex;
        }

        // add unknown part
        
        ArrayList<LevelInfo> ll = new ArrayList<LevelInfo>();
        ArrayList<String> rr = new ArrayList<String>();

        // The lists are flushed when they grow past UPDATING_ELEM_DIM, i.e. at 101 entries, or at
        // the last index. Example: 250 new levels give bigInsertLevelInfo calls with 101, 101 and
        // 48 levels, each in its own transaction.
        for (int i = startIdGlobal; i < endIdGlobal; i++) {

            ll.add(levels[i]);
            rr.add(records[i]);

            if (ll.size() > UPDATING_ELEM_DIM || i == endIdGlobal - 1) {

                LevelInfo[] li = new LevelInfo[ll.size()];
                for (int j = 0; j < li.length; j++) {
                    li[j] = ll.get(j);
                }
                String[] rec = new String[rr.size()];
                for (int j = 0; j < rec.length; j++) {
                    rec[j] = rr.get(j);
                }

                bigInsertLevelInfo(li, rec);

                ll.clear();
                rr.clear();
            }

        }

        if (GameHandler.WITH_MEMORYINFO) {
            Log.d("SPEED_AF", "TotalDbDataEnd: " + (System.currentTimeMillis() - start));
        }
    }

    private String addOnlyNewRecords(LevelInfo[] levels, String[] records, int startIdGlobal, int endIdGlobal) {

        // null means success; on an exception the result becomes "ERROR " plus the message and the
        // whole transaction is rolled back.
        String result = null;

        if (levels != null && levels.length > 0) {

            mDbLevels.beginTransaction();

            try {

                // Only the NUM_VERSION column of each existing LEVEL row changes; the WHERE clause
                // needs both ids to match, so a row whose ID_UNIQUE differs is left as it is.
                for (int i = startIdGlobal; i < endIdGlobal; i++) {
                    StringBuffer updateVersionQuery = new StringBuffer();
                    updateVersionQuery.append(" UPDATE " + DB.TABLE_NAME_LEVEL + " ");
                    updateVersionQuery.append(" SET " + DB.TABLE_LEVEL_VERSION + " = " + levels[i].version);
                    updateVersionQuery.append(" WHERE " + DB.TABLE_LEVEL_ID_GLOBAL + " = " + levels[i].id_global);
                    updateVersionQuery.append(" AND " + DB.TABLE_LEVEL_ID_UNIQUE + " = " + levels[i].id_unique);

                    executeQueryOnLevels(updateVersionQuery.toString());
                }

                StringBuffer deleteQuery = new StringBuffer();
                deleteQuery.append(" DELETE FROM " + DB.TABLE_NAME_LEVEL_RECORDS + " ");
                // Deletes the records of every level in [startIdGlobal, endIdGlobal) before
                // reinserting, since the (ID_UNIQUE, NUMPROG) key would reject duplicate parts.
                deleteQuery.append(" WHERE " + DB.TABLE_LEVEL_RECORDS_ID_GLOBAL + " >= " + startIdGlobal);
                deleteQuery.append(" AND " + DB.TABLE_LEVEL_RECORDS_ID_GLOBAL + " < " + endIdGlobal);

                executeQueryOnLevels(deleteQuery.toString());

                ArrayList<LevelInfo> ll = new ArrayList<LevelInfo>();
                ArrayList<String> rr = new ArrayList<String>();

                for (int i = startIdGlobal; i < endIdGlobal; i++) {

                    ll.add(levels[i]);
                    rr.add(records[i]);

                    // Same flushing rule as updateLevelVersion: batches of 101 levels' records,
                    // plus a last smaller batch, all inside this one transaction.
                    if (ll.size() > UPDATING_ELEM_DIM || i == endIdGlobal - 1) {

                        LevelInfo[] li = new LevelInfo[ll.size()];
                        for (int j = 0; j < li.length; j++) {
                            li[j] = ll.get(j);
                        }
                        String[] rec = new String[rr.size()];
                        for (int j = 0; j < rec.length; j++) {
                            rec[j] = rr.get(j);
                        }

                        bigInsertLevelRecords(li, rec);

                        ll.clear();
                        rr.clear();
                    }

                }

                mDbLevels.setTransactionSuccessful();

            } catch (Exception ex) {
                ex.printStackTrace();
                result = "ERROR " + ex.getMessage();
            } finally {
                mDbLevels.endTransaction();
            }
        }

        return result;
    }

}
