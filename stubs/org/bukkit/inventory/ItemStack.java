/* Stand-in (stubs/) for Bukkit's ItemStack. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class ItemStack {

	private final Material type;
	private final int amount;
	private MaterialData data = new MaterialData();

	public ItemStack(Material type) { this(type, 1); }

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() { return type; }
	public int getTypeId() { return type.getId(); }
	public MaterialData getData() { return data; }
	public void setData(MaterialData data) { this.data = data; }

	/**
	 * Prints the amount, type and data value, in a form unlike Bukkit's ItemStack toString.
	 */
	public String toString() { return amount + " " + type + ":" + data.getData(); }
}
