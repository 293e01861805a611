package amep.games.af_final;

/**
 * Game-wide constants: render priorities, physics tables, scores, limits and the identifiers of
 * the atlas images (each one a FixImage identifier of TextureManager.initialize).
 */
public class Constants {

	/* Render priorities, 0 to 30 (RenderScheduler keeps one queue each); lower is drawn first */
	public static final int PRIORITY_FIONDA_BACK_LEFT = 1;
	/**
	 * Left and right share each layer as consecutive priorities, left first, so the two slingshots
	 * never interleave.
	 */
	public static final int PRIORITY_FIONDA_BACK_RIGHT = 2;
	public static final int PRIORITY_FIONDALINE_BACK_LEFT = 3;
	public static final int PRIORITY_FIONDALINE_BACK_RIGHT = 4;
	public static final int PRIORITY_TRAJECTORY_LEFT = 5;
	public static final int PRIORITY_TRAJECTORY_RIGHT = 6;
	/**
	 * Walls, targets and grounds are drawn under every bullet, so a bullet resting on a wall is
	 * always visible.
	 */
	public static final int PRIORITY_WALLS_TARGETS_GROUNDS = 7;
	public static final int PRIORITY_WORLD_OBJECT = 8;
	public static final int PRIORITY_BULLET_NOTSHOT_LEFT = 9;
	public static final int PRIORITY_BULLET_NOTSHOT_RIGHT = 10;
	/* a bullet pulled out of the pouch is drawn with the strings, under the front one */
	public static final int PRIORITY_FIONDALINE_BULLET_NOTSHOT_LEFT = 11;
	public static final int PRIORITY_FIONDALINE_BULLET_NOTSHOT_RIGHT = 12;
	public static final int PRIORITY_FIONDALINE_FORE_LEFT = 13;
	public static final int PRIORITY_FIONDALINE_FORE_RIGHT = 14;
	public static final int PRIORITY_FIONDA_FORE_LEFT = 15;
	public static final int PRIORITY_FIONDA_FORE_RIGHT = 16;
	public static final int PRIORITY_FIONDA_MANICI_LEFT = 17;
	public static final int PRIORITY_FIONDA_MANICI_RIGHT = 18;
	public static final int PRIORITY_FIONDALINE_FORE_FORE_LEFT = 19;
	public static final int PRIORITY_FIONDALINE_FORE_FORE_RIGHT = 20;
	public static final int PRIORITY_BULLET_SHOOTED_LEFT = 21;
	public static final int PRIORITY_BULLET_SHOOTED_RIGHT = 22;
	public static final int PRIORITY_EXPLOSION_PARTS = 23;
	public static final int PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT = 24;
	/**
	 * The HUD has the highest priority, so it is drawn over everything. Priority 30 is the last of
	 * the 31 entries in MAX_NUM_RENDER_OBJ_PER_PRIORITY, so a new priority above 30 needs another
	 * entry there. None of these constants uses 0 or 25 to 29.
	 */
	public static final int PRIORITY_HUD = 30;

	/**
	 * Starting size of each priority queue (it grows by this much when full), indexed by priority.
	 */
	public static final int[] MAX_NUM_RENDER_OBJ_PER_PRIORITY = {
		10, 20, 20, 20, 20, 100, 100, 300, 100, 20,
		20, 20, 20, 20, 20, 20, 20, 20, 20, 20,
		20, 50, 50, 300, 100, 10, 10, 10, 10, 10,
		20
	};

	/*
	 * Density and damage tables, indexed by densityDamageIndex: 0 ground, 1 ice, 2 wood, 3 stone,
	 * 4 TNT, 5 normal target, 6 medium target, 7 heavy target, 8 normal bullet, 9 speed bullet
	 * after its boost, 10 contact bomb, 11 manual bomb, 12 arrow, 13 enlarge, 14 multiplying
	 * children.
	 */
	private static final int NUM_DENSITY_DAMAGE_INDEXES = 15;

	/**
	 * DENSITIES[i][j] is the weight of object i against object j, times its mass: in a hit each
	 * object takes the share of the damage weighted by the other's weight.
	 */
	public static final float[][] DENSITIES = new float[NUM_DENSITY_DAMAGE_INDEXES][NUM_DENSITY_DAMAGE_INDEXES];

	/**
	 * MULT_DAMAGE[i][j] multiplies the impact speed (m/s) into the damage object i does to object
	 * j: how hard i hits times how fragile j is. For example a normal bullet hitting wood at 10 m/s
	 * with half of the impact gives 5 * 100 = 500, past the 300 a wood wall ignores.
	 */
	public static final float[][] MULT_DAMAGE = new float[NUM_DENSITY_DAMAGE_INDEXES][NUM_DENSITY_DAMAGE_INDEXES];

	/* Hardness of each index when it hits */
	private static final float[] HIT = {
		50, 30, 40, 60, 40, 20, 25, 30, 100, 160, 100, 100, 120, 110, 80
	};
	/* Fragility of each index when it is hit; bullets only need it for the impact effect */
	private static final float[] FRAGILITY = {
		1, 1.2f, 1, 0.7f, 1, 1.3f, 1.2f, 1.1f, 0.1f, 0.1f, 0.1f, 0.1f, 0.1f, 0.1f, 0.1f
	};
	/* The arrow pierces wood and targets and glances off stone */
	private static final int ARROW = 12;

	static {
		// HIT and FRAGILITY must each hold NUM_DENSITY_DAMAGE_INDEXES entries. A shorter table
		// makes this static block throw, and Constants then fails to load.
		for (int i = 0; i < NUM_DENSITY_DAMAGE_INDEXES; i++) {
			for (int j = 0; j < NUM_DENSITY_DAMAGE_INDEXES; j++) {
				// Every pair weighs 1, so the damage split between the two objects in a hit
				// depends on their masses alone.
				DENSITIES[i][j] = 1;
				// For a normal bullet (8) hitting wood (2) this is 100 * 1 = 100, and hitting
				// stone (3) it is 100 * 0.7 = 70.
				MULT_DAMAGE[i][j] = HIT[i] * FRAGILITY[j];
			}
		}
		// The arrow corrections must come after the base fill, because the loop above would
		// overwrite them. Arrow on wood: 120 * 1 * 1.3 = 156.
		MULT_DAMAGE[ARROW][2] *= 1.3f;
		// Arrow on stone: 120 * 0.7 * 0.6 = 50.4, less than the 70 of a normal bullet.
		MULT_DAMAGE[ARROW][3] *= 0.6f;
		// This covers indexes 5, 6 and 7, the three target weights. For a normal target: 120 * 1.3
		// * 1.3 = 202.8.
		for (int j = 5; j <= 7; j++) {
			MULT_DAMAGE[ARROW][j] *= 1.3f;
		}
	}

	/* Added to the damage that destroys a wall (also the score bonus of its record) */
	public static final float BONUS_DESTRUCTION_OBJECT_ICE = 500;
	public static final float BONUS_DESTRUCTION_OBJECT_WOOD = 500;
	public static final float BONUS_DESTRUCTION_OBJECT_STONE = 500;
	/**
	 * TNT gives twice the bonus of any wall material.
	 */
	public static final float BONUS_DESTRUCTION_OBJECT_TNT = 1000;

	/* Weight factors (times the body mass) */
	public static final float WEIGHT_WALL_ICE = 0.8f;
	/**
	 * Wood and the normal target are the unit weight. Ice is lighter than both, and stone and the
	 * heavy target are 1.5 times as heavy.
	 */
	public static final float WEIGHT_WALL_WOOD = 1.0f;
	public static final float WEIGHT_WALL_STONE = 1.5f;
	public static final float WEIGHT_WALL_TNT = 1.0f;
	public static final float WEIGHT_TARGET_NORMAL = 1.0f;
	public static final float WEIGHT_TARGET_MEDIUM = 1.2f;
	public static final float WEIGHT_TARGET_HEAVY = 1.5f;
	public static final float WEIGHT_BULLET_NORMAL = 1.0f;

	/**
	 * Explosion power: the push is power / distance^2, e.g. 120000 at 100 px gives 12 and walls
	 * take 60 times the push as damage. The TNT one is for a TNT 80 wide.
	 */
	public static final float EXPLOSION_POWER_BULLET_CONTACTBOMB = 120000;
	/**
	 * At 100 px the manual bomb pushes 150000 / 10000 = 15, which is 900 wall damage against 720
	 * for the contact bomb.
	 */
	public static final float EXPLOSION_POWER_BULLET_MANUALBOMB = 150000;
	/**
	 * At 100 px a TNT 80 wide pushes 20 (1200 wall damage). At 200 px it pushes 200000 / 40000 =
	 * 5.
	 */
	public static final float EXPLOSION_POWER_TNT_WIDTH_80 = 200000;

	/**
	 * Ground level in reference units; 120 above the bottom of the 480 high reference screen, so the
	 * default slingshot is 320 - 120 = 200 high.
	 */
	public static final float GROUND_LEVEL = 360;

	/* Editor limits */
	public static final int MAX_NUM_FIONDE = 4;
	/**
	 * These limits bound what one level may hold in the editor.
	 */
	public static final int MAX_NUM_PHYSIC_OBJECTS = 200;

	/* Characters a label may not contain */
	public static final String[] NON_VALID_CHARACTERS = {";", ",", ":", "'", "%", "$", "-", "|", "!", "&"};

	/* Help text of each bullet, in bullet type order */
	public static final int[] BULLET_DESCRIPTIONS = {
		R.string.Bullets_Description_Normal,
		R.string.Bullets_Description_Speed,
		R.string.Bullets_Description_ManualBomb,
		R.string.Bullets_Description_Multiplying,
		R.string.Bullets_Description_Enlarge,
		R.string.Bullets_Description_ContactBomb,
		R.string.Bullets_Description_Arrow,
		R.string.Bullets_Description_Granade,
		R.string.Bullets_Description_Mult_Speed,
		R.string.Bullets_Description_Mult_Manual_Bomb,
		R.string.Bullets_Description_Mult_Arrow,
		R.string.Bullets_Description_GranadeManualBomb,
		R.string.Bullets_Description_GranadeArrow
	};

	/* Backgrounds of the level group buttons, used in turn */
	public static final int[] groupButtonsId = {
		R.drawable.my_button_group_02,
		R.drawable.my_button_group_03,
		R.drawable.my_button_group_05,
		R.drawable.my_button_group_07,
		R.drawable.my_button_group_09
	};

	/* Bullets, in bullet type order: look, angry, sleeping or smiling (fionda_bullets_left / _right) */
	public static final int normal_bullet_01_left = 3;
	/**
	 * Each bullet takes six consecutive ids: left, left angry, left sleep, then right, right
	 * angry, right sleep. The right set always starts 3 after the left one.
	 */
	public static final int normal_bullet_01_left_angry = 4;
	public static final int normal_bullet_01_left_sleep = 5;
	public static final int normal_bullet_01_right = 6;
	public static final int normal_bullet_01_right_angry = 7;
	public static final int normal_bullet_01_right_sleep = 8;
	/**
	 * The blocks of different bullets are not contiguous, so no fixed stride leads from one bullet
	 * type to the next.
	 */
	public static final int speed_bullet_01_left = 19;
	public static final int speed_bullet_01_left_angry = 20;
	public static final int speed_bullet_01_left_sleep = 21;
	public static final int speed_bullet_01_right = 22;
	public static final int speed_bullet_01_right_angry = 23;
	public static final int speed_bullet_01_right_sleep = 24;
	public static final int manual_bomb_bullet_01_left = 35;
	public static final int manual_bomb_bullet_01_left_angry = 36;
	public static final int manual_bomb_bullet_01_left_sleep = 37;
	public static final int manual_bomb_bullet_01_right = 38;
	public static final int manual_bomb_bullet_01_right_angry = 39;
	public static final int manual_bomb_bullet_01_right_sleep = 40;
	/**
	 * Multiplying bullets and their mixes use a smiling face where the others use a sleeping one.
	 */
	public static final int multiplying_bullet_01_left = 57;
	public static final int multiplying_bullet_01_left_angry = 58;
	public static final int multiplying_bullet_01_left_smiling = 59;
	public static final int multiplying_bullet_01_right = 60;
	public static final int multiplying_bullet_01_right_angry = 61;
	public static final int multiplying_bullet_01_right_smiling = 62;
	public static final int enlarge_bullet_01_left = 63;
	public static final int enlarge_bullet_01_left_angry = 64;
	public static final int enlarge_bullet_01_left_sleep = 65;
	public static final int enlarge_bullet_01_right = 66;
	public static final int enlarge_bullet_01_right_angry = 67;
	public static final int enlarge_bullet_01_right_sleep = 68;
	public static final int contact_bomb_bullet_01_left = 69;
	public static final int contact_bomb_bullet_01_left_angry = 70;
	public static final int contact_bomb_bullet_01_left_sleep = 71;
	public static final int contact_bomb_bullet_01_right = 72;
	public static final int contact_bomb_bullet_01_right_angry = 73;
	public static final int contact_bomb_bullet_01_right_sleep = 74;
	public static final int arrow_bullet_01_left = 91;
	public static final int arrow_bullet_01_left_angry = 92;
	public static final int arrow_bullet_01_left_sleep = 93;
	public static final int arrow_bullet_01_right = 94;
	public static final int arrow_bullet_01_right_angry = 95;
	public static final int arrow_bullet_01_right_sleep = 96;
	public static final int granade_bullet_01_left = 97;
	public static final int granade_bullet_01_left_angry = 98;
	public static final int granade_bullet_01_left_sleep = 99;
	public static final int granade_bullet_01_right = 100;
	public static final int granade_bullet_01_right_angry = 101;
	public static final int granade_bullet_01_right_sleep = 102;
	public static final int mult_speed_bullet_01_left = 103;
	public static final int mult_speed_bullet_01_left_angry = 104;
	public static final int mult_speed_bullet_01_left_smiling = 105;
	public static final int mult_speed_bullet_01_right = 106;
	public static final int mult_speed_bullet_01_right_angry = 107;
	public static final int mult_speed_bullet_01_right_smiling = 108;
	public static final int mult_manual_bullet_01_left = 109;
	public static final int mult_manual_bullet_01_left_angry = 110;
	public static final int mult_manual_bullet_01_left_smiling = 111;
	public static final int mult_manual_bullet_01_right = 112;
	public static final int mult_manual_bullet_01_right_angry = 113;
	public static final int mult_manual_bullet_01_right_smiling = 114;
	public static final int mult_arrow_bullet_01_left = 115;
	public static final int mult_arrow_bullet_01_left_angry = 116;
	public static final int mult_arrow_bullet_01_left_smiling = 117;
	public static final int mult_arrow_bullet_01_right = 118;
	public static final int mult_arrow_bullet_01_right_angry = 119;
	public static final int mult_arrow_bullet_01_right_smiling = 120;
	public static final int granade_manual_bullet_01_left = 121;
	public static final int granade_manual_bullet_01_left_angry = 122;
	public static final int granade_manual_bullet_01_left_sleep = 123;
	public static final int granade_manual_bullet_01_right = 124;
	public static final int granade_manual_bullet_01_right_angry = 125;
	public static final int granade_manual_bullet_01_right_sleep = 126;
	/**
	 * The last block has the last place in BULLET_DESCRIPTIONS as well. Both lists follow the
	 * bullet type order, so a new bullet needs an entry in each at the same position.
	 */
	public static final int granade_arrow_bullet_01_left = 142;
	public static final int granade_arrow_bullet_01_left_angry = 143;
	public static final int granade_arrow_bullet_01_left_sleep = 144;
	public static final int granade_arrow_bullet_01_right = 145;
	public static final int granade_arrow_bullet_01_right_angry = 146;
	public static final int granade_arrow_bullet_01_right_sleep = 147;

	/* Slingshot parts: normal, ice and stone forks, then handles, rest, trajectory dot, string and arrow */
	public static final int fionda_sopra_to_left = 45;
	/**
	 * Ice and stone forks follow the normal one in steps of 2, because each material's left and
	 * right ids sit next to each other.
	 */
	public static final int fionda_sopra_ice_to_left = 47;
	public static final int fionda_sopra_stone_to_left = 49;
	public static final int fionda_sotto_to_left = 51;
	public static final int fionda_sotto_ice_to_left = 53;
	public static final int fionda_sotto_stone_to_left = 55;
	public static final int fionda_manici_to_left = 43;
	public static final int poggino_to_left = 1;
	public static final int trajectory_left = 137;
	public static final int fionda_line_left = 41;
	public static final int arrow_left = 164;
	/**
	 * Each _to_right id is its _to_left id plus 1.
	 */
	public static final int fionda_sopra_to_right = 46;
	public static final int fionda_sopra_ice_to_right = 48;
	public static final int fionda_sopra_stone_to_right = 50;
	public static final int fionda_sotto_to_right = 52;
	public static final int fionda_sotto_ice_to_right = 54;
	public static final int fionda_sotto_stone_to_right = 56;
	public static final int fionda_manici_to_right = 44;
	public static final int poggino_to_right = 2;
	public static final int trajectory_right = 138;
	public static final int fionda_line_right = 42;
	public static final int arrow_right = 165;

	/* Walls: undamaged, little and medium damage (walls_targets) */
	public static final int ice_square_hor = 78;
	/**
	 * Each wall shape has three consecutive ids: undamaged, then +1 for little damage and +2 for
	 * medium damage.
	 */
	public static final int ice_square_hor_little_damage = 79;
	public static final int ice_square_hor_medium_damage = 80;
	public static final int ice_square_vert = 88;
	public static final int ice_square_vert_little_damage = 89;
	public static final int ice_square_vert_medium_damage = 90;
	public static final int ice_circle = 82;
	public static final int ice_circle_little_damage = 83;
	public static final int ice_circle_medium_damage = 84;
	public static final int ice_triangle = 85;
	public static final int ice_triangle_little_damage = 86;
	public static final int ice_triangle_medium_damage = 87;
	public static final int wood_square_hor = 148;
	public static final int wood_square_hor_little_damage = 149;
	public static final int wood_square_hor_medium_damage = 150;
	public static final int wood_square_vert = 157;
	public static final int wood_square_vert_little_damage = 158;
	public static final int wood_square_vert_medium_damage = 159;
	public static final int wood_circle = 151;
	public static final int wood_circle_little_damage = 152;
	public static final int wood_circle_medium_damage = 153;
	public static final int wood_triangle = 154;
	public static final int wood_triangle_little_damage = 155;
	public static final int wood_triangle_medium_damage = 156;
	public static final int stone_square_hor = 166;
	public static final int stone_square_hor_little_damage = 167;
	public static final int stone_square_hor_medium_damage = 168;
	public static final int stone_square_vert = 176;
	public static final int stone_square_vert_little_damage = 177;
	public static final int stone_square_vert_medium_damage = 178;
	public static final int stone_circle = 170;
	public static final int stone_circle_little_damage = 171;
	public static final int stone_circle_medium_damage = 172;
	public static final int stone_triangle = 173;
	public static final int stone_triangle_little_damage = 174;
	public static final int stone_triangle_medium_damage = 175;

	/* Targets: green normal, red medium, black heavy; undamaged to most damaged */
	public static final int green_target_normal = 139;
	/**
	 * Each target colour has three consecutive ids, from undamaged to most damaged.
	 */
	public static final int green_target_medium = 140;
	public static final int green_target_heavy = 141;
	public static final int red_target_normal = 9;
	public static final int red_target_medium = 10;
	public static final int red_target_heavy = 11;
	public static final int black_target_normal = 75;
	public static final int black_target_medium = 76;
	public static final int black_target_heavy = 77;

	/* TNT and grounds */
	public static final int tnt = 161;
	public static final int terreno_static_01 = 160;
	public static final int terreno_circle_01 = 162;
	public static final int terreno_triangle_01 = 163;

	/* Explosions and clouds (expl_num_clouds) */
	public static final int boom_01 = 12;
	/**
	 * The four explosion frames are the consecutive ids 12 to 15.
	 */
	public static final int boom_02 = 13;
	public static final int boom_03 = 14;
	public static final int boom_04 = 15;
	public static final int cloud = 16;
	public static final int cloud_expl = 17;
	public static final int cloud_disappear = 18;
	public static final int ice_explosion = 81;
	public static final int wood_explosion = 169;

	/* Editor handles, disabled and enabled (object_modifier) */
	public static final int editor_height_disabled = 25;
	/**
	 * Each editor handle's enabled id is its disabled id plus 1.
	 */
	public static final int editor_height_enabled = 26;
	public static final int editor_width_disabled = 27;
	public static final int editor_width_enabled = 28;
	public static final int editor_widthheight_disabled = 29;
	public static final int editor_widthheight_enabled = 30;
	public static final int editor_rotate_disabled = 31;
	public static final int editor_rotate_enabled = 32;
	public static final int editor_info_disabled = 33;
	public static final int editor_info_enabled = 34;

	/* Background tiles; themes 4 and 5 have no atlas of their own and reuse themes 1 and 2 */
	public static final int background_001_1 = 179;
	public static final int background_001_2 = 180;
	public static final int background_002_1 = 181;
	public static final int background_002_2 = 182;
	public static final int background_003_1 = 183;
	public static final int background_003_2 = 184;
	/**
	 * These share ids with themes 1 and 2, so changing those tiles changes themes 4 and 5 too.
	 */
	public static final int background_004_1 = 179;
	public static final int background_004_2 = 180;
	public static final int background_005_1 = 181;
	public static final int background_005_2 = 182;
}
