// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Player {
    public final String name;
    public final Abilities abilities = new Abilities();
    public boolean spectator, riding, gliding, onGround = true;
    public int f_19797_;

    public Player(String name) { this.name = name; }

    public Component m_7755_() { return Component.m_237113_(name); }
    /** From the name, so a player who joins again under it is the same player. */
    public UUID m_20148_() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }
    public boolean m_5833_() { return spectator; }
    public Abilities m_150110_() { return abilities; }
    public boolean m_20159_() { return riding; }
    public boolean m_21255_() { return gliding; }
    public boolean m_20096_() { return onGround; }
}
