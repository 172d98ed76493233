/* Stand-in (stubs/) for Bukkit's Silverfish. */
package org.bukkit.entity;

public class Silverfish extends LivingEntity {

	private LivingEntity target;

	public void setTarget(LivingEntity target) { this.target = target; }
}
