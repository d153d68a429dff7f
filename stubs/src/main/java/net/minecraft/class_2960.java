// Stand-in for Minecraft's Identifier (host stub): a namespace and a path.
package net.minecraft;

public record class_2960(String namespace, String path) {
	/** Parses "ns:path"; a bare path takes the minecraft namespace. */
	public static class_2960 parse(String id) {
		int colon = id.indexOf(':');
		return colon < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
	}

	@Override public String toString() { return namespace + ":" + path; }
}
