/* Stand-in (stubs/) for NMS EntityFallingBlock: its age in ticks. */
package net.minecraft.server.v1_12_R1;

public class EntityFallingBlock {
	public int ticksLived;
}
