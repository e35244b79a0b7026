// Stand-in for the Bukkit 1.8.8 API (stubs/): only what the plug-in calls, with the real signature.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Keys are paths such as "a.b.c" into nested maps, read and written as YAML by snakeyaml. */
public abstract class FileConfiguration {
	private Map<String, Object> root = new LinkedHashMap<String, Object>();

	public Object get(String path) {
		Object node = root;
		for (String key : path.split("\\.")) {
			if (!(node instanceof Map)) {
				return null;
			}
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> node = root;
		String[] keys = path.split("\\.");
		for (int k = 0; k < keys.length - 1; k++) {
			if (!(node.get(keys[k]) instanceof Map)) {
				node.put(keys[k], new LinkedHashMap<String, Object>());
			}
			node = (Map<String, Object>) node.get(keys[k]);
		}
		node.put(keys[keys.length - 1], value);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	/** Strings and numbers become strings; anything else in the list is left out. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		if (get(path) instanceof List) {
			for (Object value : (List<?>) get(path)) {
				if (value instanceof String || value instanceof Number || value instanceof Boolean) {
					list.add(String.valueOf(value));
				}
			}
		}
		return list;
	}

	/** A missing or empty file gives an empty configuration. */
	public void load(File file) throws IOException {
		root = new LinkedHashMap<String, Object>();
		if (file.exists()) {
			InputStream in = new FileInputStream(file);
			try {
				Map<String, Object> loaded = new Yaml().load(in);
				if (loaded != null) {
					root = loaded;
				}
			} finally {
				in.close();
			}
		}
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Writer out = new FileWriter(file);
		try {
			new Yaml(options).dump(root, out);
		} finally {
			out.close();
		}
	}
}
