/*
 * Holds one shared instance of each explosion type in static fields, which stay null until
 * initialize builds them. Each wood one loads 150 images through TextureManager, and calling
 * initialize again replaces every instance.
 */
package amep.games.af_final.world.explosion;

public class Explosions {

	public static ExplIceBig iceBig;
	public static ExplIceMedium iceMedium;
	public static ExplIceSmall iceSmall;

	public static ExplWoodBig woodBig;
	public static ExplWoodMedium woodMedium;
	public static ExplWoodSmall woodSmall;

	public static ExplStoneBig stoneBig;

	public Explosions() {
		super();
	}

	public static void initialize() {

		iceBig = new ExplIceBig();
		iceMedium = new ExplIceMedium();
		iceSmall = new ExplIceSmall();

		woodBig = new ExplWoodBig();
		woodMedium = new ExplWoodMedium();
		woodSmall = new ExplWoodSmall();

		stoneBig = new ExplStoneBig();
	}
}
