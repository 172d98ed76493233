/* Stand-in (stubs/) for NMS EntitySilverfish. */
package net.minecraft.server.v1_12_R1;

import org.bukkit.entity.LivingEntity;

public class EntitySilverfish extends EntityLiving {

	public EntitySilverfish(LivingEntity bukkit) {
		super(bukkit);
	}
}
