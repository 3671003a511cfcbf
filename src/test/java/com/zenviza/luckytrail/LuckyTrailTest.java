/*
 * Runs the LuckyTrail commands and player tick handler on a test server and checks the printed
 * replies, the counts in TrailData and the blocks placed under the walker. start() builds a fresh
 * server on a temporary folder, registers the commands and adds Alex at permission 4, and stop()
 * posts ServerStoppedEvent after each test. Tests set up state by editing TrailData directly, act
 * through run, tab and walk, and read the newest output line with last().
 */
package com.zenviza.luckytrail;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraftforge.event.*;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Consumer;

class LuckyTrailTest {
    /**
     * JUnit gives each test a new empty folder, and savedWithTheWorld calls start() again on the
     * same folder to read the saved data back.
     */
    @TempDir Path world;
    final List<String> out = new ArrayList<>();
    MinecraftServer server;
    CommandSourceStack console;
    ServerPlayer alex;

    @BeforeEach void start() {
        // sink is static, so it must point at this test's list before the server or any command
        // prints.
        MinecraftServer.sink = out::add;
        server = new MinecraftServer(world);
        console = new CommandSourceStack(server, null);
        LuckyTrail.commands(new RegisterCommandsEvent(server.dispatcher));
        // Level 4 lets Alex run the level-two commands, and because broadcast replies go to
        // players of level 2 or more, Alex also receives them.
        alex = new ServerPlayer(server, "Alex", 4);
        server.players.add(alex);
    }

    @AfterEach void stop() { LuckyTrail.stopped(new ServerStoppedEvent()); }

    int run(String args) { return server.perform(console, "luckytrail " + args); }
    List<String> tab(String args) throws CommandSyntaxException { return server.dispatcher.complete("luckytrail pool " + args, console); }
    String last() { return out.get(out.size() - 1); }
    TrailData data() { return TrailData.get(server); }
    long steps(ServerPlayer player) { return data().steps.getOrDefault(player.m_20148_(), 0L); }
    int progress() { return data().progress.getOrDefault(alex.m_20148_(), 0); }
    /**
     * Reads the floor at y 63 under a player standing at y 64 on row z 0; a position that was
     * never set reads as stone.
     */
    String block(int x) { return ForgeRegistries.BLOCKS.getKey(server.m_129783_().m_8055_(new BlockPos(x, 63, 0)).m_60734_()).toString(); }

    /**
     * One call stands for one tick: it shifts x and z by dx and dz, posts the END-phase tick and
     * only then raises f_19797_.
     */
    void walk(int dx, int dz) {
        alex.pos = new BlockPos(alex.pos.x() + dx, 64, alex.pos.z() + dz);
        LuckyTrail.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, alex));
        alex.f_19797_++;
    }

    @Test void enableAndDisableNeedLevelTwo() {
        ServerPlayer sam = new ServerPlayer(server, "Sam", 1);
        // Sam's level 1 hides enable, so the reply is the unknown-command text rather than a
        // permission message.
        assertEquals(0, server.perform(new CommandSourceStack(server, sam), "luckytrail enable"));
        assertEquals("[Sam] failed: Unknown or incomplete command", last());
        walk(0, 0); walk(1, 0);
        run("enable");
        assertTrue(out.containsAll(List.of("[Console] Lucky Trail enabled", "[Alex] Lucky Trail enabled")));
        // This is the only move made while the trail is enabled, so the count ends at 1.
        walk(0, 0); walk(1, 0);
        run("disable");
        walk(1, 0);
        assertEquals(1, steps(alex));
    }

    @Test void statusAndInterval() {
        data().steps.put(alex.m_20148_(), 250L);
        data().progress.put(alex.m_20148_(), 7);
        run("interval 100");
        // The expected 50 equals 100 - 250 % 100, while 100 - 7 would give 93.
        run("steps Alex");
        assertEquals("[Console] Alex: 250 steps, 50 until next block.", last());
        run("interval 30");
        run("status");
        assertEquals("[Console] Lucky Trail: disabled, interval: 30 steps.", last());
        // Zero is refused with result 0, and the interval stays at 30.
        assertEquals(0, run("interval 0"));
        assertEquals(30, data().interval);
    }

    @Test void stepsOfAnUnknownPlayerAreRefused() {
        assertEquals(0, run("steps Sam"));
        assertEquals("[Console] failed: No player was found", last());
    }

    @Test void resetForTheCallerAndForAll() {
        ServerPlayer sam = new ServerPlayer(server, "Sam", 0);
        server.players.add(sam);
        data().steps.putAll(Map.of(alex.m_20148_(), 5L, sam.m_20148_(), 5L));
        // When Alex runs reset with no target, only the caller's count is cleared.
        server.perform(new CommandSourceStack(server, alex), "luckytrail reset");
        assertEquals(List.of(0L, 5L), List.of(steps(alex), steps(sam)));
        run("reset @a");
        assertEquals("[Console] Reset Lucky Trail steps for 2 players.", last());
        assertEquals(0, steps(sam));
        // The console has no player of its own to reset, so reset with no target fails.
        assertEquals(0, run("reset"));
    }

    @Test void editThePool() throws CommandSyntaxException {
        assertEquals(List.of("lbu2:diamond_lucky_block"), tab("remove lbu2:d"));
        assertEquals(List.of("good"), tab("add g"));
        assertEquals(List.of("lbu2:legendary_lucky_block"), tab("add rare lbu2:le"));
        // Adding the id to rare is expected to take it out of basic.
        run("pool add rare lbu2:lucky_block");
        assertEquals(List.of(false, true), List.of(data().basic.contains("lbu2:lucky_block"), data().rare.contains("lbu2:lucky_block")));
        data().good.add("lbu2:lucky_block");
        // The id is now in both good and rare, and one remove must clear it from every tier, since
        // the second remove finds nothing.
        run("pool remove lbu2:lucky_block");
        assertEquals(0, run("pool remove lbu2:lucky_block"));
        assertEquals("[Console] failed: That block is not in the pool.", last());
        // An unknown tier, an id outside lbu2 and an unknown lbu2 id all fail, and the last
        // message comes from the third.
        for (String bad : List.of("epic lbu2:lucky_block", "basic minecraft:stone", "basic lbu2:gold_lucky_block")) assertEquals(0, run("pool add " + bad));
        assertEquals("[Console] failed: Unknown LBU2 lucky block: lbu2:gold_lucky_block", last());
        run("pool reset");
        run("pool list");
        assertEquals("[Console] basic: lbu2:lucky_block, lbu2:original_lucky_block, lbu2:classic_lucky_block", out.get(out.size() - 3));
    }

    @Test void walkingCountsOneStepPerNeighbouringColumn() {
        run("enable");
        // The moves are stay, one column east, stay, then one diagonal: the two moves count and
        // the two stays do not.
        walk(0, 0); walk(1, 0); walk(0, 0); walk(1, 1);
        assertEquals(2, steps(alex));
        assertEquals("[Alex] action bar: ✦ STEPS 2", last());
    }

    @Test void noStepForJumpsOtherDimensionsOrUnusualMovement() {
        run("enable");
        walk(0, 0); walk(2, 0);
        alex.level = new ServerLevel(server, new ResourceKey<>(new ResourceLocation("minecraft", "the_nether")));
        walk(1, 0);
        alex.onGround = false;
        walk(1, 0);
        alex.onGround = true;
        for (Consumer<Boolean> flag : List.<Consumer<Boolean>>of(b -> alex.spectator = b, b -> alex.m_150110_().f_35935_ = b, b -> alex.riding = b, b -> alex.gliding = b)) {
            flag.accept(true); walk(1, 0);
            flag.accept(false); walk(-1, 0);
        }
        assertEquals(0, steps(alex));
    }

    @Test void spawnsAtTheIntervalOnceTheFloorIsValid() {
        run("enable");
        run("interval 2");
        List<String> floors = List.of("minecraft:air", "minecraft:water", "minecraft:chest", "lbu2:netherite_lucky_block");
        for (int x = 1; x <= 4; x++) server.m_129783_().m_7731_(new BlockPos(x, 63, 0), ForgeRegistries.BLOCKS.getValue(ResourceLocation.m_135820_(floors.get(x - 1))).m_49966_(), 3);
        walk(0, 0);
        for (int x = 1; x <= 4; x++) walk(1, 0);
        // With interval 2 the counter reaches 2 at x 2 and is held there while each refused floor
        // is passed, so no floor is replaced.
        assertEquals(List.of(floors, 2), List.of(List.of(block(1), block(2), block(3), block(4)), progress()));
        // x 5 was never set, so its floor is stone and valid; the block is placed there and
        // progress goes back to 0.
        walk(1, 0);
        assertTrue(List.of(data().basic, data().good, data().rare).stream().anyMatch(tier -> tier.contains(block(5))));
        assertEquals(0, progress());
    }

    @Test void poolIdsAndTiersDecideTheBlock() {
        run("enable");
        run("interval 1");
        walk(0, 0);
        // These are the pool lists themselves, so clearing them empties TrailData's pools.
        List<List<String>> tiers = List.of(data().basic, data().good, data().rare);
        // lbu2:Bad fails the lower-case id pattern and gold_lucky_block is not a known lbu2 block,
        // so the floor stays stone.
        for (String id : List.of("lbu2:Bad", "lbu2:gold_lucky_block")) {
            tiers.forEach(List::clear);
            data().basic.add(id);
            walk(1, 0);
            assertEquals("minecraft:stone", block(alex.pos.x()));
        }
        for (List<String> tier : tiers) {
            tiers.forEach(List::clear);
            tier.add("lbu2:emerald_lucky_block");
            walk(1, 0);
            assertEquals("lbu2:emerald_lucky_block", block(alex.pos.x()));
        }
    }

    @Test void savedWithTheWorld() throws Exception {
        run("enable");
        run("interval 3");
        walk(0, 0); walk(1, 0);
        data().rare.clear();
        server.storage.save();
        LuckyTrail.stopped(new ServerStoppedEvent());
        // A second server on the same folder keeps only what save() wrote: interval, pools, steps
        // and progress come back, but the trail is off again.
        start();
        assertEquals(List.of(3, List.of(), 3, 1L, 1), List.of(data().interval, data().rare, data().basic.size(), steps(alex), progress()));
        run("status");
        assertEquals("[Console] Lucky Trail: disabled, interval: 3 steps.", last());
    }

    @Test void serverStopTurnsTheTrailOff() {
        run("enable");
        LuckyTrail.stopped(new ServerStoppedEvent());
        walk(0, 0); walk(1, 0);
        assertEquals(0, steps(alex));
    }
}
