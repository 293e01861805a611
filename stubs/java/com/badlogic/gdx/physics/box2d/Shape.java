/*
 * Stands in for libGDX's Box2D binding (com.badlogic.gdx.physics.box2d.Shape, in the modified
 * build this game was written for). It holds a JBox2D shape, which a fixture copies when created.
 */
package com.badlogic.gdx.physics.box2d;

public abstract class Shape {

	org.jbox2d.collision.shapes.Shape shape;

	Shape(org.jbox2d.collision.shapes.Shape shape) {
		this.shape = shape;
	}

	/**
	 * Releases the shape. Fixtures made from it keep their own copy.
	 */
	public void dispose() {
		// Unlike libGDX, frees no native memory.
		shape = null;
	}

}
