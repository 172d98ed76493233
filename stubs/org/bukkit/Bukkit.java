/* Stand-in (stubs/) for Bukkit's static entry point: hands on the running stand-in Server. */
package org.bukkit;

import java.util.Collections;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

	static Server server;

	public static Server getServer() { return server; }
	public static PluginManager getPluginManager() { return server.pluginManager; }
	public static List<World> getWorlds() { return Collections.singletonList(server.world); }
	public static CommandSender getConsoleSender() { return server.console; }
}
