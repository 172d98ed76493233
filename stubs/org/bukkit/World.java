/* Stand-in (stubs/) for Bukkit's World: holds the entities; sounds, particles and drops are printed. */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftFallingBlock;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class World {

	private final List<Entity> entities = new ArrayList<Entity>();

	/** The entities not yet removed. */
	public List<Entity> getEntities() {
		entities.removeIf(Entity::isDead);
		return new ArrayList<Entity>(entities);
	}

	public List<LivingEntity> getLivingEntities() {
		List<LivingEntity> living = new ArrayList<LivingEntity>();
		for (Entity entity : getEntities()) {
			if (entity instanceof LivingEntity) {
				living.add((LivingEntity) entity);
			}
		}
		return living;
	}

	/** Spawns the CraftBukkit class of the type where there is one, else the type itself. */
	public <T extends Entity> T spawn(Location location, Class<T> type) {
		try {
			Class<?> spawned = type;
			try {
				spawned = Class.forName("org.bukkit.craftbukkit.v1_12_R1.entity.Craft" + type.getSimpleName());
			} catch (ClassNotFoundException none) {
			}
			return add(type.cast(spawned.getDeclaredConstructor().newInstance()), location);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public FallingBlock spawnFallingBlock(Location location, Material material, byte data) {
		return add(new CraftFallingBlock(material, data), location);
	}

	private <T extends Entity> T add(T entity, Location location) {
		entity.teleport(location);
		entities.add(entity);
		Server.log("spawned " + entity + " at " + location);
		return entity;
	}

	/**
	 * Only prints a line, unlike Bukkit, which plays the sound to players near the location.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		Server.log("sound " + sound + " at " + location);
	}

	public void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ) {
		Server.log(count + " " + particle + " particles at " + new Location(this, x, y, z));
	}

	public void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double speed) {
		spawnParticle(particle, x, y, z, count, offsetX, offsetY, offsetZ);
	}

	/**
	 * Prints a line but spawns no item entity and returns nothing, unlike Bukkit, where this
	 * returns the dropped Item.
	 */
	public void dropItemNaturally(Location location, ItemStack item) {
		Server.log("dropped " + item + " at " + location);
	}
}
