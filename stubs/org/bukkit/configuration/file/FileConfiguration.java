/* Stand-in (stubs/) for Bukkit's FileConfiguration: a YAML file read with SnakeYAML, values by "a.b.c" paths. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private final Object root;

	/**
	 * Reads the file at once and throws UncheckedIOException on failure; Bukkit's
	 * YamlConfiguration.loadConfiguration logs the error and returns an empty configuration.
	 */
	public FileConfiguration(File file) {
		try (InputStream in = new FileInputStream(file)) {
			root = new Yaml().load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public Object get(String path) {
		Object node = root;
		for (String key : path.split("\\.")) {
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		}
		return node;
	}

	public boolean contains(String path) { return get(path) != null; }
	public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }
	public int getInt(String path) { return get(path) instanceof Number ? ((Number) get(path)).intValue() : 0; }
	public String getString(String path, String def) { return get(path) == null ? def : get(path).toString(); }
	public List<?> getList(String path) { return get(path) instanceof List ? (List<?>) get(path) : null; }
}
