/* Stand-in (stubs/) for Bukkit's Particle: the ones LivingBlocks spawns. */
package org.bukkit;

public enum Particle { CLOUD, SMOKE_NORMAL, SMOKE_LARGE, EXPLOSION_NORMAL, FLAME }
