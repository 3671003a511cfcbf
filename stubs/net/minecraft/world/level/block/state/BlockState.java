// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;

public record BlockState(Block block) {
    public boolean m_60795_() { return block.air; }
    public FluidState m_60819_() { return new FluidState(!block.fluid); }
    public boolean m_155947_() { return block.blockEntity; }
    public Block m_60734_() { return block; }
    public boolean m_60713_(Block other) { return block == other; }
}
