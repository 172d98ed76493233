/* Stand-in (stubs/) for Bukkit's Material: air and the ids config.yml names, with their 1.12 numeric ids. */
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), BEDROCK(7), COAL(263), DIAMOND(264);

	private final int id;

	Material(int id) { this.id = id; }

	public int getId() { return id; }

	/** Ids below 256 are blocks, the rest items. */
	public boolean isBlock() { return id < 256; }

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
