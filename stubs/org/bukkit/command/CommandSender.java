/* Stand-in (stubs/) for Bukkit's CommandSender: Steve or the console. */
package org.bukkit.command;

public interface CommandSender {
}
