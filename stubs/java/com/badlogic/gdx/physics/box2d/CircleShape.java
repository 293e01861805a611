/*
 * Stands in for libGDX's Box2D binding (com.badlogic.gdx.physics.box2d.CircleShape, in the modified
 * build this game was written for), backed by JBox2D's CircleShape.
 */
package com.badlogic.gdx.physics.box2d;

public class CircleShape extends Shape {

	public CircleShape() {
		super(new org.jbox2d.collision.shapes.CircleShape());
	}

	/** Radius in physics units, around the body origin. */
	public void setRadius(float radius) {
		shape.setRadius(radius);
	}

}
