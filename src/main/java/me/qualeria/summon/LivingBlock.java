/*
 * Spawns and tracks summoned block creatures. summonBlock builds a riding stack: an invisible,
 * silent silverfish that targets an entity carries a gravity-free falling block. The falling block
 * carries an invisible small armor stand, which in turn carries an invisible slime with no AI.
 * Health, follow range and attack damage are then set through the server's attribute instances.
 * The falling block is the key for every per-creature map, and blockMech reads summonedBlocks and
 * getSilverfishes to clean up and resolve deaths.
 */
package me.qualeria.summon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.v1_12_R1.AttributeInstance;
import net.minecraft.server.v1_12_R1.EntityArmorStand;
import net.minecraft.server.v1_12_R1.EntitySilverfish;
import net.minecraft.server.v1_12_R1.EntitySlime;
import net.minecraft.server.v1_12_R1.GenericAttributes;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftSilverfish;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftSlime;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Silverfish;
import org.bukkit.entity.Slime;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingBlock {

	/**
	 * Falling blocks still in play; blockMech removes an entry once the block is no longer riding
	 * its silverfish.
	 */
	public Set<FallingBlock> summonedBlocks = new HashSet<FallingBlock>();
	public Set<Silverfish> summonedFish = new HashSet<Silverfish>();
	/**
	 * Server-side slime mapped to the server-side armor stand it rides.
	 */
	public Map<EntitySlime, EntityArmorStand> summonedSlimes = new HashMap<EntitySlime, EntityArmorStand>();
	/**
	 * Per-creature data keyed by the falling block; entries are only added in summonBlock.
	 */
	private Map<FallingBlock, LivingEntity> getLivingEntity = new HashMap<FallingBlock, LivingEntity>();
	private Map<FallingBlock, ItemStack> getItemStack = new HashMap<FallingBlock, ItemStack>();
	private Map<FallingBlock, Double> getDamage = new HashMap<FallingBlock, Double>();
	private Map<FallingBlock, Silverfish> getSilverfish = new HashMap<FallingBlock, Silverfish>();

	/**
	 * health becomes both the silverfish's maximum and current health, and damage becomes its
	 * attack damage; the same damage is stored for getDamage. Returns the silverfish that carries
	 * the block.
	 */
	@SuppressWarnings("deprecation")
	public Silverfish summonBlock(Location loc, ItemStack block, LivingEntity entity, float health, double damage) {

		Silverfish silver = loc.getWorld().spawn(loc, Silverfish.class);
		silver.setRemoveWhenFarAway(true);
		silver.setSilent(true);
		silver.setCollidable(false);
		silver.setCanPickupItems(false);
		silver.setFallDistance(-1);
		silver.setTarget(entity);

		// 10000000 ticks is over five days of game time at 20 ticks a second; the two false flags
		// turn off the ambient and particle effects.
		silver.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 10000000, 1, false, false));

		// The block spawns at loc's X and Z but 50 blocks above the target entity's height, e.g. a
		// target at Y 64 gives Y 114.
		Location loc2 = new Location(loc.getWorld(), loc.getX(), entity.getLocation().getY() + 50, loc.getZ());
		FallingBlock entityBlock = loc.getWorld().spawnFallingBlock(loc2, block.getType(), block.getData().getData());
		entityBlock.setGravity(false);
		entityBlock.setInvulnerable(true);
		entityBlock.setFallDistance(-1);
		silver.addPassenger(entityBlock);

		ArmorStand as = loc.getWorld().spawn(loc2, ArmorStand.class);
		as.setCollidable(false);
		as.setInvulnerable(true);
		as.setSmall(true);
		as.setCanPickupItems(false);
		as.setFallDistance(-1);
		as.setVisible(false);
		entityBlock.addPassenger(as);

		Slime slime = loc.getWorld().spawn(loc2, Slime.class);
		slime.setCollidable(false);
		slime.setAI(false);
		slime.setSilent(true);
		slime.setSize(-3);
		slime.setCanPickupItems(false);
		slime.setFallDistance(-1);
		slime.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 10000000, 1, false, false));
		as.addPassenger(slime);

		// The silverfish is moved to loc only after the whole stack has been mounted.
		silver.teleport(loc);
		summonedBlocks.add(entityBlock);
		EntitySilverfish nmsFish = ((CraftSilverfish) silver).getHandle();
		EntitySlime nmsSlime = ((CraftSlime) slime).getHandle();
		EntityArmorStand nmsArmorStand = ((CraftArmorStand) as).getHandle();
		AttributeInstance fishHealth = nmsFish.getAttributeInstance(GenericAttributes.maxHealth);
		fishHealth.setValue(health);
		AttributeInstance followRange = nmsFish.getAttributeInstance(GenericAttributes.FOLLOW_RANGE);
		// A follow range of 50 lets the silverfish track its target from up to 50 blocks away.
		followRange.setValue(50d);
		AttributeInstance slimeHealth = nmsSlime.getAttributeInstance(GenericAttributes.maxHealth);
		// The slime's maximum and current health are both set to 100000, so damage to the top
		// rider barely lowers it.
		slimeHealth.setValue(100000d);
		nmsFish.setHealth(health);
		nmsSlime.setHealth(100000f);
		AttributeInstance attacking = nmsFish.getAttributeInstance(GenericAttributes.ATTACK_DAMAGE);
		attacking.setValue(damage);
		summonedSlimes.put(nmsSlime, nmsArmorStand);
		getLivingEntity.put(entityBlock, entity);
		getItemStack.put(entityBlock, block);
		getDamage.put(entityBlock, damage);
		getSilverfish.put(entityBlock, silver);
		summonedFish.add(silver);
		return silver;
	}

	/**
	 * Builds a new list on each call, so callers such as blockMech can remove entities while
	 * looping over it without touching the map, which keeps its entries.
	 */
	public List<Silverfish> getSilverfishes() {
		List<Silverfish> silverfishes = new ArrayList<Silverfish>();
		for (FallingBlock block : getSilverfish.keySet()) {
			silverfishes.add(getSilverfish.get(block));
		}
		return silverfishes;

	}

	/**
	 * These getters return null for a block that was never passed to summonBlock.
	 */
	public Silverfish getSilverfish(FallingBlock block) {
		return getSilverfish.get(block);
	}

	public Double getDamage(FallingBlock block) {
		return getDamage.get(block);
	}

	public ItemStack getItemStack(FallingBlock block) {
		return getItemStack.get(block);
	}

	public LivingEntity getLivingEntity(FallingBlock block) {
		return getLivingEntity.get(block);
	}
}
