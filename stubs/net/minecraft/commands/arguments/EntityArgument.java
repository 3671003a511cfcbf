// Stand-in for Minecraft 1.20.1.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import java.util.*;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument m_91466_() { return new EntityArgument(); }
    public static EntityArgument m_91470_() { return new EntityArgument(); }

    public String parse(String word) { return word; }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        Collection<ServerPlayer> found = m_91477_(context, name);
        if (found.size() > 1) throw new CommandSyntaxException("Only one player is allowed");
        return found.iterator().next();
    }

    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        String word = context.getArgument(name, String.class);
        List<ServerPlayer> online = source.m_81377_().players;
        // Only @s, @a and exact names resolve here; selectors that Minecraft supports, such as @p,
        // match no player.
        List<ServerPlayer> found = switch (word) {
            case "@s" -> List.of(source.m_81375_());
            case "@a" -> online;
            default -> online.stream().filter(player -> player.name.equals(word)).toList();
        };
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        return found;
    }
}
