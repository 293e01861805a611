/*
 * Stands in for libGDX's Box2D binding (com.badlogic.gdx.physics.box2d.Fixture, in the modified
 * build this game was written for). It wraps a JBox2D fixture, whose user data points back here.
 */
package com.badlogic.gdx.physics.box2d;

public class Fixture {

	final Body body;
	final org.jbox2d.dynamics.Fixture fixture;

	Fixture(Body body, org.jbox2d.dynamics.Fixture fixture) {
		this.body = body;
		this.fixture = fixture;
		fixture.setUserData(this);
	}

	public Body getBody() {
		return body;
	}

}
