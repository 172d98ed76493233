/*
 * Turns broken blocks into living blocks and handles their combat. On a block break, a random roll
 * against the block's configured chance runs first, then whitelist or blacklist mode checks
 * plugin.Blocks. If both pass, LivingBlock.summonBlock spawns the creature and the block is set to
 * air. In combat, summoned silverfish ignore direct hits, while hitting a registered slime in
 * their riding stack damages the silverfish at the bottom. getKilled, justDied and playerDeath
 * carry state from the damage handler to the death handlers. A combust handler stops burning on
 * entities that match the summoned parts' traits.
 */
package me.qualeria.listeners;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import me.qualeria.blocks.Main;
import me.qualeria.summon.LivingBlock;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftSlime;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Silverfish;
import org.bukkit.entity.Slime;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class Listeners implements Listener {

	private Main plugin;
	private LivingBlock lb;

	public Listeners(Main plugin, LivingBlock lb) {
		this.plugin = plugin;
		this.lb = lb;
	}

	/**
	 * Chances are percentages, because returnChance compares them against a roll of 0 to 100, so
	 * 0.5 means a one-in-two-hundred chance.
	 */
	private final static double defaultBlockChance = 0.5;
	private final static int defaultBlockStrength = 1;
	private final static float defaultBlockHealth = 10;

	/**
	 * Example: with a percentage of 25, the result is true when the roll is below 25. A value of 0
	 * is never true, and 100 or more is always true.
	 */
	private boolean returnChance(double percentage) {
		Random rand = new Random();
		if (rand.nextDouble() * 100 < percentage) {
			return true;
		} else {
			return false;
		}
	}

	@SuppressWarnings("deprecation")
	private double getBlockChance(String getBlock, Block block) {

		if (plugin.getConfig().contains("BlockData." + getBlock)) {
			// A chance may be written with a percent sign. "12.5%" becomes 12.5. If the section
			// exists but has no chance key, the default applies.
			String percent = plugin.getConfig().getString("BlockData." + getBlock + ".chance", String.valueOf(defaultBlockChance));
			percent = percent.replace("%", "");
			return Double.valueOf(percent);

		}

		return defaultBlockChance;

	}

	@SuppressWarnings("deprecation")
	private int getBlockStrength(String getBlock, Block block) {

		if (plugin.getConfig().contains("BlockData." + getBlock)) {
			// getInt returns 0 for a missing key, so the default of 1 applies only when the whole
			// BlockData entry is absent. The same holds for health below.
			return plugin.getConfig().getInt("BlockData." + getBlock + ".strength");

		}

		return defaultBlockStrength;

	}

	@SuppressWarnings("deprecation")
	private float getBlockHealth(String getBlock, Block block) {

		if (plugin.getConfig().contains("BlockData." + getBlock)) {
			return plugin.getConfig().getInt("BlockData." + getBlock + ".health");

		}

		return defaultBlockHealth;

	}

	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = false)
	public void onBlockBreak(BlockBreakEvent event) {
		// The handler is registered with ignoreCancelled false, so cancelled breaks are filtered
		// out here instead.
		if (!event.isCancelled()) {

			Player player = event.getPlayer();
			// Players in creative mode never bring blocks to life.
			if (player.hasPermission("blocks.break.allow") && !player.getGameMode().equals(GameMode.CREATIVE)) {

				Block block = event.getBlock();

				// The key has the form "typeId:data", for example "1:3", and matches the entries
				// under BlockData in the config.
				String getBlock = String.valueOf(block.getTypeId()) + ":" + String.valueOf(block.getData());

				float health = getBlockHealth(getBlock, block);
				int strength = getBlockStrength(getBlock, block);

				double chance = getBlockChance(getBlock, block);

				if (returnChance(chance)) {

					// In whitelist mode both the material and the exact data value must be listed
					// before a block comes alive.
					if (plugin.whitelist && plugin.Blocks.containsKey(block.getType())) {
						if (plugin.Blocks.containsKey(block.getType()) && plugin.Blocks.get(block.getType()).contains((int) block.getData())) {

							ItemStack item = new ItemStack(block.getType(), block.getData());

							// The broken block's data is copied onto the item, so the summoned
							// block keeps its variant.
							MaterialData materialData = item.getData();
							materialData.setData(block.getData());
							item.setData(materialData);

							lb.summonBlock(block.getLocation(), item, player, health, strength);
							// The block is set to air rather than cancelling the event, so it is
							// replaced by the living block instead of existing twice.
							event.getBlock().setType(Material.AIR);

							block.getWorld().playSound(block.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 1f, 0f);

							block.getWorld().spawnParticle(Particle.EXPLOSION_NORMAL, block.getLocation().getX(), block.getLocation().getY(), block.getLocation().getZ(), 5, 0.05, 0.05, 0.05, 0.15);
							block.getWorld().spawnParticle(Particle.FLAME, block.getLocation().getX(), block.getLocation().getY(), block.getLocation().getZ(), 5, 0.05, 0.05, 0.05, 0.15);

						}
					} else if (!plugin.whitelist) {

						// In blacklist mode a listed material and data pair returns early, so that
						// block breaks normally.
						if (plugin.Blocks.containsKey(block.getType())) {
							if (plugin.Blocks.get(block.getType()).contains((int) block.getData())) {
								return;
							}
						}

						ItemStack item = new ItemStack(block.getType());

						MaterialData materialData = item.getData();
						materialData.setData(block.getData());
						item.setData(materialData);

						lb.summonBlock(block.getLocation(), item, player, health, strength);
						event.getBlock().setType(Material.AIR);

						block.getWorld().playSound(block.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 1f, 0f);

						block.getWorld().spawnParticle(Particle.EXPLOSION_NORMAL, block.getLocation().getX(), block.getLocation().getY(), block.getLocation().getZ(), 5, 0.05, 0.05, 0.05, 0.15);
						block.getWorld().spawnParticle(Particle.FLAME, block.getLocation().getX(), block.getLocation().getY(), block.getLocation().getZ(), 5, 0.05, 0.05, 0.05, 0.15);
					}
				} // returnchanceEnd

			}
		}

	}

	/**
	 * Filled when a player's hit through a slime finishes a summoned silverfish. Maps its falling
	 * block to the player's name.
	 */
	public Map<FallingBlock, String> getKilled = new HashMap<FallingBlock, String>();
	/**
	 * Marks silverfish killed through slime hits, so onDeath can strip their experience drop.
	 */
	private Set<LivingEntity> justDied = new HashSet<LivingEntity>();

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = false)
	public void onInteractEvent(EntityDamageByEntityEvent event) {
		if (!event.isCancelled()) {

			Entity atk = event.getDamager();
			Entity victim = event.getEntity();

			if (atk != null) {

				if (victim instanceof Silverfish) {
					Silverfish fish = (Silverfish) victim;
					// Summoned silverfish take no direct damage. They are hurt only through the
					// slime path below.
					if (lb.summonedFish.contains(fish)) {
						event.setCancelled(true);
					}
				}

				if (atk instanceof Player) {
					if (victim instanceof Slime) {
						Slime slime = (Slime) victim;
						net.minecraft.server.v1_12_R1.EntitySlime nmsSlime = ((CraftSlime) slime).getHandle();
						// Only a slime that is riding something and registered in summonedSlimes
						// forwards damage.
						if (slime.isInsideVehicle() && lb.summonedSlimes.containsKey(nmsSlime)) {

							Entity foot = slime.getVehicle();
							// Walks down the riding stack to its bottom entity, which is the
							// silverfish that owns this block.
							while (foot.getVehicle() != null) {
								foot = foot.getVehicle();
							}
							if (foot instanceof Silverfish) {
								Silverfish fish = (Silverfish) foot;

								if (lb.summonedFish.contains(fish)) {
									Vector dir = fish.getLocation().getDirection();
									// Knocks the silverfish back opposite to its facing, at 0.4
									// horizontally and 0.4 upward.
									Vector vec = new Vector(dir.getX() * -0.4, 0.4, dir.getZ() * -0.4);

									fish.setVelocity(vec);

									// Damage is moved to the silverfish by hand. With 10 health, a
									// hit of 4 leaves 6. A hit of 10 or more takes the kill
									// branch, because the result would not be above 0.
									if (fish.getHealth() - event.getDamage() > 0) {
										fish.setHealth(fish.getHealth() - event.getDamage());
									} else {

										if (fish.getPassenger() instanceof FallingBlock) {
											Player player = (Player) atk;
											FallingBlock fb = (FallingBlock) fish.getPassenger();
											getKilled.put(fb, player.getName());
										}

										// justDied is filled before setHealth(0.0), so the death
										// event that setHealth triggers already finds the entity
										// in the set.
										justDied.add(fish);
										fish.setHealth(0.0);
										lb.summonedFish.remove(fish);
									}
								}

							}
						}
					}
				}

				// Remember which block is about to kill a player, for the death message.

				if (victim instanceof Player) {
					if (atk instanceof Silverfish) {
						Player player = (Player) victim;
						Silverfish silver = (Silverfish) atk;
						// The block is recorded only when the raw damage would be lethal. If the
						// silverfish carries several falling blocks, the last one wins.
						if (player.getHealth() - event.getDamage() <= 0) {
							for (Entity e : silver.getPassengers()) {
								if (e instanceof FallingBlock) {
									FallingBlock block = (FallingBlock) e;
									playerDeath.put(player.getName(), block);
								}
							}
						}
					}
				}

			}
		}
	}

	@EventHandler
	public void onDeath(EntityDeathEvent event) {

		LivingEntity entity = event.getEntity();

		// The set is cleared per entity, so a later death of the same object is not affected.
		if (justDied.contains(entity)) {
			justDied.remove(entity);
			event.setDroppedExp(0);
		}

	}

	/**
	 * Keyed by player name. Written when a living block lands a lethal hit, and read once on that
	 * player's death.
	 */
	private Map<String, FallingBlock> playerDeath = new HashMap<String, FallingBlock>();

	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event) {

		Player player = event.getEntity();

		if (playerDeath.containsKey(player.getName())) {
			FallingBlock block = playerDeath.get(player.getName());
			// Removing the entry keeps a later unrelated death from reusing this block.
			playerDeath.remove(player.getName());
			// For example, a stone falling block turns "Silverfish" in the vanilla message into "a
			// stone block".
			event.setDeathMessage(event.getDeathMessage().replace("Silverfish", "a " + block.getMaterial().toString().toLowerCase() + " block"));
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = false)
	public void onFire(EntityCombustEvent event) {

		Entity entity = event.getEntity();

		if (!event.isCancelled()) {
			if (entity instanceof Slime) {
				Slime slime = (Slime) entity;
				net.minecraft.server.v1_12_R1.EntitySlime nmsSlime = ((CraftSlime) slime).getHandle();

				// Cancels burning only for riding, invisible slimes of size -3, which marks them
				// as part of a living block.
				if (slime.isInsideVehicle() && slime.getSize() == -3 && nmsSlime.isInvisible()) {
					event.setCancelled(true);
				}
			}
			if (entity instanceof Silverfish) {
				Silverfish silver = (Silverfish) entity;

				// Summoned silverfish are recognised here by their traits: no item pickup, silent,
				// and invisible. The summonedFish set is not consulted.
				if (!silver.getCanPickupItems() && silver.isSilent() && silver.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
					event.setCancelled(true);
				}
			}
		}

	}

}
