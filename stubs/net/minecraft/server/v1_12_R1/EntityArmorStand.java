/* Stand-in (stubs/) for NMS EntityArmorStand. */
package net.minecraft.server.v1_12_R1;

import org.bukkit.entity.LivingEntity;

public class EntityArmorStand extends EntityLiving {

	public EntityArmorStand(LivingEntity bukkit) {
		super(bukkit);
	}
}
