// Stand-in for Minecraft 1.20.1.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.storage.DimensionDataStorage;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Consumer;

public class MinecraftServer {
    /** All that a player or the console sees, one line each; tests read it instead. */
    public static Consumer<String> sink = System.out::println;
    public final DimensionDataStorage storage;
    private final ServerLevel overworld = new ServerLevel(this, new ResourceKey<>(new ResourceLocation("minecraft", "overworld")));
    public final List<ServerPlayer> players = new ArrayList<>();
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(Path worldFolder) { storage = new DimensionDataStorage(worldFolder.resolve("data")); }

    public ServerLevel m_129783_() { return overworld; }

    public static void tell(String who, String text) { sink.accept("[" + who + "] " + text); }

    public int perform(CommandSourceStack source, String line) {
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }
}
