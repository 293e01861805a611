/*
 * Stands in for libGDX's Box2D binding (com.badlogic.gdx.physics.box2d.World) as modified for this
 * game: getAllBodyData(), af_getContactList() and getContactList() as a java.util.List. The
 * simulation is JBox2D's.
 */
package com.badlogic.gdx.physics.box2d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyType;

import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.GameWorldObjectManager;

import com.badlogic.gdx.math.Vector2;

public class World {

	/** Values per slot in getAllBodyData. */
	private static final int SLOT = 7;

	private static long nextAddr = 1;

	private final org.jbox2d.dynamics.World world;

	/** The live bodies by addr. */
	private final Map<Long, Body> bodies = new HashMap<Long, Body>();

	/** One wrapper for each JBox2D contact object (JBox2D pools and reuses them). */
	private final Map<org.jbox2d.dynamics.contacts.Contact, Contact> contacts =
			new IdentityHashMap<org.jbox2d.dynamics.contacts.Contact, Contact>();

	private final List<Contact> contactList = new ArrayList<Contact>();

	private float[] bodyData = new float[0];

	private final org.jbox2d.collision.WorldManifold manifold = new org.jbox2d.collision.WorldManifold();
	private final Vec2 velA = new Vec2();
	private final Vec2 velB = new Vec2();

	/**
	 * @param gravity in physics units (m/s²)
	 * @param doSleep lets resting bodies fall asleep
	 */
	public World(Vector2 gravity, boolean doSleep) {
		world = new org.jbox2d.dynamics.World(new Vec2(gravity.x, gravity.y));
		world.setAllowSleep(doSleep);
		world.setContactListener(new ContactListener() {

			public void beginContact(org.jbox2d.dynamics.contacts.Contact c) {
				// A wrapper of a pooled contact may hold the impact of its former pair.
				wrapper(c).pendingImpact = 0;
			}

			public void endContact(org.jbox2d.dynamics.contacts.Contact c) {
			}

			public void preSolve(org.jbox2d.dynamics.contacts.Contact c, Manifold oldManifold) {
				// The velocities are still those of the approach: the solver has not run yet.
				Contact w = wrapper(c);
				float s = impact(c);
				if (s > w.pendingImpact)
					w.pendingImpact = s;
			}

			public void postSolve(org.jbox2d.dynamics.contacts.Contact c, ContactImpulse impulse) {
			}
		});
	}

	/**
	 * Drops only the wrappers and the listener; the JBox2D world keeps its bodies and could still
	 * step, whereas libGDX frees the native world here.
	 */
	public void dispose() {
		bodies.clear();
		contacts.clear();
		contactList.clear();
		world.setContactListener(null);
	}

	public Body createBody(BodyDef def) {
		org.jbox2d.dynamics.BodyDef bd = new org.jbox2d.dynamics.BodyDef();
		bd.type = toJBox2D(def.type);
		bd.position.set(def.position.x, def.position.y);
		bd.angle = def.angle;
		bd.angularDamping = def.angularDamping;
		bd.bullet = def.bullet;
		Body body = new Body(world.createBody(bd), nextAddr++, def.type);
		bodies.put(body.addr, body);
		return body;
	}

	public void destroyBody(Body body) {
		// a body of a disposed world (GameWorld makes a new world for each Game) went with it
		if (bodies.remove(body.addr) == null)
			return;
		world.destroyBody(body.body);
	}

	/**
	 * @param timeStep seconds of simulated time
	 */
	public void step(float timeStep, int velocityIterations, int positionIterations) {
		world.step(timeStep, velocityIterations, positionIterations);
	}

	/**
	 * The state of the bodies named by GameWorld.objm.addresses, 7 floats per slot in totalObjects
	 * order: position x, y (screen units), linear velocity x, y (physics units), angle (degrees),
	 * angular velocity, awake (1 or 0). A slot holding DEFAULT_ADDRESS, or the address of a body no
	 * longer in this world, is all zeros.
	 */
	public float[] getAllBodyData() {
		GameWorldObjectManager objm = GameWorld.objm;
		int n = objm.totalObjectCounter;
		if (bodyData.length < SLOT * n)
			bodyData = new float[SLOT * n];
		int k = 0;
		for (int i = 0; i < n; i++) {
			long addr = objm.addresses[i];
			Body b = addr == GameWorldObjectManager.DEFAULT_ADDRESS ? null : bodies.get(addr);
			if (b == null) {
				for (int j = 0; j < SLOT; j++)
					bodyData[k++] = 0;
				continue;
			}
			org.jbox2d.dynamics.Body jb = b.body;
			Vec2 p = jb.getPosition();
			Vec2 v = jb.getLinearVelocity();
			bodyData[k++] = p.x * GameWorld.PHYS_TO_SCREEN_ADJUST;
			bodyData[k++] = p.y * GameWorld.PHYS_TO_SCREEN_ADJUST;
			bodyData[k++] = v.x;
			bodyData[k++] = v.y;
			bodyData[k++] = (float) Math.toDegrees(jb.getAngle());
			bodyData[k++] = jb.getAngularVelocity();
			bodyData[k++] = jb.isAwake() ? 1 : 0;
		}
		return bodyData;
	}

	/**
	 * The world's current contacts, their fields filled now. Each impactStrength is handed out
	 * once: the next call reports only impacts taken after this one.
	 */
	public List<Contact> af_getContactList() {
		contactList.clear();
		for (org.jbox2d.dynamics.contacts.Contact c = world.getContactList(); c != null; c = c.getNext()) {
			Contact w = wrapper(c);
			fill(w);
			contactList.add(w);
		}
		return contactList;
	}

	/** The world's current contacts, as af_getContactList. */
	public List<Contact> getContactList() {
		return af_getContactList();
	}

	private Contact wrapper(org.jbox2d.dynamics.contacts.Contact c) {
		Contact w = contacts.get(c);
		if (w == null) {
			w = new Contact(c);
			contacts.put(c, w);
		}
		return w;
	}

	private void fill(Contact w) {
		org.jbox2d.dynamics.contacts.Contact c = w.contact;
		w.isTouching = c.isTouching();
		w.bA = (Body) c.getFixtureA().getBody().getUserData();
		w.bB = (Body) c.getFixtureB().getBody().getUserData();
		int count = c.getManifold().pointCount;
		c.getWorldManifold(manifold);
		setPoint(w.contactPointA, count > 0 ? manifold.points[0] : null);
		setPoint(w.contactPointB, count > 1 ? manifold.points[1] : null);
		w.impactStrength = w.pendingImpact;
		w.pendingImpact = 0;
	}

	private static void setPoint(Vector2 point, Vec2 p) {
		if (p == null)
			point.set(Contact.UNSET, Contact.UNSET);
		else
			point.set(p.x, p.y);
	}

	/**
	 * |vA(p) - vB(p)|x * |n.x| + |vA(p) - vB(p)|y * |n.y|, with p the first manifold point (the body
	 * velocities when there is none) and n the manifold normal, in physics units.
	 */
	private float impact(org.jbox2d.dynamics.contacts.Contact c) {
		org.jbox2d.dynamics.Body a = c.getFixtureA().getBody();
		org.jbox2d.dynamics.Body b = c.getFixtureB().getBody();
		c.getWorldManifold(manifold);
		if (c.getManifold().pointCount > 0) {
			a.getLinearVelocityFromWorldPointToOut(manifold.points[0], velA);
			b.getLinearVelocityFromWorldPointToOut(manifold.points[0], velB);
		} else {
			velA.set(a.getLinearVelocity());
			velB.set(b.getLinearVelocity());
		}
		return Math.abs(velA.x - velB.x) * Math.abs(manifold.normal.x)
				+ Math.abs(velA.y - velB.y) * Math.abs(manifold.normal.y);
	}

	static BodyType toJBox2D(BodyDef.BodyType type) {
		return type == BodyDef.BodyType.DynamicBody ? BodyType.DYNAMIC : BodyType.STATIC;
	}

}
