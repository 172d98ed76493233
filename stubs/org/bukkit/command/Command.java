/* Stand-in (stubs/) for Bukkit's Command: LivingBlocks only passes it on. */
package org.bukkit.command;

public class Command {
}
