// Stand-in for Minecraft 1.20.1.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    /** Null for a malformed id; the namespace is minecraft when left out. */
    public static ResourceLocation m_135820_(String id) {
        if (!id.matches("([a-z0-9_.-]+:)?[a-z0-9_./-]+")) return null;
        int colon = id.indexOf(':');
        return colon < 0 ? new ResourceLocation("minecraft", id) : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
    }

    public String m_135827_() { return namespace; }
    public String m_135815_() { return path; }
    @Override public String toString() { return namespace + ":" + path; }
}
