/* Stand-in (stubs/) for Bukkit's JavaPlugin: data folder, config.yml, commands and logger. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {

	private String name;
	private File dataFolder;
	private FileConfiguration config;

	/** Called by the server: the plug-in's name from plugin.yml, and so its data folder plugins/NAME. */
	public void init(String name) {
		this.name = name;
		dataFolder = new File("plugins", name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public File getDataFolder() { return dataFolder; }

	/** Copies the jar's config.yml into the data folder, unless one is there. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (!file.exists()) {
			dataFolder.mkdirs();
			try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() { config = new FileConfiguration(new File(dataFolder, "config.yml")); }

	public PluginCommand getCommand(String name) { return Bukkit.getServer().commands.get(name); }

	public Logger getLogger() {
		return new Logger(name, null) {
			public void log(LogRecord record) {
				Server.log("[" + getName() + "] " + record.getMessage());
			}
		};
	}
}
