/*
 * Stands in for libGDX's Box2D binding (com.badlogic.gdx.physics.box2d.Contact, in the modified
 * build this game was written for). It wraps a JBox2D contact; World fills the public fields each
 * time it hands out its contact list.
 */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class Contact {

	/** Marks a contact point as unset. */
	static final float UNSET = -1000;

	final org.jbox2d.dynamics.contacts.Contact contact;

	/** Box2D's touching flag: the two shapes overlap (the manifold has points). */
	public boolean isTouching;

	/** The bodies of fixture A and fixture B. */
	public Body bA;
	public Body bB;

	/** World manifold points 0 and 1 in physics units; x is -1000 for a point the manifold lacks. */
	public final Vector2 contactPointA = new Vector2(UNSET, UNSET);
	public final Vector2 contactPointB = new Vector2(UNSET, UNSET);

	/**
	 * The strongest impact taken since the list was last handed out: the relative velocity at the
	 * contact point projected on the normal with absolute components, sampled before the solver
	 * resolves the collision. 0 when nothing hit since then.
	 */
	public float impactStrength;

	/** Impact gathered by World's listener since the last fill. */
	float pendingImpact;

	Contact(org.jbox2d.dynamics.contacts.Contact contact) {
		this.contact = contact;
	}

	public Fixture getFixtureA() {
		return (Fixture) contact.getFixtureA().getUserData();
	}

	public Fixture getFixtureB() {
		return (Fixture) contact.getFixtureB().getUserData();
	}

	/**
	 * Fills only the normal, in a new object each call; libGDX reuses one and adds points.
	 */
	public WorldManifold GetWorldManifold() {
		org.jbox2d.collision.WorldManifold wm = new org.jbox2d.collision.WorldManifold();
		contact.getWorldManifold(wm);
		WorldManifold m = new WorldManifold();
		m.normal.set(wm.normal.x, wm.normal.y);
		return m;
	}

}
