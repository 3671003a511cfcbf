// Stand-in for Minecraft 1.20.1 and Forge's start: see README.
package net.minecraft.server;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.*;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import java.io.*;
import java.lang.reflect.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class Main {
    private static final List<Method> handlers = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        MinecraftServer.sink = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8)::println;
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "world"));
        List<Class<?>> classes = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
            if (Files.isDirectory(Path.of(entry))) for (Path file : Files.walk(Path.of(entry)).filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = Path.of(entry).relativize(file).toString().replace(File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, Main.class.getClassLoader()));
            }
        Class<?> mod = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst().orElseThrow();
        String id = mod.getAnnotation(Mod.class).value();
        if (!new String(Main.class.getResourceAsStream("/META-INF/mods.toml").readAllBytes(), StandardCharsets.UTF_8).contains("modId=\"" + id + "\""))
            throw new IllegalStateException("META-INF/mods.toml does not name the mod " + id);
        mod.getDeclaredConstructor().newInstance();
        for (Class<?> subscriber : classes) if (subscriber.isAnnotationPresent(Mod.EventBusSubscriber.class))
            for (Method method : subscriber.getMethods()) if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) handlers.add(method);
        post(new RegisterCommandsEvent(server.dispatcher));

        CommandSourceStack console = new CommandSourceStack(server, null);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            String[] w = line.split(" ");
            String named = w.length < 2 ? "" : w[0].equals("walk") ? w[1] : w[0];
            ServerPlayer player = server.players.stream().filter(p -> p.name.equals(named)).findFirst().orElse(null);
            try {
                if (line.startsWith("/")) server.perform(console, line.substring(1));
                else if (line.startsWith("tab /")) MinecraftServer.tell("Console", "completions: " + String.join(", ", server.dispatcher.complete(line.substring(5), console)));
                else if (w[0].equals("join") && w.length == 3) server.players.add(new ServerPlayer(server, w[1], Integer.parseInt(w[2])));
                else if (w[0].equals("walk") && w.length == 5 && player != null) for (int i = 0; i < Integer.parseInt(w[4]); i++) {
                    player.pos = new BlockPos(player.pos.x() + Integer.parseInt(w[2]), player.pos.y(), player.pos.z() + Integer.parseInt(w[3]));
                    for (ServerPlayer each : server.players) {
                        post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, each));
                        post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, each));
                        each.f_19797_++;
                    }
                }
                else if (player != null && w[1].startsWith("/")) server.perform(new CommandSourceStack(server, player), line.substring(named.length() + 2));
                else console.m_81352_(Component.m_237113_("Unknown input: " + line));
            } catch (CommandSyntaxException e) {
                console.m_81352_(Component.m_237113_(e.getMessage()));
            }
        }
        server.storage.save();
        post(new ServerStoppedEvent());
    }

    private static void post(Object event) throws Exception {
        // Handlers run in discovery order with no priorities or cancellation, and the bus named in
        // the subscriber annotation is ignored, unlike Forge's event bus.
        for (Method handler : handlers) if (handler.getParameterTypes()[0].isInstance(event)) handler.invoke(null, event);
    }
}
