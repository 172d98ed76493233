/* Stand-in (stubs/) for Bukkit's Block: one block the host makes for Steve to break. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

	private final Location location;
	private Material type;
	private final byte data;

	public Block(Location location, Material type, byte data) {
		this.location = location;
		this.type = type;
		this.data = data;
	}

	public Material getType() { return type; }
	public int getTypeId() { return type.getId(); }
	public byte getData() { return data; }
	public Location getLocation() { return location.clone(); }
	public World getWorld() { return location.getWorld(); }
	public void setType(Material type) { this.type = type; }
}
