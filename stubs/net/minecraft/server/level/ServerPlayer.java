// Stand-in for Minecraft 1.20.1.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public final int permission;
    public ServerLevel level;
    public BlockPos pos = new BlockPos(0, 64, 0);

    public ServerPlayer(MinecraftServer server, String name, int permission) {
        super(name);
        this.server = server;
        this.permission = permission;
        level = server.m_129783_();
    }

    public MinecraftServer m_20194_() { return server; }
    public Level m_9236_() { return level; }
    public ServerLevel m_284548_() { return level; }
    public BlockPos m_20183_() { return pos; }
    /**
     * Real Minecraft sends this message to the player's client, while this stub passes it to
     * MinecraftServer.tell.
     */
    public void m_5661_(Component text, boolean actionBar) { MinecraftServer.tell(name, (actionBar ? "action bar: " : "") + text.getString()); }
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        MinecraftServer.tell(name, "sound " + sound.name() + " " + source + " " + volume + " " + pitch);
    }
}
