/* Stand-in (stubs/) for Bukkit's FallingBlock. */
package org.bukkit.entity;

import org.bukkit.Material;

public class FallingBlock extends Entity {

	private final Material material;
	private final byte data;

	public FallingBlock(Material material, byte data) {
		this.material = material;
		this.data = data;
	}

	public Material getMaterial() { return material; }
	public int getBlockId() { return material.getId(); }
	public byte getBlockData() { return data; }
}
