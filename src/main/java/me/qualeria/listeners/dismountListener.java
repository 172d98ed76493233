/*
 * Keeps registered slimes mounted: whenever a slime listed in summonedSlimes dismounts, it is
 * added straight back as a passenger of the entity the map pairs it with.
 */
package me.qualeria.listeners;

import me.qualeria.summon.LivingBlock;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftSlime;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Slime;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.spigotmc.event.entity.EntityDismountEvent;

public class dismountListener implements Listener {

	private LivingBlock lb;

	public dismountListener(LivingBlock lb) {
		this.lb = lb;

	}

	@EventHandler
	public void onDismount(EntityDismountEvent event) {

		Entity entity = event.getEntity();
		
		if (entity instanceof Slime) {
			net.minecraft.server.v1_12_R1.EntitySlime slime = ((CraftSlime) entity).getHandle();
			// Unregistered slimes are ignored, so ordinary slimes can dismount normally.
			if (lb.summonedSlimes.containsKey(slime)) {
				lb.summonedSlimes.get(slime).getBukkitEntity().addPassenger(slime.getBukkitEntity());
			}
		}
	}

}
