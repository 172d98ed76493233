/* Stand-in (stubs/) for Bukkit's EntityCombustEvent. */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityCombustEvent extends Event {

	private final Entity entity;

	/**
	 * The duration is dropped, unlike Bukkit, whose event keeps it for getDuration.
	 */
	public EntityCombustEvent(Entity entity, int duration) {
		this.entity = entity;
	}

	public Entity getEntity() { return entity; }
}
