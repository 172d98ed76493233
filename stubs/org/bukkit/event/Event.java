/* Stand-in (stubs/) for Bukkit's Event; every event here can be cancelled. */
package org.bukkit.event;

public class Event {

	private boolean cancelled;

	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
