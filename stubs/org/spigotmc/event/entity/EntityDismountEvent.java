/* Stand-in (stubs/) for Spigot's EntityDismountEvent. */
package org.spigotmc.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDismountEvent extends Event {

	private final Entity entity;

	/**
	 * The vehicle is dropped, so there is no getDismounted as in Spigot's event.
	 */
	public EntityDismountEvent(Entity entity, Entity dismounted) {
		this.entity = entity;
	}

	public Entity getEntity() { return entity; }
}
