/*
 * Periodic task that keeps summoned block creatures tracked by LivingBlock in order and resolves
 * their deaths. Each run first removes any silverfish that is no longer an invisible, silent
 * carrier of a falling block. It then walks the summoned falling blocks. Blocks still riding a
 * vehicle are extinguished and have their age reset. The first block found unmounted loses its
 * armor stand and slime riders, leaves the tracking set and goes through onDeath. onDeath reads
 * per-block settings from the plugin config and uses Listeners.getKilled to fill in the killer's
 * name.
 */
package me.qualeria.schedulars;

import java.util.List;
import java.util.Random;

import me.qualeria.blocks.Main;
import me.qualeria.listeners.Listeners;
import me.qualeria.summon.LivingBlock;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftFallingBlock;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Silverfish;
import org.bukkit.entity.Slime;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class blockMech extends BukkitRunnable {

	private Main plugin;
	private LivingBlock lb;
	private Listeners listeners;


	public blockMech(Main plugin, Listeners listeners, LivingBlock lb) {
		this.plugin = plugin;
		this.lb = lb;
		this.listeners = listeners;
	}

	/**
	 * Returns true with the given probability in percent: nextDouble()*100 lies in [0,100), so 25
	 * gives true about a quarter of the time, 0 or less never, and 100 or more always.
	 */
	private boolean returnChance(double percentage) {
		Random rand = new Random();
		if (rand.nextDouble() * 100 < percentage) {
			return true;
		}
		return false;
	}

	@SuppressWarnings({ "deprecation", "unchecked" })
	private void onDeath(FallingBlock entity) {
		// The config key is the numeric block id and data value joined by a colon, e.g. id 12 with
		// data 1 looks up BlockData.12:1.
		String getBlock = String.valueOf(entity.getBlockId()) + ":" + String.valueOf(entity.getBlockData());
		int exp = 0;
		// Chance in percent that the block survives and falls to the ground instead of breaking;
		// 25 is used when the block has no config entry.
		double percent = 25;
		entity.getWorld().playSound(entity.getLocation(), Sound.ENTITY_SHULKER_DEATH, 0.5F, 0);
		if (plugin.getConfig().contains("BlockData." + getBlock)) {
			boolean randomize = plugin.getConfig().getBoolean("BlockData." + getBlock + ".randomize");
			exp = plugin.getConfig().getInt("BlockData." + getBlock + ".exp");
			// dropBlock may carry a percent sign, so "40%" is stripped to "40" and parsed as 40.0.
			String dropChance = plugin.getConfig().getString("BlockData." + getBlock + ".dropBlock", String.valueOf(percent));
			dropChance = dropChance.replace("%", "");
			percent = Double.valueOf(dropChance);

			// On success the block gets gravity back and stays in the world; only experience is
			// given, with no drops, particles or commands.
			if (returnChance(percent)) {
				entity.setGravity(true);
				if (exp != 0) {
					ExperienceOrb orb = entity.getWorld().spawn(entity.getLocation(),
							ExperienceOrb.class);
					orb.setExperience(exp);
				}
				return;
			}
			entity.getWorld().spawnParticle(Particle.CLOUD, entity.getLocation().getX(), entity.getLocation().getY(),
					entity.getLocation().getZ(), 15, 0.05, 0.05, 0.05, 0.15);
			entity.getWorld().spawnParticle(Particle.SMOKE_NORMAL, entity.getLocation().getX(),
					entity.getLocation().getY(), entity.getLocation().getZ(), 5, 0.05, 0.05, 0.05, 0.15);

			// Entries have the form "id -> chance" or "id:data -> chance", and entries without "
			// -> " are skipped. For example "20:3 -> 50%" yields one item of id 20 with data 3,
			// dropped on a roll under 50 when randomize is on and always dropped when it is off.
			List<String> drops = (List<String>) plugin.getConfig().getList("BlockData." + getBlock + ".drops");
			List<String> cmds = (List<String>) plugin.getConfig().getList("BlockData." + getBlock + ".commands");
			if (drops != null && drops.size() > 0) {
				for (String s : drops) {
					if (s.contains(" -> ")) {
						String[] parts = s.split(" -> ");
						ItemStack drop;
						if (!parts[0].contains(":")) {
							drop = new ItemStack(Material.getMaterial(Integer.parseInt(parts[0])), 1);
						} else {
							String[] blockdata = parts[0].split(":");
							drop = new ItemStack(Material.getMaterial(Integer.parseInt(blockdata[0])), 1);
							MaterialData materialData = drop.getData();
							materialData.setData(Byte.valueOf(blockdata[1]));
							drop.setData(materialData);
						}
						if (randomize) {
							parts[1] = parts[1].replace("%", "");
							double chance = Double.valueOf(parts[1]);
							if (returnChance(chance)) {
								entity.getWorld().dropItemNaturally(entity.getLocation(), drop);
							}
						} else {
							entity.getWorld().dropItemNaturally(entity.getLocation(), drop);
						}

					}
				}
			}
			// Commands run from the console only when getKilled holds a name for this block, which
			// replaces %player%. The entry is removed after the loop so the name is not reused.
			if (cmds != null && cmds.size() > 0) {
				for (String s : cmds) {
					if (s.contains(" -> ")) {
						String[] parts = s.split(" -> ");
						if (listeners.getKilled.containsKey(entity)) {
							parts[0] = parts[0].replace("%player%", listeners.getKilled.get(entity));
							if (randomize) {
								parts[1] = parts[1].replace("%", "");
								double chance = Double.valueOf(parts[1]);
								if (returnChance(chance)) {
									Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), parts[0]);
								}
							} else {
								Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), parts[0]);
							}
						}

					}

				}
				listeners.getKilled.remove(entity);
			}
		}

		// Second roll with the same percent, reached both when there is no config entry and after
		// a failed first roll. Success restores gravity and keeps the entity, while failure shows
		// smoke and removes it. Either way any configured experience is spawned.
		if (!returnChance(percent)) {
			entity.getWorld().spawnParticle(Particle.CLOUD, entity.getLocation().getX(), entity.getLocation().getY(),
					entity.getLocation().getZ(), 15, 0.01, 0.01, 0.01);
			entity.getWorld().spawnParticle(Particle.SMOKE_LARGE, entity.getLocation().getX(),
					entity.getLocation().getY(), entity.getLocation().getZ(), 5, 0.01, 0.01, 0.01);
			if (exp != 0) {
				ExperienceOrb orb = entity.getWorld().spawn(entity.getLocation(), ExperienceOrb.class);
				orb.setExperience(exp);
			}
		} else {
			if (exp != 0) {
				ExperienceOrb orb = entity.getWorld().spawn(entity.getLocation(), ExperienceOrb.class);
				orb.setExperience(exp);
			}
			entity.setGravity(true);
			return;
		}
		entity.remove();
	}

	public void run() {
		for (Silverfish silver : lb.getSilverfishes()) {
			// A silverfish counts as a live carrier only while it is invisible, silent and ridden
			// by a falling block; anything else is removed.
			if (silver.hasPotionEffect(PotionEffectType.INVISIBILITY) && silver.isSilent()
					&& silver.getPassenger() != null) {
				if (!(silver.getPassenger() instanceof FallingBlock)) {
					silver.remove();
				}
			} else {
				silver.remove();
			}
		}
		for (FallingBlock block : lb.summonedBlocks) {
			// A block that is still mounted means its silverfish is alive. Clearing fire and
			// setting ticksLived to 1 on every run keeps the block's age counter from growing.
			if (block.isInsideVehicle()) {
				block.setFireTicks(0);
				((CraftFallingBlock) block).getHandle().ticksLived = 1;
			} else {
				if (block.getPassenger() != null && block.getPassenger() instanceof ArmorStand) {
					ArmorStand as = (ArmorStand) block.getPassenger();
					if (as.getPassenger() != null && as.getPassenger() instanceof Slime) {
						as.getPassenger().remove();
						as.remove();
					}
				}
				lb.summonedBlocks.remove(block);
				onDeath(block);
				// Stops after the first dismounted block because the set was just changed during
				// iteration; any other dismounted blocks are handled on later runs.
				break;
			}
		}
	}
}
