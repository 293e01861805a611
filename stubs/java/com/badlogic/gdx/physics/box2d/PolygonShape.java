/*
 * Stands in for libGDX's Box2D binding (com.badlogic.gdx.physics.box2d.PolygonShape, in the
 * modified build this game was written for), backed by JBox2D's PolygonShape.
 */
package com.badlogic.gdx.physics.box2d;

import org.jbox2d.common.Vec2;

import com.badlogic.gdx.math.Vector2;

public class PolygonShape extends Shape {

	public PolygonShape() {
		super(new org.jbox2d.collision.shapes.PolygonShape());
	}

	/** A box centred on the body origin, from its half extents in physics units. */
	public void setAsBox(float hx, float hy) {
		((org.jbox2d.collision.shapes.PolygonShape) shape).setAsBox(hx, hy);
	}

	/** A convex polygon from its vertices, counter-clockwise, in physics units. */
	public void set(Vector2[] vertices) {
		Vec2[] v = new Vec2[vertices.length];
		for (int i = 0; i < vertices.length; i++)
			v[i] = new Vec2(vertices[i].x, vertices[i].y);
		((org.jbox2d.collision.shapes.PolygonShape) shape).set(v, v.length);
	}

}
