// Stand-in for Forge 1.20.1.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import java.util.*;

public class ForgeRegistries {
    private record Registry<V>(Map<ResourceLocation, V> entries) implements IForgeRegistry<V> {
        public Set<ResourceLocation> getKeys() { return entries.keySet(); }
        public boolean containsKey(ResourceLocation id) { return entries.containsKey(id); }
        public ResourceLocation getKey(V value) { return entries.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null); }
        public V getValue(ResourceLocation id) { return entries.get(id); }
    }

    /**
     * Only the twelve blocks put below exist, unlike Forge's registry of every block.
     */
    private static final Map<ResourceLocation, Block> blocks = new LinkedHashMap<>();
    public static final IForgeRegistry<Block> BLOCKS = new Registry<>(blocks);

    static {
        blocks.put(new ResourceLocation("minecraft", "air"), new Block(true, false, false));
        blocks.put(new ResourceLocation("minecraft", "stone"), new Block(false, false, false));
        blocks.put(new ResourceLocation("minecraft", "water"), new Block(false, true, false));
        blocks.put(new ResourceLocation("minecraft", "chest"), new Block(false, false, true));
        for (String path : List.of("lucky_block", "original_lucky_block", "classic_lucky_block", "diamond_lucky_block",
                "emerald_lucky_block", "rainbow_lucky_block", "legendary_lucky_block", "netherite_lucky_block"))
            blocks.put(new ResourceLocation("lbu2", path), new Block(false, false, false));
    }
}
