// Stand-in for Minecraft 1.20.1.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.registries.ForgeRegistries;
import java.util.*;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) { super(dimension); this.server = server; }

    public boolean m_46749_(BlockPos pos) { return true; }

    public BlockState m_8055_(BlockPos pos) {
        // A position that was never set reads as stone below y 64 and air from 64 up, a flat fill
        // in place of generated terrain.
        return blocks.getOrDefault(pos, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft", pos.y() < 64 ? "stone" : "air")).m_49966_());
    }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        MinecraftServer.tell("all", "block at " + pos.x() + " " + pos.y() + " " + pos.z() + " in " + m_46472_().location() + " set to " + ForgeRegistries.BLOCKS.getKey(state.m_60734_()));
        return true;
    }

    /** The overworld's, which the mod uses. */
    public DimensionDataStorage m_8895_() { return server.storage; }
}
