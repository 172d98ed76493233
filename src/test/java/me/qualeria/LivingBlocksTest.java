/*
 * Drives the LivingBlocks plug-in through a scripted server and checks what it prints and what
 * entities it leaves in the world. Each test calls start, which writes or deletes
 * plugins/LivingBlocks/config.yml and then boots a new Server that prints into the shared out
 * buffer. run then sends console lines and returns only the text those lines produced. all and
 * fish read server.world, so they, like run, need start to have been called first.
 */
package me.qualeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.qualeria.blocks.Main;
import net.minecraft.server.v1_12_R1.GenericAttributes;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.LivingEntity;
import org.junit.Test;

/** Each job of the plug-in, as Steve plays it on the stand-in server. */
public class LivingBlocksTest {

	/**
	 * Block '1:0' sets every key, including a 0% diamond drop and dropBlock 0%; '2:0' always drops
	 * its block; '3:0' is also on the blacklist; '4:0' has no chance key at all.
	 */
	private static final String CONFIG = "helpMsg: ['&eHelp line', '&aSecond line']\nwhitelist: false\n"
			+ "whitelistBlocks: ['1:0']\nblacklistBlocks: ['3:0']\nBlockData:\n"
			+ "  '1:0': {chance: 100%, health: 20, strength: 4, randomize: true, exp: 7, dropBlock: 0%,\n"
			+ "    drops: ['4 -> 100%', '264 -> 0%'], commands: ['say %player% one -> 100%', 'say %player% two -> 100%']}\n"
			+ "  '2:0': {chance: 100%, health: 10, strength: 1, randomize: false, exp: 0, dropBlock: 100%, drops: [], commands: []}\n"
			+ "  '3:0': {chance: 100%, health: 10, strength: 1}\n  '4:0': {health: 10, strength: 1}\n";

	/**
	 * Holds everything the server prints; run resets it, so reading out directly sees the output
	 * since start or the last reset.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	/**
	 * The old file is deleted first so that a null config leaves the plug-in to write its default;
	 * any given config must exist before server.start reads it.
	 */
	private void start(String config) throws Exception {
		File file = new File("plugins/LivingBlocks/config.yml");
		file.delete();
		if (config != null) {
			writeConfig(config);
		}
		server = new Server(new PrintStream(out, true));
		server.start();
	}

	private void writeConfig(String config) throws Exception {
		new File("plugins/LivingBlocks").mkdirs();
		Files.write(Paths.get("plugins/LivingBlocks/config.yml"), config.getBytes());
	}

	/**
	 * Resets the buffer first, so the returned text covers only these lines, which are sent in
	 * order.
	 */
	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString();
	}

	/**
	 * Selects by exact getName, so all("Silverfish").size() counts the living blocks; it returns
	 * an empty list when there are none.
	 */
	private List<Entity> all(String type) {
		List<Entity> found = new ArrayList<Entity>();
		for (Entity entity : server.world.getEntities()) {
			if (entity.getName().equals(type)) {
				found.add(entity);
			}
		}
		return found;
	}

	/**
	 * Throws IndexOutOfBoundsException when no silverfish exists; with several, it returns the
	 * first in world order.
	 */
	private LivingEntity fish() {
		return (LivingEntity) all("Silverfish").get(0);
	}

	@Test
	public void enableWritesTheDefaultConfigAndReadsTheBlockList() throws Exception {
		start(null);
		assertTrue(out.toString().contains("[LivingBlocks] Enabled!"));
		assertEquals(new String(Files.readAllBytes(Paths.get("classes/config.yml"))),
				new String(Files.readAllBytes(Paths.get("plugins/LivingBlocks/config.yml"))));
		assertEquals(Arrays.asList(0), ((Main) server.plugin).Blocks.get(Material.BEDROCK));
	}

	@Test
	public void helpSendsColouredLinesUnderBothNames() throws Exception {
		start(CONFIG);
		String help = run("/blocks");
		// '&e' and '&a' arrive as the section-sign colour codes, and each help line is a separate
		// message.
		assertEquals("to Steve: \u00a7eHelp line\nto Steve: \u00a7aSecond line\n", help);
		assertEquals(help, run("/ba help"));
	}

	@Test
	public void summonSpawnsLivingBlocksWithTheirHealthAndStrength() throws Exception {
		start(CONFIG);
		assertTrue(run("/blocks summon 1 2").contains("Successfully summoned, 2 Living Blocks!"));
		assertEquals(2, all("Silverfish").size());
		assertEquals(20, fish().getHealth(), 0);
		// strength 4 from the config becomes the silverfish's attack-damage attribute.
		assertEquals(4, fish().attribute(GenericAttributes.ATTACK_DAMAGE, 0), 0);
		assertEquals(Material.STONE, ((FallingBlock) fish().getPassenger()).getMaterial());
		// 264 is an item id (not below 256), so it is refused and the count stays at 2.
		assertTrue(run("/blocks summon 264 1").contains("isn't a block id!"));
		assertEquals(2, all("Silverfish").size());
	}

	@Test
	public void clearRemovesEveryLivingBlockWhichThenDies() throws Exception {
		start(CONFIG);
		run("/blocks summon 1 1", "/blocks summon 2:0 1");
		assertTrue(run("/blocks clear").contains("Removed, 2 Living Blocks!"));
		assertTrue(all("Silverfish").isEmpty());
		// The ten ticks let the cleared blocks die: cobblestone drops at 100% and diamond at 0%,
		// there is no killer to run commands for, and '2:0' with dropBlock 100% lands as grass.
		String death = run("wait 10");
		assertTrue(death.contains("sound ENTITY_SHULKER_DEATH"));
		assertTrue(death.contains("dropped 1 COBBLESTONE:0"));
		assertFalse(death.contains("DIAMOND"));
		assertTrue(death.contains("holds 7 xp"));
		assertFalse(death.contains("console: say"));
		assertTrue(death.contains("lands as a GRASS:0 block"));
		assertTrue(all("Slime").isEmpty() && all("ArmorStand").isEmpty() && all("FallingBlock").isEmpty());
	}

	@Test
	public void removeTakesOnlyTheLivingBlocksWithinTheRadius() throws Exception {
		start(CONFIG);
		// After the tp the player is 50 blocks from the first silverfish, so a radius of 10
		// reaches only the second, and the one left stands near x 0.
		run("/blocks summon 1 1", "tp 50 64 0", "/blocks summon 1 1");
		assertTrue(run("/blocks remove 10").contains("Removed, 1 Living Blocks!"));
		assertEquals(0, fish().getLocation().getX(), 1);
	}

	@Test
	public void reloadReadsTheWhitelist() throws Exception {
		start(CONFIG);
		writeConfig(CONFIG.replace("whitelist: false", "whitelist: true").replace("Help line", "New help"));
		// The file is rewritten while the server runs, so only the reload makes whitelist true
		// take effect; after that, block 2 breaks normally and only '1:0' comes alive.
		assertTrue(run("/blocks reload", "wait 1").contains("Successfully reloaded config!"));
		assertTrue(run("/blocks").contains("New help"));
		assertTrue(run("break 2").contains("dropped 1 GRASS:0"));
		assertTrue(all("Silverfish").isEmpty());
		run("break 1");
		assertEquals(1, all("Silverfish").size());
	}

	@Test
	public void commandErrorsAnswerInRed() throws Exception {
		start(CONFIG);
		assertTrue(run("/blocks summon 1").contains("\u00a7cAn Error Occurred!"));
		// The NumberFormatException message from parsing "ten" is shown to the player in red.
		assertTrue(run("/blocks remove ten").contains("\u00a7cFor input string: \"ten\""));
		server.steve.denied.add("blocks.cmd.clear");
		assertTrue(run("/blocks clear").contains("\u00a7cYou don't have permission to do that."));
		server.steve.denied.add("blocks.cmd.use");
		assertEquals("", run("/blocks"));
	}

	@Test
	public void aBrokenBlockComesAlive() throws Exception {
		start(CONFIG);
		String alive = run("break 1");
		assertTrue(alive.contains("sound ENTITY_GENERIC_EXPLODE"));
		assertTrue(alive.contains("FLAME particles"));
		assertFalse(alive.contains("dropped"));
		assertEquals(20, fish().getHealth(), 0);
		// Block 4 has no chance key, and breaking it must still raise no listener failure.
		assertFalse(run("break 4").contains("Could not pass"));
		start(CONFIG.replace("{chance: 100%, health: 20", "{chance: 50%, health: 20"));
		for (int i = 0; i < 400; i++) {
			run("break 1");
		}
		// At 50% chance the expected count is 200; 150 lies about five standard deviations below
		// it, so a random failure is very unlikely.
		assertTrue(all("Silverfish").size() > 150);
	}

	@Test
	public void noBlockComesAliveInCreativeOrFromTheBlacklist() throws Exception {
		start(CONFIG);
		assertTrue(run("break 3").contains("dropped 1 DIRT:0"));
		server.steve.setGameMode(GameMode.CREATIVE);
		assertTrue(run("break 1").contains("dropped 1 STONE:0"));
		assertTrue(all("Silverfish").isEmpty());
	}

	@Test
	public void aBlowAtTheSlimeKnocksBackAndHurtsTheSilverfish() throws Exception {
		start(CONFIG);
		run("/blocks summon 1 1", "hit slime 5");
		// A hit of 5 on the slime takes 20 down to 15 on the silverfish, while a hit on the
		// silverfish itself is cancelled.
		assertEquals(15, fish().getHealth(), 0);
		assertEquals(0.4, fish().getVelocity().getY(), 0);
		assertTrue(run("hit silverfish 5").contains("cancelled"));
		assertEquals(15, fish().getHealth(), 0);
	}

	/**
	 * Four hits of 5 bring 20 health to 0, so the last hit kills, and that hit's output is
	 * returned.
	 */
	private String kill() {
		run("/blocks summon 1 1", "hit slime 5", "hit slime 5", "hit slime 5");
		return run("hit slime 5");
	}

	@Test
	public void theKilledSilverfishDropsNoXp() throws Exception {
		start(CONFIG);
		assertTrue(kill().contains("died, dropping 0 xp"));
	}

	@Test
	public void aKilledBlockRunsEveryCommandWithItsKiller() throws Exception {
		start(CONFIG);
		kill();
		String death = run("wait 3");
		assertTrue(death.contains("console: say Steve one\n"));
		assertTrue(death.contains("console: say Steve two\n"));
		assertTrue(death.contains("dropped 1 COBBLESTONE:0"));
		// split with limit -1 gives two pieces for exactly one match, so the 7-xp orb appears
		// once.
		assertEquals(2, death.split("holds 7 xp", -1).length);
		run("/blocks summon 1 1");
		// With its block dismounted, the silverfish must be gone within three ticks.
		fish().getPassenger().leaveVehicle();
		run("wait 3");
		assertTrue(all("Silverfish").isEmpty());
		run("/blocks summon 4 1", "/blocks summon 7 60", "/blocks clear");
		// Block 7 is not in BlockData, yet after clear its blocks still land within 200 ticks.
		assertTrue(run("wait 200").contains("lands as a BEDROCK:0 block"));
	}

	@Test
	public void aPlayerKilledByALivingBlockDiesByTheBlock() throws Exception {
		start(CONFIG);
		run("/blocks summon 1 1");
		// With 4 health, one bite at strength 4 kills the player.
		server.steve.setHealth(4);
		assertTrue(run("bite").contains("Steve was slain by a stone block"));
	}

	@Test
	public void theHiddenSlimeAndSilverfishDontBurnAndTheBlockIsKept() throws Exception {
		start(CONFIG);
		run("/blocks summon 1 1", "burn");
		assertEquals(0, fish().getFireTicks());
		assertEquals(0, all("Slime").get(0).getFireTicks());
		assertEquals(160, server.steve.getFireTicks());
		// 700 ticks is past the 600 at which a CraftFallingBlock expires, so a block still riding
		// shows that its age was kept from running out.
		run("wait 700");
		assertEquals(0, all("FallingBlock").get(0).getFireTicks());
		assertTrue(all("FallingBlock").get(0).isInsideVehicle());
	}

	@Test
	public void aFallenSlimeIsPutBackOnItsArmourStand() throws Exception {
		start(CONFIG);
		run("/blocks summon 1 1", "dismount");
		assertEquals(all("ArmorStand").get(0), all("Slime").get(0).getVehicle());
	}

	@Test
	public void disableRemovesEveryLivingBlock() throws Exception {
		start(CONFIG);
		run("/blocks summon 1 2");
		// Resetting here makes endsWith check that the disable message is the last thing printed.
		out.reset();
		server.stop();
		assertTrue(out.toString().endsWith("[LivingBlocks] Disabled!\n"));
		assertEquals(Arrays.asList(server.steve), server.world.getEntities());
	}
}
