/* Stand-in (stubs/) for Bukkit's ExperienceOrb. */
package org.bukkit.entity;

import org.bukkit.Server;

public class ExperienceOrb extends Entity {

	private int experience;

	/**
	 * Also logs the amount, unlike Bukkit.
	 */
	public void setExperience(int experience) {
		this.experience = experience;
		Server.log(this + " holds " + experience + " xp");
	}
}
