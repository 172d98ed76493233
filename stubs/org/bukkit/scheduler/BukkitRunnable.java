/* Stand-in (stubs/) for Bukkit's BukkitRunnable: the server runs it on its ticks. */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	private long next, period;

	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		this.period = period;
		runTaskLater(plugin, delay);
	}

	public void runTaskLater(JavaPlugin plugin, long delay) {
		next = Bukkit.getServer().ticks + delay;
		Bukkit.getServer().tasks.add(this);
	}

	/** Called by the server each tick: runs when due; says whether it stays scheduled. */
	public boolean due(long tick) {
		if (tick < next) {
			return true;
		}
		run();
		next += period;
		return period > 0;
	}
}
