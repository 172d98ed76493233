/* Stand-in (stubs/) for CraftBukkit's CraftSilverfish: its NMS handle is a view on this same entity. */
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.EntitySilverfish;

import org.bukkit.entity.Silverfish;

public class CraftSilverfish extends Silverfish {

	private final EntitySilverfish handle = new EntitySilverfish(this);

	public EntitySilverfish getHandle() { return handle; }
}
