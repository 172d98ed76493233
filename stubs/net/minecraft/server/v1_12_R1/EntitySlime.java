/* Stand-in (stubs/) for NMS EntitySlime. */
package net.minecraft.server.v1_12_R1;

import org.bukkit.entity.LivingEntity;

public class EntitySlime extends EntityLiving {

	public EntitySlime(LivingEntity bukkit) {
		super(bukkit);
	}
}
