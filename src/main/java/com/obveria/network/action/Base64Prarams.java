package com.obveria.network.action;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of a POST. BaseHttpUtil sends each text value Base64-encoded (UTF-8); files and
 * streams are sent as they are in a multipart/form-data body. A null value is sent as "".
 */
public class Base64Prarams {

	private final Map<String, String> texts = new LinkedHashMap<String, String>();
	private final Map<String, Object> files = new LinkedHashMap<String, Object>();

	public void put(String key, String value) {
		texts.put(key, value == null ? "" : value);
	}

	public void put(String key, int value) {
		texts.put(key, String.valueOf(value));
	}

	public void put(String key, double value) {
		texts.put(key, String.valueOf(value));
	}

	/** A file part, sent with the file's name. */
	public void put(String key, File file) throws FileNotFoundException {
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException(String.valueOf(file));
		}
		files.put(key, file);
	}

	/** A stream part (read when the request is sent). */
	public void put(String key, InputStream stream) {
		if (stream != null) {
			files.put(key, stream);
		}
	}

	/** The text values, in the order put. */
	public Map<String, String> getTexts() {
		return texts;
	}

	/** The file (File) and stream (InputStream) parts, in the order put. */
	public Map<String, Object> getFiles() {
		return files;
	}
}
