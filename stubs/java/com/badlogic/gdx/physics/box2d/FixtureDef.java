/*
 * Stands in for libGDX's Box2D binding (com.badlogic.gdx.physics.box2d.FixtureDef, in the modified
 * build this game was written for). Only the members the game uses; Body.createFixture hands them
 * to JBox2D.
 */
package com.badlogic.gdx.physics.box2d;

public class FixtureDef {

	public Shape shape;

	public float friction = 0.2f;

	public float restitution = 0;

	public float density = 0;

}
