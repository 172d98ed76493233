/* Stand-in (stubs/) for CraftBukkit's CraftArmorStand: its NMS handle is a view on this same entity. */
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.EntityArmorStand;

import org.bukkit.entity.ArmorStand;

public class CraftArmorStand extends ArmorStand {

	private final EntityArmorStand handle = new EntityArmorStand(this);

	public EntityArmorStand getHandle() { return handle; }
}
