/* Stand-in (stubs/) for Bukkit's Sound: the ones LivingBlocks plays. */
package org.bukkit;

public enum Sound { ENTITY_SHULKER_DEATH, ENTITY_GENERIC_EXPLODE }
