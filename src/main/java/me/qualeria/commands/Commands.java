/*
 * Handles the blocks command, or its alias ba, for players who hold blocks.cmd.use. It supports
 * help, clear, remove <radius>, summon <id[:data]> <amount> and reload, and each of these needs
 * its own permission. A living block is recognised as a silverfish that has a FallingBlock among
 * its passengers. Parsing errors anywhere in a subcommand are caught, and the exception message is
 * shown to the player. Senders that are not players always get false.
 */
package me.qualeria.commands;

import me.qualeria.blocks.Main;
import me.qualeria.summon.LivingBlock;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Silverfish;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;
import org.bukkit.util.Vector;

public class Commands implements CommandExecutor {

	private Main plugin;
	private LivingBlock lb;

	public Commands(Main plugin, LivingBlock lb) {
		this.plugin = plugin;
		this.lb = lb;
	}

	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command command, String alias, String[] args) {

		if (sender instanceof Player) {

			Player player = (Player) sender;

			if (alias.equalsIgnoreCase("blocks") || alias.equalsIgnoreCase("ba")) {
				if (player.hasPermission("blocks.cmd.use")) {
					// Any parse failure lands in the catch below, for example a
					// NumberFormatException from a radius of "abc".
					try {

						// Generic help message
						if (args.length == 0 || args[0].equalsIgnoreCase("help")) {

							for (String s : plugin.helpMsg) {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', s));
							}

							return true;
						}

						// Remove all living blocks in every world

						else if (args[0].equalsIgnoreCase("clear") && args.length == 1) {

							if (player.hasPermission("blocks.cmd.clear")) {

								// Scans every loaded world. Only the silverfish are removed here
								// and counted.
								int counter = 0;

								for (org.bukkit.World world : Bukkit.getWorlds()) {
									for (LivingEntity entity : world.getLivingEntities()) {
										if (entity instanceof Silverfish) {
											Silverfish silver = (Silverfish) entity;

											for (Entity passenger : silver.getPassengers()) {
												if (passenger instanceof FallingBlock) {

													silver.remove();
													counter++;
													// The break makes a silverfish with several
													// falling-block passengers count once and get
													// removed once.
													break;
												}
											}
										}
									}
								}

								player.sendMessage(ChatColor.GREEN + "Removed, " + counter + " Living Blocks!");
								return true;

							} else {
								// There is no return here, so control continues to the generic
								// error message below and the method returns false.
								player.sendMessage(ChatColor.RED + "You don't have permission to do that.");
							}

						}

						// Remove living blocks within range

						else if (args[0].equalsIgnoreCase("remove") && args.length == 2) {
							if (player.hasPermission("blocks.cmd.remove")) {

								int counter = 0;

								// getNearbyEntities takes half-extents. A radius of 10 searches a
								// box 20 wide, 600 tall and 20 deep, centred on the player.
								int radius = Integer.parseInt(args[1]);

								for (Entity e : player.getNearbyEntities(radius, 300, radius)) {
									if (e instanceof Silverfish) {
										Silverfish silver = (Silverfish) e;

										for (Entity passenger : silver.getPassengers()) {
											if (passenger instanceof FallingBlock) {

												silver.remove();
												counter++;
												break;
											}
										}
									}
								}

								player.sendMessage(ChatColor.GREEN + "Removed, " + counter + " Living Blocks!");
								return true;

							} else {
								player.sendMessage(ChatColor.RED + "You don't have permission to do that.");
							}

						}

						// Summon

						else if (args[0].equalsIgnoreCase("summon") && args.length == 3) {
							if (player.hasPermission("blocks.cmd.summon")) {

								ItemStack blocktype;

								// A bare id keeps the item's default data. "35:14" sets data byte
								// 14. A data value outside -128 to 127 makes Byte.valueOf throw,
								// and that is reported through the catch.
								if (!args[1].contains(":")) {

									blocktype = new ItemStack(Material.getMaterial(Integer.parseInt(args[1])), 1);

								} else {

									String[] blockdata = args[1].split(":");

									blocktype = new ItemStack(Material.getMaterial(Integer.parseInt(blockdata[0])), 1);

									MaterialData materialData = blocktype.getData();
									materialData.setData(Byte.valueOf(blockdata[1]));
									blocktype.setData(materialData);

								}

								int amount = Integer.parseInt(args[2]);

								// Non-block materials are refused, because only placeable blocks
								// can be summoned.
								if (blocktype.getType().isBlock()) {

									Location eyelocation = player.getEyeLocation();
									Vector dir = player.getLocation().getDirection();
									// Location.add changes eyelocation itself, so frontlocation is
									// the same object, one step ahead of the player's eyes along
									// the look direction.
									Location frontlocation = eyelocation.add(dir);
									// Throws each summoned block forward at 1.2 times the
									// horizontal look direction, with a fixed upward speed of 0.8.
									Vector vec = new Vector(dir.getX() * 1.2, 0.8, dir.getZ() * 1.2);
									// Builds the "id:data" key used under BlockData. For example,
									// wool 35 with data 14 looks up BlockData.35:14.health.
									String getBlock = String.valueOf(blocktype.getTypeId()) + ":" + String.valueOf(blocktype.getData().getData());

									int count = 0;
									// These defaults of 20 health and strength 1 apply unless the
									// BlockData entry overrides them. The lookup repeats each
									// iteration with the same result.
									float health = 20;
									int strength = 1;
									// An amount of zero or less summons nothing, and the message
									// reports 0.
									for (int c = 0; c < amount; c++) {
										if (plugin.getConfig().contains("BlockData." + getBlock + ".health")) {
											health = plugin.getConfig().getInt("BlockData." + getBlock + ".health");
										}
										if (plugin.getConfig().contains("BlockData." + getBlock + ".strength")) {
											strength = plugin.getConfig().getInt("BlockData." + getBlock + ".strength");
										}
										Silverfish silver = lb.summonBlock(frontlocation, blocktype, player, health, strength);
										silver.setVelocity(vec);
										count++;
									}
									player.sendMessage(ChatColor.GREEN + "Successfully summoned, " + count + " Living Blocks!");
									return true;

								} else {
									player.sendMessage(ChatColor.RED + "The id you used to attempt to summon a block with isn't a block id! You can't summon in living items, nice try though.");
								}
								// Returning false makes Bukkit show the command's usage text.
								return false;

							} else {
								player.sendMessage(ChatColor.RED + "You don't have permission to do that.");
							}

						} else if (args[0].equalsIgnoreCase("reload") && args.length == 1) {

							if (player.hasPermission("blocks.cmd.reload")) {

								// The config must be reloaded before getData, otherwise getData
								// would read the cached old values.
								plugin.reloadConfig();
								plugin.getData();

								player.sendMessage(ChatColor.GREEN + "Successfully reloaded config!");

								return true;

							} else {
								player.sendMessage(ChatColor.RED + "You don't have permission to do that.");
							}

						}

						// Reached when no subcommand matched the arguments, or after a permission
						// denial.
						player.sendMessage(ChatColor.RED + "An Error Occurred! Be sure you typed in the command correctly.");
						return false;

					} catch (Exception e) {
						player.sendMessage(ChatColor.RED + e.getMessage());
						return false;
					}
				}
			}
		}

		// Reached for console senders, other aliases, or players without blocks.cmd.use.
		return false;
	}

}
