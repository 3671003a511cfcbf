// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final boolean air, fluid, blockEntity;
    private final BlockState state = new BlockState(this);

    public Block(boolean air, boolean fluid, boolean blockEntity) { this.air = air; this.fluid = fluid; this.blockEntity = blockEntity; }

    public BlockState m_49966_() { return state; }
}
