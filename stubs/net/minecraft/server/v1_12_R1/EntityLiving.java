/* Stand-in (stubs/) for NMS EntityLiving: a view on its Bukkit entity (health, attributes, invisibility). */
package net.minecraft.server.v1_12_R1;

import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffectType;

public class EntityLiving {

	private final LivingEntity bukkit;

	public EntityLiving(LivingEntity bukkit) {
		this.bukkit = bukkit;
	}

	public AttributeInstance getAttributeInstance(String attribute) { return new AttributeInstance(bukkit, attribute); }
	public void setHealth(float health) { bukkit.setHealth(health); }
	public boolean isInvisible() { return bukkit.hasPotionEffect(PotionEffectType.INVISIBILITY); }
	public LivingEntity getBukkitEntity() { return bukkit; }
}
