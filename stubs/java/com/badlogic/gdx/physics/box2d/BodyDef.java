/*
 * Stands in for libGDX's Box2D binding (com.badlogic.gdx.physics.box2d.BodyDef, in the modified
 * build this game was written for). Only the members the game uses; World.createBody hands them
 * to JBox2D.
 */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class BodyDef {

	public enum BodyType {
		StaticBody, DynamicBody
	}

	/**
	 * The type the body is created with. The game never sets it, so bodies start static and are
	 * given their type through Body.setType.
	 */
	public BodyType type = BodyType.StaticBody;

	/** Position in physics units. */
	public final Vector2 position = new Vector2();

	/** Angle in radians. */
	public float angle = 0;

	public float angularDamping = 0;

	/** Marks a fast-moving body, for continuous collision against other dynamic bodies. */
	public boolean bullet = false;

}
