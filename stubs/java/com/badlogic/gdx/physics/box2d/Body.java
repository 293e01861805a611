/*
 * Stands in for libGDX's Box2D binding (com.badlogic.gdx.physics.box2d.Body) as modified for this
 * game: the public cache fields (up*, isAwake, bodyType), the back link to the game's object, a
 * public addr and updateData(). The body itself is a JBox2D body, whose user data points back here.
 */
package com.badlogic.gdx.physics.box2d;

import java.util.ArrayList;
import java.util.List;

import org.jbox2d.common.Vec2;

import amep.games.af_final.world.GameWorld;
import amep.games.af_final.world.object.WorldObject;

import com.badlogic.gdx.math.Vector2;

public class Body {

	/** Identifies this body among the live bodies of its world (World.getAllBodyData). */
	public long addr;

	/**
	 * Cached state, refreshed by World.getAllBodyData (through the game's object manager) or by
	 * updateData(): position in screen units, linear velocity in physics units, angle in degrees.
	 */
	public final Vector2 upPosition = new Vector2();
	public final Vector2 upLinearVelocity = new Vector2();
	public float upDegreeAngle;
	public float upAngularVelocity;
	public boolean isAwake;

	/** The current type, kept in step by setType. */
	public BodyDef.BodyType bodyType;

	/** The game object this body belongs to, or null. */
	public WorldObject worldObject;

	final org.jbox2d.dynamics.Body body;
	private final List<Fixture> fixtures = new ArrayList<Fixture>();

	Body(org.jbox2d.dynamics.Body body, long addr, BodyDef.BodyType type) {
		this.body = body;
		this.addr = addr;
		this.bodyType = type;
		body.setUserData(this);
		updateData();
	}

	/**
	 * Refreshes the cached fields from the live body.
	 */
	public void updateData() {
		Vec2 p = body.getPosition();
		upPosition.x = p.x * GameWorld.PHYS_TO_SCREEN_ADJUST;
		upPosition.y = p.y * GameWorld.PHYS_TO_SCREEN_ADJUST;
		Vec2 v = body.getLinearVelocity();
		upLinearVelocity.x = v.x;
		upLinearVelocity.y = v.y;
		upDegreeAngle = (float) Math.toDegrees(body.getAngle());
		upAngularVelocity = body.getAngularVelocity();
		isAwake = body.isAwake();
	}

	public Fixture createFixture(FixtureDef def) {
		org.jbox2d.dynamics.FixtureDef fd = new org.jbox2d.dynamics.FixtureDef();
		fd.shape = def.shape.shape;
		fd.density = def.density;
		fd.friction = def.friction;
		fd.restitution = def.restitution;
		Fixture f = new Fixture(this, body.createFixture(fd));
		fixtures.add(f);
		return f;
	}

	public void destroyFixture(Fixture fixture) {
		body.destroyFixture(fixture.fixture);
		fixtures.remove(fixture);
	}

	/** The fixtures in creation order. */
	public List<Fixture> getFixtureList() {
		return fixtures;
	}

	public void setType(BodyDef.BodyType type) {
		body.setType(World.toJBox2D(type));
		bodyType = type;
	}

	/** position in physics units, angle in radians */
	public void setTransform(Vector2 position, float angle) {
		body.setTransform(new Vec2(position.x, position.y), angle);
	}

	public void setAwake(boolean flag) {
		body.setAwake(flag);
		isAwake = body.isAwake();
	}

	/**
	 * Applies a force, in newtons, at a world point in physics units, for the next step. Wakes the
	 * body.
	 */
	public void applyForce(Vector2 force, Vector2 point) {
		body.applyForce(new Vec2(force.x, force.y), new Vec2(point.x, point.y));
	}

	public float getMass() {
		return body.getMass();
	}

	/** A new vector holding the velocity in physics units. */
	public Vector2 getLinearVelocity() {
		// libGDX refills and returns one reused vector; this stub allocates a new one on each
		// call.
		Vec2 v = body.getLinearVelocity();
		return new Vector2(v.x, v.y);
	}

	/** A new vector holding the velocity at a world point, both in physics units. */
	public Vector2 getLinearVelocityFromWorldPoint(Vector2 worldPoint) {
		// Likewise allocated per call, unlike libGDX's reused vector.
		Vec2 v = body.getLinearVelocityFromWorldPoint(new Vec2(worldPoint.x, worldPoint.y));
		return new Vector2(v.x, v.y);
	}

	/** A new vector holding the position in physics units. */
	public Vector2 getPosition() {
		// libGDX returns a reused vector; this one is fresh, so holding it across calls is fine.
		Vec2 p = body.getPosition();
		return new Vector2(p.x, p.y);
	}

	public void setLinearVelocity(Vector2 v) {
		body.setLinearVelocity(new Vec2(v.x, v.y));
	}

	public void setAngularVelocity(float omega) {
		body.setAngularVelocity(omega);
	}

}
