/* Stand-in (stubs/) for Bukkit's PotionEffectType. */
package org.bukkit.potion;

public class PotionEffectType {
	public static final PotionEffectType INVISIBILITY = new PotionEffectType();
}
