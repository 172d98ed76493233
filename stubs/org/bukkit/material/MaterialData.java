/* Stand-in (stubs/) for Bukkit's MaterialData: the data byte. */
package org.bukkit.material;

public class MaterialData {

	private byte data;

	public byte getData() { return data; }
	public void setData(byte data) { this.data = data; }
}
