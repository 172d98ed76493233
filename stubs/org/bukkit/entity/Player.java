/* Stand-in (stubs/) for Bukkit's Player: Steve, who has every permission but those denied him. */
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.util.Vector;

public class Player extends LivingEntity implements CommandSender {

	public final Set<String> denied = new HashSet<String>();
	private GameMode gameMode = GameMode.SURVIVAL;

	public String getName() { return "Steve"; }
	public GameMode getGameMode() { return gameMode; }
	public void setGameMode(GameMode mode) { gameMode = mode; }
	public boolean hasPermission(String permission) { return !denied.contains(permission); }
	public void sendMessage(String message) { Server.log("to " + getName() + ": " + message); }
	public Location getEyeLocation() { return getLocation().add(new Vector(0, 1.62, 0)); }

	/** Fires PlayerDeathEvent, prints its message and respawns. */
	protected void die() {
		PlayerDeathEvent event = new PlayerDeathEvent(this, getName() + " was slain by " + killer.getName());
		Bukkit.getPluginManager().callEvent(event);
		Server.log(event.getDeathMessage());
		// Respawns at once where he stands with full health, unlike Minecraft, where a dead player
		// waits on the death screen.
		setHealth(20);
	}
}
