// Stand-in for Forge 1.20.1.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import java.util.Set;

public interface IForgeRegistry<V> {
    Set<ResourceLocation> getKeys();
    boolean containsKey(ResourceLocation id);
    ResourceLocation getKey(V value);
    V getValue(ResourceLocation id);
}
