/* Stand-in (stubs/) for the Minecraft server, the host program: it loads the plug-in that plugin.yml names,
 * holds one world and the player Steve, runs ticks and scheduled tasks, prints every effect one line each,
 * and turns console lines into Steve's play. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.v1_12_R1.GenericAttributes;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

/**
 * This is a concrete class with its own main loop, whereas Bukkit's org.bukkit.Server is an
 * interface that the server software implements.
 */
public class Server {

	private final PrintStream out;
	public final World world = new World();
	public final Player steve;
	public final PluginManager pluginManager = new PluginManager();
	public final List<BukkitRunnable> tasks = new ArrayList<BukkitRunnable>();
	public final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	final CommandSender console = new CommandSender() {
	};
	public long ticks;
	public JavaPlugin plugin;

	public Server(PrintStream out) {
		this.out = out;
		Bukkit.server = this;
		steve = world.spawn(new Location(world, 0, 64, 0), Player.class);
	}

	public static void log(String line) {
		Bukkit.server.out.println(line);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(System.out);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.console(line.trim());
			} catch (RuntimeException e) {
				log("error: " + e);
			}
		}
		server.stop();
	}

	/** Reads plugin.yml, registers its commands, creates and enables its main class, then runs one tick. */
	@SuppressWarnings("unchecked")
	public void start() throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		Map<String, Map<String, List<String>>> declared = (Map<String, Map<String, List<String>>>) description.get("commands");
		for (Map.Entry<String, Map<String, List<String>>> entry : declared.entrySet()) {
			PluginCommand command = new PluginCommand();
			commands.put(entry.getKey(), command);
			if (entry.getValue() != null && entry.getValue().get("aliases") != null) {
				for (String alias : entry.getValue().get("aliases")) {
					commands.put(alias, command);
				}
			}
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init((String) description.get("name"));
		plugin.onEnable();
		tick(1);
	}

	public void stop() {
		plugin.onDisable();
	}

	public void tick(long count) {
		for (; count > 0; count--) {
			ticks++;
			for (BukkitRunnable task : new ArrayList<BukkitRunnable>(tasks)) {
				if (!task.due(ticks)) {
					tasks.remove(task);
				}
			}
			for (Entity entity : world.getEntities()) {
				entity.tick();
			}
		}
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		if (commands.containsKey(words[0])) {
			return commands.get(words[0]).execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
		log(sender == console ? "console: " + line : "Unknown command: /" + line);
		return false;
	}

	/** One console line, as the README lists them. */
	public void console(String line) {
		String[] words = line.split(" ");
		if (line.startsWith("/")) {
			dispatchCommand(steve, line.substring(1));
		} else if (words[0].equals("break")) {
			String[] id = words[1].split(":");
			Location front = steve.getLocation().add(steve.getLocation().getDirection());
			Block block = new Block(front, Material.getMaterial(Integer.parseInt(id[0])), id.length > 1 ? Byte.parseByte(id[1]) : 0);
			BlockBreakEvent event = new BlockBreakEvent(block, steve);
			pluginManager.callEvent(event);
			if (!event.isCancelled() && block.getType() != Material.AIR) {
				world.dropItemNaturally(block.getLocation(), new ItemStack(block.getType()));
			}
		} else if (words[0].equals("hit")) {
			strike(steve, nearest(words[1]), Double.parseDouble(words[2]));
		} else if (words[0].equals("bite")) {
			LivingEntity silverfish = nearest("silverfish");
			strike(silverfish, steve, silverfish.attribute(GenericAttributes.ATTACK_DAMAGE, 1));
		} else if (words[0].equals("burn")) {
			for (Entity entity : world.getEntities()) {
				EntityCombustEvent event = new EntityCombustEvent(entity, 8);
				pluginManager.callEvent(event);
				if (!event.isCancelled()) {
					entity.setFireTicks(160);
					log(entity + " catches fire");
				}
			}
		} else if (words[0].equals("dismount")) {
			for (Entity entity : world.getEntities()) {
				if (entity instanceof Slime && entity.isInsideVehicle()) {
					entity.leaveVehicle();
				}
			}
		} else if (words[0].equals("tp")) {
			steve.teleport(new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])));
		} else if (words[0].equals("wait")) {
			tick(Long.parseLong(words[1]));
		} else if (words[0].equals("list")) {
			for (Entity entity : world.getEntities()) {
				log(entity + " at " + entity.getLocation() + (entity instanceof LivingEntity ? " health " + ((LivingEntity) entity).getHealth() + "/"
						+ ((LivingEntity) entity).attribute(GenericAttributes.maxHealth, 20) : "") + (entity.isInsideVehicle() ? " riding " + entity.getVehicle() : ""));
			}
		} else {
			log("unknown: " + line);
		}
	}

	private LivingEntity nearest(String type) {
		LivingEntity nearest = null;
		for (LivingEntity entity : world.getLivingEntities()) {
			if (entity.getName().equalsIgnoreCase(type) && (nearest == null
					|| entity.getLocation().distance(steve.getLocation()) < nearest.getLocation().distance(steve.getLocation()))) {
				nearest = entity;
			}
		}
		if (nearest == null) {
			throw new IllegalArgumentException("no " + type + " here");
		}
		return nearest;
	}

	private void strike(LivingEntity attacker, LivingEntity victim, double damage) {
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(attacker, victim, damage);
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			log(attacker + " strikes " + victim + ": cancelled");
		} else {
			victim.damage(damage, attacker);
			log(attacker + " strikes " + victim + " for " + damage + ", health " + victim.getHealth());
		}
	}
}
