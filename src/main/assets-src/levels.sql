-- The bundled levels database, src/main/assets/0.db (Utils.CopyDatabase joins assets 0.db, 1.db, ...
-- into the folder that Utils names, as af_data_levels). Build it from this file, in the project root:
--   rm -f src/main/assets/0.db && sqlite3 src/main/assets/0.db < src/main/assets-src/levels.sql
--
-- Tables and columns are the ones database/DB.java reads from the levels database. A level's
-- records follow level/record/RecordLevel: records joined by '!', fields by ';', the first field
-- the type code. Coordinates are editor pixels with y growing upwards (GameWorld: a body's y is
-- centerY / 100 under a gravity of -10): the ground's top is at y = 40.
--   010;id;author;name;highscore;rating;lastUpdate;reviewed   header (ignored when building)
--   020;fiondaId;x;y;type                                     slingshot, type 0 = wood, shoots right
--   040;fiondaId;bulletType;shape                             bullets of that slingshot, in firing order
--   021;x;y;w;h;shape;angle                                   static ground, shape 2 = rectangle
--   022;x;y;w;h;shape;angle;type                              target, 10 normal, 13 medium, 11 heavy; shape 1 = circle
--   023;x;y;w;h;shape;angle;type                              wall, 6 ice, 7 wood, 8 stone, 12 TNT
--   080;theme                                                 background
-- LEVEL.HIGHSCORE is the level's max score, RecordLevel.getMaxScoreLevel of its records: targets +
-- walls + bullets - the first bullet (bullet points: normal 2000, speed 6000, manual bomb 5000,
-- contact bomb 5000, granade 10000; wall points: (BONUS_DESTRUCTION_OBJECT_X + 1000 ice, 1200 wood,
-- 1500 stone, 700 TNT) x 2, 3, 4, 2; with Constants' bonuses 500, 500, 500, 1000 a wall scores ice 3000,
-- wood 5100, stone 8000, TNT 3400).
-- ID_GLOBAL runs 1..N (the menus address levels by it); ID_UNIQUE keys the player's scores.

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE DB_INFO (VERSION integer);
INSERT INTO DB_INFO (VERSION) VALUES (1);

CREATE TABLE LEVEL (
	ID_GLOBAL integer not null,
	ID_UNIQUE integer not null,
	AUTHOR varchar(20),
	AVG_RATING integer,
	NUM_RATERS integer,
	YOUR_RATING integer,
	YOUR_RATING_LAST_UPLOAD integer,
	YOURSCORE integer,
	TO_UPLOAD integer default 0,
	NUM_VERSION integer,
	LASTCHANGE bigint,
	PLAYED int default 0,
	HIGHSCORE int default 0,
	TIMESTAMP bigint default 0,
	HASHCODE varchar(50) default 'HASHCODE',
	PRIMARY KEY (ID_UNIQUE)
);

CREATE TABLE LEVEL_RECORDS (
	ID_GLOBAL integer not null,
	ID_UNIQUE integer not null,
	LEVEL_RECORDS varchar(10000),
	NUMPROG integer,
	TIMESTAMP bigint default 0,
	HASHCODE varchar(50) default 'HASHCODE',
	PRIMARY KEY (ID_UNIQUE, NUMPROG)
);

CREATE TABLE HIGHSCORE (
	ID_UNIQUE integer not null,
	USERNAME varchar(20),
	SCORE integer,
	OS integer
);

-- 1 "First shot": a target on a wood post. Max 22000 + 5100 + 3 x 2000 - 2000 = 31100.
INSERT INTO LEVEL (ID_GLOBAL, ID_UNIQUE, AUTHOR, AVG_RATING, NUM_RATERS, YOUR_RATING, YOUR_RATING_LAST_UPLOAD, YOURSCORE, TO_UPLOAD, NUM_VERSION, LASTCHANGE, PLAYED, HIGHSCORE)
	VALUES (1, 1001, 'LevelDesigner', 80, 0, 0, 0, 0, 0, 1, 1700000000, 0, 31100);
INSERT INTO LEVEL_RECORDS (ID_GLOBAL, ID_UNIQUE, LEVEL_RECORDS, NUMPROG) VALUES (1, 1001,
	'010;1;LevelDesigner;First shot;31100;80;1700000000;1'
	|| '!020;0;200;140;0!040;0;0;1!040;0;0;1!040;0;0;1'
	|| '!021;800;20;1600;40;2;0'
	|| '!023;900;100;40;120;2;0;7'
	|| '!022;900;190;60;60;1;0;10'
	|| '!080;1', 0);

-- 2 "Ice bridge": a medium target on an ice plank over two wood posts, a normal one behind them.
-- Max 36000 + 22000 + 2 x 5100 + 3000 + 2000 + 6000 + 2000 - 2000 = 79200.
INSERT INTO LEVEL (ID_GLOBAL, ID_UNIQUE, AUTHOR, AVG_RATING, NUM_RATERS, YOUR_RATING, YOUR_RATING_LAST_UPLOAD, YOURSCORE, TO_UPLOAD, NUM_VERSION, LASTCHANGE, PLAYED, HIGHSCORE)
	VALUES (2, 1002, 'LevelDesigner', 80, 0, 0, 0, 0, 0, 1, 1700000000, 0, 79200);
INSERT INTO LEVEL_RECORDS (ID_GLOBAL, ID_UNIQUE, LEVEL_RECORDS, NUMPROG) VALUES (2, 1002,
	'010;2;LevelDesigner;Ice bridge;79200;80;1700000000;1'
	|| '!020;0;200;140;0!040;0;0;1!040;0;1;1!040;0;0;1'
	|| '!021;800;20;1600;40;2;0'
	|| '!023;850;100;40;120;2;0;7!023;1050;100;40;120;2;0;7'
	|| '!023;950;175;260;30;2;0;6'
	|| '!022;950;220;60;60;1;0;13'
	|| '!022;1200;70;60;60;1;0;10'
	|| '!080;2', 0);

-- 3 "Stone and TNT": a heavy target on TNT over a stone block, a normal target on a wood post.
-- Max 54000 + 22000 + 8000 + 3400 + 5100 + 2000 + 5000 + 10000 - 2000 = 107500.
INSERT INTO LEVEL (ID_GLOBAL, ID_UNIQUE, AUTHOR, AVG_RATING, NUM_RATERS, YOUR_RATING, YOUR_RATING_LAST_UPLOAD, YOURSCORE, TO_UPLOAD, NUM_VERSION, LASTCHANGE, PLAYED, HIGHSCORE)
	VALUES (3, 1003, 'LevelDesigner', 80, 0, 0, 0, 0, 0, 1, 1700000000, 0, 107500);
INSERT INTO LEVEL_RECORDS (ID_GLOBAL, ID_UNIQUE, LEVEL_RECORDS, NUMPROG) VALUES (3, 1003,
	'010;3;LevelDesigner;Stone and TNT;107500;80;1700000000;1'
	|| '!020;0;200;140;0!040;0;0;1!040;0;5;1!040;0;7;1'
	|| '!021;800;20;1600;40;2;0'
	|| '!023;1000;90;100;100;2;0;8'
	|| '!023;1000;165;50;50;2;0;12'
	|| '!022;1000;220;60;60;1;0;11'
	|| '!023;1200;120;40;160;2;0;7'
	|| '!022;1200;230;60;60;1;0;10'
	|| '!080;3', 0);
