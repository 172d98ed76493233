/*
 * Runs the plugin's startup and shutdown and loads the config into shared fields. One LivingBlock
 * instance is created and handed to the listeners, the dismount listener, the command executor and
 * the repeating blockMech task. On enable it makes sure config.yml exists, loads the config,
 * starts the timer, binds the blocks command and registers both listeners. getData reads the help
 * text, the whitelist flag and the matching block list, then schedules readData, which fills the
 * Blocks map that Listeners checks when a block is broken. On disable it removes each silverfish
 * carrying a falling block, along with the riders stacked above that block.
 */
package me.qualeria.blocks;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.qualeria.commands.Commands;
import me.qualeria.listeners.Listeners;
import me.qualeria.listeners.dismountListener;
import me.qualeria.schedulars.blockMech;
import me.qualeria.summon.LivingBlock;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Silverfish;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin {

	public List<String> helpMsg;
	private List<String> blocklist;
	public boolean whitelist;

	/**
	 * This single instance is shared by every handler built below, so they all see the same
	 * summonedFish and summonedSlimes collections.
	 */
	private LivingBlock lb = new LivingBlock();
	private Listeners listeners = new Listeners(this, lb);
	private dismountListener dismount = new dismountListener(lb);
	private Commands cmds = new Commands(this, lb);
	private blockMech bm = new blockMech(this, listeners, lb);

	@SuppressWarnings("deprecation")
	public void onEnable() {

		File configFile = new File(getDataFolder(), "config.yml");

		// The default file is only written when none exists, so a server owner's edits are never
		// overwritten at startup.
		if (!configFile.exists()) {

			System.out.println(ChatColor.YELLOW + "No Config Found! Generating a new one...");
			saveDefaultConfig();
			System.out.println(ChatColor.GREEN + "Successfully Generated!");
		}

		getData();

		runSchedulars();

		getCommand("blocks").setExecutor(cmds);

		Bukkit.getPluginManager().registerEvents(listeners, this);
		Bukkit.getPluginManager().registerEvents(dismount, this);

		getLogger().info("Enabled!");
	}

	@SuppressWarnings("deprecation")
	public void onDisable() {

		for (org.bukkit.World world : Bukkit.getWorlds()) {
			for (LivingEntity entity : world.getLivingEntities()) {
				if (entity instanceof Silverfish) {
					Silverfish silver = (Silverfish) entity;

					for (Entity passenger : silver.getPassengers()) {
						if (passenger instanceof FallingBlock) {

							silver.remove();
							// Assumes the falling block carries a rider, which itself carries a
							// rider; these are removed from the top of the stack downward.
							passenger.getPassenger().getPassenger().remove();
							passenger.getPassenger().remove();
							passenger.remove();
							break;
						}
					}
				}
			}
		}

		getLogger().info("Disabled!");

	}

	private void runSchedulars() {

		// The task first runs after a delay of 1 tick and then repeats every 3 ticks.
		bm.runTaskTimer(this, 1, 3);
	}

	@SuppressWarnings("unchecked")
	public void getData() {
		helpMsg = (List<String>) getConfig().getList("helpMsg");
		whitelist = getConfig().getBoolean("whitelist");

		// The whitelist flag chooses which config list fills blocklist, so only one of the two
		// lists is active at a time.
		if (whitelist) {
			blocklist = (List<String>) getConfig().getList("whitelistBlocks");
		} else {
			blocklist = (List<String>) getConfig().getList("blacklistBlocks");
		}
		// readData is deferred by one tick, so Blocks stays at its previous contents, or is empty
		// at startup, until then.
		new BukkitRunnable() {
			public void run() {
				readData();
			}
		}.runTaskLater(this, 1);
	}

	private void readData() {

		// Clearing first means a reload rebuilds the map from scratch, without keeping entries
		// removed from the config.
		if (Blocks.size() > 0) {
			Blocks.clear();
		}

		for (String s : blocklist) {

			// Only entries containing a colon are used. "35:14" gives type 35 and data 14. "35:"
			// splits to just ["35"] because Java drops trailing empty strings, so its data stays
			// 0.
			if (s.contains(":")) {
				String[] split = s.split(":");
				int type = Integer.parseInt(split[0]);
				int dataInt = 0;
				if (split.length == 2) {
					dataInt = Integer.parseInt(split[1]);
				}
				// When a material appears more than once, its data values collect in one list. A
				// pair repeated exactly is appended twice.
				if (!Blocks.containsKey(Material.getMaterial(type))) {
					List<Integer> data = new ArrayList<Integer>();
					data.add(dataInt);
					Blocks.put(Material.getMaterial(type), data);
				} else {
					List<Integer> data = Blocks.get(Material.getMaterial(type));
					data.add(dataInt);
					Blocks.put(Material.getMaterial(type), data);
				}
			}
		}

	}

	/**
	 * Maps each listed material to the data values that count as listed. Listeners reads it to
	 * apply whitelist or blacklist mode.
	 */
	public Map<Material, List<Integer>> Blocks = new HashMap<Material, List<Integer>>();
	public List<ItemStack> items = new ArrayList<ItemStack>();
}
