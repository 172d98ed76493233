/* Stand-in (stubs/) for CraftBukkit's CraftSlime: its NMS handle is a view on this same entity. */
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.EntitySlime;

import org.bukkit.entity.Slime;

public class CraftSlime extends Slime {

	private final EntitySlime handle = new EntitySlime(this);

	public EntitySlime getHandle() { return handle; }
}
