/* Stand-in (stubs/) for NMS GenericAttributes: the attributes by their names. */
package net.minecraft.server.v1_12_R1;

public class GenericAttributes {
	/**
	 * Here these are plain name strings, while NMS holds attribute objects.
	 */
	public static final String maxHealth = "generic.maxHealth", FOLLOW_RANGE = "generic.followRange", ATTACK_DAMAGE = "generic.attackDamage";
}
