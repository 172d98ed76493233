/* Stand-in (stubs/) for Bukkit's PlayerDeathEvent. */
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent extends EntityDeathEvent {

	private String deathMessage;

	public PlayerDeathEvent(Player player, String deathMessage) {
		// The dropped xp always starts at zero here.
		super(player, 0);
		this.deathMessage = deathMessage;
	}

	public Player getEntity() { return (Player) super.getEntity(); }
	public String getDeathMessage() { return deathMessage; }
	public void setDeathMessage(String message) { deathMessage = message; }
}
