/*
 * Stands in for libGDX's Box2D binding (com.badlogic.gdx.physics.box2d.WorldManifold, in the
 * modified build this game was written for): the normal of a JBox2D contact's world manifold.
 */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class WorldManifold {

	final Vector2 normal = new Vector2();

	/** The contact normal, pointing from body A to body B. */
	public Vector2 getNormal() {
		return normal;
	}

}
