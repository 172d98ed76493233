/* Stand-in (stubs/) for Bukkit's ArmorStand. */
package org.bukkit.entity;

public class ArmorStand extends LivingEntity {

	/**
	 * Set-only here; Bukkit also has isSmall and isVisible.
	 */
	private boolean small, visible = true;

	public void setSmall(boolean small) { this.small = small; }
	public void setVisible(boolean visible) { this.visible = visible; }
}
