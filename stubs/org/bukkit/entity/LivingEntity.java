/* Stand-in (stubs/) for Bukkit's LivingEntity: health, death, attributes and potion effects. */
package org.bukkit.entity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {

	private double health = 20;
	/** Attribute values by their NMS names, e.g. generic.maxHealth. */
	public final Map<String, Double> attributes = new HashMap<String, Double>();
	private final Set<PotionEffectType> effects = new HashSet<PotionEffectType>();
	private boolean canPickupItems = true, removeWhenFarAway, collidable = true, ai = true;
	protected Entity killer;

	public double attribute(String name, double base) {
		return attributes.containsKey(name) ? attributes.get(name) : base;
	}

	public double getHealth() { return health; }

	/** At 0 it dies. */
	public void setHealth(double health) {
		this.health = health;
		if (health <= 0 && !isDead()) {
			die();
		}
	}

	/**
	 * Fires no damage event and ignores armour and invulnerability, unlike Bukkit, where the
	 * damage goes through the server's damage handling and its events.
	 */
	public void damage(double amount, Entity source) {
		killer = source;
		setHealth(Math.max(0, health - amount));
	}

	/** Fires EntityDeathEvent (5 xp unless a handler says otherwise) and is removed. */
	protected void die() {
		EntityDeathEvent event = new EntityDeathEvent(this, 5);
		Bukkit.getPluginManager().callEvent(event);
		Server.log(this + " died, dropping " + event.getDroppedExp() + " xp");
		remove();
	}

	public void addPotionEffect(PotionEffect effect) { effects.add(effect.getType()); }
	public boolean hasPotionEffect(PotionEffectType type) { return effects.contains(type); }
	public boolean getCanPickupItems() { return canPickupItems; }
	public void setCanPickupItems(boolean pickup) { canPickupItems = pickup; }
	public void setRemoveWhenFarAway(boolean remove) { removeWhenFarAway = remove; }
	public void setCollidable(boolean collidable) { this.collidable = collidable; }
	public void setAI(boolean ai) { this.ai = ai; }
}
