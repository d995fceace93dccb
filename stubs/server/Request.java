// Replacement backend for the app's server (local runs and tests): one decoded action request.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one action request, Base64-decoded, and its file parts (multipart parts with a
 * file name) as raw bytes.
 */
public class Request {

	final String key;
	final Map<String, String> params = new LinkedHashMap<String, String>();
	final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	final Map<String, String> fileNames = new LinkedHashMap<String, String>();

	Request(String key) {
		this.key = key;
	}

	/** The action key. */
	public String key() {
		return key;
	}

	/** A parameter, or "" when it was not sent. */
	public String str(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	/** A parameter as a whole number, or def when it was not sent or is no number. */
	public int num(String name, int def) {
		try {
			return (int) Double.parseDouble(str(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public boolean has(String name) {
		return params.containsKey(name);
	}

	/** A file part's bytes, or null. */
	public byte[] file(String name) {
		return files.get(name);
	}

	/** A file part's file name, or null. */
	public String fileName(String name) {
		return fileNames.get(name);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(params.toString());
		for (Map.Entry<String, byte[]> e : files.entrySet()) {
			sb.append(' ').append(e.getKey()).append("=<").append(e.getValue().length).append(" bytes>");
		}
		return sb.toString();
	}
}
