/* Stand-in (stubs/) for Bukkit's CommandSender; as it stands, the console's. */
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
	default void sendMessage(String message) { Server.log("console: " + message); }

	default boolean hasPermission(String permission) { return true; }
}
