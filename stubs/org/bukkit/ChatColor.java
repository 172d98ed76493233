/* Stand-in (stubs/) for Bukkit's ChatColor: the two colours LivingBlocks prints. */
package org.bukkit;

public enum ChatColor {
	GREEN('a'), YELLOW('e');

	private final char code;

	ChatColor(char code) { this.code = code; }

	public String toString() { return "\u00a7" + code; }
}
