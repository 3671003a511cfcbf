// Stand-in for Minecraft 1.20.1.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import java.util.function.Supplier;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;

    /** The console when player is null. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player) { this.server = server; this.player = player; }

    private String name() { return player == null ? "Console" : player.name; }

    public boolean m_6761_(int level) { return (player == null ? 4 : player.permission) >= level; }
    public MinecraftServer m_81377_() { return server; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void m_288197_(Supplier<Component> text, boolean broadcast) {
        MinecraftServer.tell(name(), text.get().getString());
        if (broadcast) for (ServerPlayer other : server.players) if (other != player && other.permission >= 2) MinecraftServer.tell(other.name, text.get().getString());
    }

    public void m_81352_(Component text) { MinecraftServer.tell(name(), "failed: " + text.getString()); }
}
