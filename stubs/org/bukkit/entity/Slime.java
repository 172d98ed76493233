/* Stand-in (stubs/) for Bukkit's Slime. */
package org.bukkit.entity;

public class Slime extends LivingEntity {

	private int size = 1;

	public int getSize() { return size; }
	public void setSize(int size) { this.size = size; }
}
