/* Stand-in (stubs/) for NMS AttributeInstance: sets the attribute on the Bukkit entity. */
package net.minecraft.server.v1_12_R1;

import org.bukkit.entity.LivingEntity;

public class AttributeInstance {

	private final LivingEntity entity;
	private final String attribute;

	AttributeInstance(LivingEntity entity, String attribute) {
		this.entity = entity;
		this.attribute = attribute;
	}

	public void setValue(double value) { entity.attributes.put(attribute, value); }
}
