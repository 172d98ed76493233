/* Stand-in (stubs/) for CraftBukkit's CraftFallingBlock: it expires after 600 ticks, and lands as a block
 * when it has gravity and rides nothing. */
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.EntityFallingBlock;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.FallingBlock;

public class CraftFallingBlock extends FallingBlock {

	private final EntityFallingBlock handle = new EntityFallingBlock();

	public CraftFallingBlock(Material material, byte data) {
		super(material, data);
	}

	public EntityFallingBlock getHandle() { return handle; }

	public void tick() {
		super.tick();
		if (++handle.ticksLived > 600) {
			Server.log(this + " expires");
			remove();
		} else if (hasGravity() && !isInsideVehicle()) {
			Server.log(this + " lands as a " + getMaterial() + ":" + getBlockData() + " block at " + getLocation());
			remove();
		}
	}
}
