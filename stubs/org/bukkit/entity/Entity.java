/* Stand-in (stubs/) for Bukkit's Entity: place, riding, velocity, fire and removal. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.util.Vector;
import org.spigotmc.event.entity.EntityDismountEvent;

public class Entity {

	private static int lastId;
	private final int id = ++lastId;
	private Location location;
	private Entity vehicle;
	private final List<Entity> passengers = new ArrayList<Entity>();
	private Vector velocity = new Vector(0, 0, 0);
	private int fireTicks;
	private float fallDistance;
	private boolean gravity = true, invulnerable, silent, dead;

	/** The type's name, as the host lists it. */
	public String getName() { return getClass().getSimpleName().replace("Craft", ""); }
	public String toString() { return getName() + "#" + id; }

	/** A passenger stands where its vehicle is. */
	public Location getLocation() { return vehicle != null ? vehicle.getLocation() : location.clone(); }
	public World getWorld() { return location.getWorld(); }

	public boolean teleport(Location to) {
		location = to.clone();
		return true;
	}

	public List<Entity> getPassengers() { return new ArrayList<Entity>(passengers); }
	public Entity getPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
	public Entity getVehicle() { return vehicle; }
	public boolean isInsideVehicle() { return vehicle != null; }

	/** A removed entity neither rides nor is ridden. */
	public boolean addPassenger(Entity passenger) {
		if (dead || passenger.dead) {
			return false;
		}
		passenger.vehicle = this;
		passengers.add(passenger);
		return true;
	}

	/** Gets off its vehicle where it stands, firing EntityDismountEvent. */
	public boolean leaveVehicle() {
		if (vehicle == null) {
			return false;
		}
		Entity from = vehicle;
		location = getLocation();
		from.passengers.remove(this);
		vehicle = null;
		Bukkit.getPluginManager().callEvent(new EntityDismountEvent(this, from));
		return true;
	}

	public void remove() {
		if (!dead) {
			dead = true;
			for (Entity passenger : getPassengers()) {
				passenger.leaveVehicle();
			}
			leaveVehicle();
			Server.log("removed " + this);
		}
	}

	public boolean isDead() { return dead; }

	/**
	 * Compares positions only, unlike Bukkit, which grows the entity's bounding box by these
	 * distances and tests other boxes against it.
	 */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<Entity>();
		Location here = getLocation();
		for (Entity entity : getWorld().getEntities()) {
			Location there = entity.getLocation();
			if (entity != this && Math.abs(there.getX() - here.getX()) <= x && Math.abs(there.getY() - here.getY()) <= y
					&& Math.abs(there.getZ() - here.getZ()) <= z) {
				near.add(entity);
			}
		}
		return near;
	}

	/** One server tick: fire burns down, and a free entity moves by its velocity, which is then spent. */
	public void tick() {
		if (fireTicks > 0) {
			fireTicks--;
		}
		// Velocity is spent in one tick and gravity never pulls the entity down, unlike Minecraft,
		// where velocity decays over ticks and gravity makes entities fall.
		if (vehicle == null) {
			location.add(velocity);
		}
		velocity = new Vector(0, 0, 0);
	}

	public Vector getVelocity() { return velocity; }
	public void setVelocity(Vector velocity) { this.velocity = velocity; }
	public int getFireTicks() { return fireTicks; }
	public void setFireTicks(int ticks) { fireTicks = ticks; }
	public boolean hasGravity() { return gravity; }
	public void setGravity(boolean gravity) { this.gravity = gravity; }
	/**
	 * Stored only; damage still applies to an invulnerable entity in this stub, unlike Bukkit.
	 */
	public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
	public void setFallDistance(float distance) { fallDistance = distance; }
	public boolean isSilent() { return silent; }
	public void setSilent(boolean silent) { this.silent = silent; }
}
