/*
 * Counts each player's moves into an adjacent block column and, once their progress reaches the
 * configured interval, replaces the block beneath them with one drawn at random from a tiered
 * pool. It also registers the /luckytrail command tree. Step totals, progress, the interval and
 * the three pools live in one TrailData instance that is fetched from the server on every use, so
 * command edits reach the tick handler on its next run. Only the enabled flag and the LAST map of
 * last-seen columns are static and unsaved, and both are cleared when the server stops.
 */
package com.zenviza.luckytrail;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod(LuckyTrail.MOD_ID)
@Mod.EventBusSubscriber(modid = LuckyTrail.MOD_ID)
public class LuckyTrail {
    public static final String MOD_ID = "luckytrail";
    /**
     * A player's column: dimension plus block x and z. The y value is left out, so climbing or
     * falling within one column is never a step.
     */
    private record Position(ResourceKey<Level> dimension, int x, int z) {}
    /**
     * Last column seen for each player UUID. The tick handler counts nothing for a player with no
     * entry here; it only records their position.
     */
    private static final Map<UUID, Position> LAST = new HashMap<>();
    /**
     * Starts false and is reset to false on server stop, so the trail has to be enabled by command
     * again after each start.
     */
    private static boolean enabled = false;

    @SubscribeEvent
    public static void commands(RegisterCommandsEvent event) {
        // Every subcommand hangs under this one requires predicate, so the single check guards the
        // whole tree.
        event.getDispatcher().register(Commands.m_82127_("luckytrail").requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("enable").executes(ctx -> set(ctx.getSource(), true)))
                .then(Commands.m_82127_("disable").executes(ctx -> set(ctx.getSource(), false)))
                .then(Commands.m_82127_("status").executes(ctx -> {
                    TrailData d = TrailData.get(ctx.getSource().m_81377_());
                    // Combines the static flag with the interval saved in TrailData.
                    return reply(ctx.getSource(), "Lucky Trail: " + (enabled ? "enabled" : "disabled") + ", interval: " + d.interval + " steps.");
                }))
                .then(Commands.m_82127_("interval").then(Commands.m_82129_("steps", IntegerArgumentType.integer(1, 1_000_000))
                        .executes(ctx -> {
                            var d = TrailData.get(ctx.getSource().m_81377_());
                            // The argument type limits the value to 1..1,000,000, so the modulo
                            // below never divides by zero.
                            d.interval = IntegerArgumentType.getInteger(ctx, "steps");
                            // Rebases each player's progress to total steps modulo the new
                            // interval; for example, 250 steps with interval 40 gives progress 10.
                            // Only players who already have a progress entry are rewritten.
                            for (var entry : d.progress.entrySet()) entry.setValue((int) (d.steps.getOrDefault(entry.getKey(), 0L) % d.interval));
                            d.m_77762_();
                            return reply(ctx.getSource(), "Lucky Block interval set to " + d.interval + " steps.");
                        })))
                .then(Commands.m_82127_("steps").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(ctx -> {
                            ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
                            TrailData d = TrailData.get(ctx.getSource().m_81377_());
                            // Remaining steps are the interval minus progress, floored at 0; for
                            // example, interval 100 and progress 30 gives 70. A result of 0 means
                            // a spawn is still pending.
                            return reply(ctx.getSource(), player.m_7755_().getString() + ": " + d.steps.getOrDefault(player.m_20148_(), 0L) + " steps, " + Math.max(0, d.interval - d.progress.getOrDefault(player.m_20148_(), 0)) + " until next block.");
                        })))
                .then(Commands.m_82127_("reset")
                        .executes(ctx -> resetPlayers(ctx.getSource(), List.of(ctx.getSource().m_81375_())))
                        .then(Commands.m_82129_("players", EntityArgument.m_91470_())
                                .executes(ctx -> resetPlayers(ctx.getSource(), EntityArgument.m_91477_(ctx, "players")))))
                .then(Commands.m_82127_("pool")
                        .then(Commands.m_82127_("list").executes(ctx -> {
                            TrailData d = TrailData.get(ctx.getSource().m_81377_());
                            for (String tier : List.of("basic", "good", "rare")) {
                                reply(ctx.getSource(), tier + ": " + String.join(", ", d.pool(tier)));
                            }
                            // Returns 1 however many lines were sent.
                            return 1;
                        }))
                        .then(Commands.m_82127_("reset").executes(ctx -> {
                            TrailData.get(ctx.getSource().m_81377_()).resetPool();
                            return reply(ctx.getSource(), "Restored default lucky block pool.");
                        }))
                        .then(Commands.m_82127_("remove").then(Commands.m_82129_("block", ResourceLocationArgument.m_106984_())
                                .suggests((ctx, builder) -> {
                                    TrailData d = TrailData.get(ctx.getSource().m_81377_());
                                    // Suggests ids from all three pools that start with the typed
                                    // text, lowercased.
                                    for (String tier : List.of("basic", "good", "rare"))
                                        for (String id : d.pool(tier))
                                            if (id.startsWith(builder.getRemaining().toLowerCase(Locale.ROOT))) builder.suggest(id);
                                    return builder.buildFuture();
                                })
                                .executes(ctx -> {
                                    TrailData d = TrailData.get(ctx.getSource().m_81377_());
                                    // The toString form of the argument is compared against the
                                    // stored id strings.
                                    String id = ResourceLocationArgument.m_107011_(ctx, "block").toString();
                                    // The non-short-circuit | runs every remove, so the id leaves
                                    // all tiers; with || a match in basic would leave copies in
                                    // good or rare.
                                    boolean removed = d.basic.remove(id) | d.good.remove(id) | d.rare.remove(id);
                                    if (!removed) return failure(ctx.getSource(), "That block is not in the pool.");
                                    d.m_77762_();
                                    return reply(ctx.getSource(), "Removed " + id + " from the pool.");
                                })))
                        .then(Commands.m_82127_("add").then(Commands.m_82129_("tier", StringArgumentType.word())
                                .suggests((ctx, builder) -> {
                                    for (String tier : List.of("basic", "good", "rare"))
                                        if (tier.startsWith(builder.getRemaining().toLowerCase(Locale.ROOT))) builder.suggest(tier);
                                    return builder.buildFuture();
                                })
                                .then(Commands.m_82129_("block", ResourceLocationArgument.m_106984_())
                                        .suggests((ctx, builder) -> {
                                            for (ResourceLocation id : ForgeRegistries.BLOCKS.getKeys()) {
                                                String value = id.toString();
                                                // Offers only registered ids in the lbu2 namespace
                                                // whose id contains lucky_block, close to the test
                                                // the executor applies below.
                                                if (value.startsWith("lbu2:") && value.contains("lucky_block") && value.startsWith(builder.getRemaining().toLowerCase(Locale.ROOT))) builder.suggest(value);
                                            }
                                            return builder.buildFuture();
                                        })
                                        .executes(ctx -> {
                                            TrailData d = TrailData.get(ctx.getSource().m_81377_());
                                            String tier = StringArgumentType.getString(ctx, "tier").toLowerCase(Locale.ROOT);
                                            // The tier is lowercased first, so RARE is accepted.
                                            // This check has to come before pool(), which throws
                                            // on any other name.
                                            if (!List.of("basic", "good", "rare").contains(tier)) return failure(ctx.getSource(), "Tier must be basic, good, or rare.");
                                            ResourceLocation id = ResourceLocationArgument.m_107011_(ctx, "block");
                                            // Requires namespace lbu2, a path containing
                                            // lucky_block, and a registered block.
                                            if (!id.m_135827_().equals("lbu2") || !id.m_135815_().contains("lucky_block") || !ForgeRegistries.BLOCKS.containsKey(id))
                                                return failure(ctx.getSource(), "Unknown LBU2 lucky block: " + id);
                                            String canonical = id.toString();
                                            // Removing the id from every tier first keeps each
                                            // block in exactly one tier, and re-adding to the same
                                            // tier cannot create a duplicate.
                                            d.basic.remove(canonical); d.good.remove(canonical); d.rare.remove(canonical);
                                            d.pool(tier).add(canonical); d.m_77762_();
                                            return reply(ctx.getSource(), "Set " + canonical + " to " + tier + " tier.");
                                        })))))
        );
    }

    private static int reply(CommandSourceStack src, String message) {
        // The helper returns 1 so command executors can return its result directly as success.
        src.m_288197_(() -> Component.m_237113_(message), false);
        return 1;
    }
    private static int failure(CommandSourceStack src, String message) {
        // Returns 0 so the command reports failure.
        src.m_81352_(Component.m_237113_(message));
        return 0;
    }
    /**
     * Zeroes both counters for each target and drops their LAST entry, so that player's next tick
     * only records a position. The counter is refreshed at once so the display shows 0.
     */
    private static int resetPlayers(CommandSourceStack source, Collection<ServerPlayer> players) {
        TrailData data = TrailData.get(source.m_81377_());
        for (ServerPlayer player : players) {
            UUID id = player.m_20148_();
            data.steps.put(id, 0L);
            data.progress.put(id, 0);
            LAST.remove(id);
            showCounter(player, data);
        }
        data.m_77762_();
        // A single target gives "1 player."; any other count gives "N players."
        return reply(source, "Reset Lucky Trail steps for " + players.size() + (players.size() == 1 ? " player." : " players."));
    }
    private static int set(CommandSourceStack source, boolean value) {
        // LAST is cleared so a position stored before disabling cannot be compared with one far
        // away after enabling.
        enabled = value;
        LAST.clear();
        // Unlike reply, this passes true as the second argument.
        source.m_288197_(() -> Component.m_237113_("Lucky Trail " + (value ? "enabled" : "disabled")), true);
        return 1;
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Runs only in the END phase, only for ServerPlayer instances, and only while enabled.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || !enabled) return;
        // The tick is skipped when any of these four checks holds. LAST is not updated then, so
        // the next counted tick compares against the column recorded before.
        if (player.m_5833_() || player.m_150110_().f_35935_ || player.m_20159_() || player.m_21255_()) return;

        TrailData d = TrailData.get(player.m_20194_());
        UUID id = player.m_20148_();
        Position current = new Position(player.m_9236_().m_46472_(), player.m_20183_().m_123341_(), player.m_20183_().m_123343_());
        // put stores the new column and returns the old one in a single step.
        Position previous = LAST.put(id, current);

        // A step is a move on the ground into an adjacent block column in the same dimension.
        boolean changed = false;
        // A dimension change only records the new position and counts nothing.
        if (previous != null && current.dimension.equals(previous.dimension)) {
            int dx = Math.abs(current.x - previous.x);
            int dz = Math.abs(current.z - previous.z);
            // Each axis may differ by at most 1 and not both by 0. (3,5) to (4,6) counts as one
            // step; (3,5) to (5,5) counts nothing, but LAST still moves on.
            if (player.m_20096_() && (dx != 0 || dz != 0) && dx <= 1 && dz <= 1) {
                long total = d.steps.getOrDefault(id, 0L) + 1L;
                d.steps.put(id, total);
                // Progress is capped at the interval, so failed spawns never let it grow past
                // full; with interval 100 it stays at 100.
                d.progress.put(id, Math.min(d.interval, d.progress.getOrDefault(id, 0) + 1));
                d.m_77762_();
                changed = true;
            }
        }
        // Runs even on ticks with no step. Progress goes back to 0 only when spawn succeeds, so a
        // refused placement is retried every tick until one works.
        if (d.progress.getOrDefault(id, 0) >= d.interval && player.m_20096_() && spawn(player, d)) {
            d.progress.put(id, 0);
            d.m_77762_();
            changed = true;
        }
        // Refresh the counter on change, on the first tick seen, and every 40 ticks.
        if (changed || previous == null || player.f_19797_ % 40 == 0) showCounter(player, d);
    }

    private static void showCounter(ServerPlayer player, TrailData d) {
        // A gold star, a bold light purple label, then the player's bold white step total.
        Component counter = Component.m_237113_("✦ ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("STEPS ").m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD))
                .m_7220_(Component.m_237113_(String.valueOf(d.steps.getOrDefault(player.m_20148_(), 0L))).m_130944_(ChatFormatting.WHITE, ChatFormatting.BOLD));
        player.m_5661_(counter, true);
    }

    /**
     * Returns true only after a block is placed; every refusal returns false, which leaves
     * progress full.
     */
    private static boolean spawn(ServerPlayer player, TrailData d) {
        // Targets the block directly below the player's block position.
        BlockPos floor = player.m_20183_().m_7495_();
        ServerLevel level = player.m_284548_();
        if (!level.m_46749_(floor)) return false;
        BlockState previous = level.m_8055_(floor);
        // The floor is rejected when any of these three state checks holds.
        if (previous.m_60795_() || !previous.m_60819_().m_76178_() || previous.m_155947_()) return false;
        ResourceLocation originalId = ForgeRegistries.BLOCKS.getKey(previous.m_60734_());
        // A floor that is already an lbu2 lucky block is never replaced.
        if (originalId != null && originalId.m_135827_().equals("lbu2") && originalId.m_135815_().contains("lucky_block")) return false;
        // The tier depends on the player's total steps, not their progress.
        List<String> chosen = pickTier(d, d.steps.getOrDefault(player.m_20148_(), 0L));
        // An empty chosen pool refuses the spawn; pickTier can return one only when all three
        // pools are empty.
        if (chosen.isEmpty()) return false;
        String key = chosen.get(ThreadLocalRandom.current().nextInt(chosen.size()));
        ResourceLocation id = ResourceLocation.m_135820_(key);
        // Pool strings loaded from saved data may not parse or may not be registered. These fail
        // quietly, and the next tick draws a fresh random id.
        if (id == null || !ForgeRegistries.BLOCKS.containsKey(id)) return false;
        Block lucky = ForgeRegistries.BLOCKS.getValue(id);
        // Replacing a block with the same block is refused.
        if (lucky == null || previous.m_60713_(lucky)) return false;
        if (!level.m_7731_(floor, lucky.m_49966_(), 3)) return false;
        // The sound plays only after the placement call has succeeded.
        player.m_6330_(SoundEvents.f_11871_, SoundSource.PLAYERS, 0.8f, 1.2f);
        return true;
    }

    private static List<String> pickTier(TrailData d, long steps) {
        // growth rises linearly to 1 at 5000 steps. At 0 steps the chances are rare 1%, good 14%,
        // basic 85%. At 2500 steps they are rare 13%, good 34.5%, basic 52.5%. From 5000 steps on
        // they are rare 25%, good 55%, basic 20%.
        double growth = Math.min(1.0, steps / 5000.0);
        // An empty tier gets chance 0, so the roll below never selects it.
        double rareChance = d.rare.isEmpty() ? 0.0 : 0.01 + 0.24 * growth;
        double goodChance = d.good.isEmpty() ? 0.0 : 0.14 + 0.41 * growth;
        // With no basic pool, the two remaining chances are rescaled to sum to 1; at 0 steps rare
        // gets 0.01/0.15, about 6.7%.
        if (d.basic.isEmpty()) {
            // If good and basic are both empty, rare is returned even when it is empty too.
            if (d.good.isEmpty()) return d.rare;
            if (d.rare.isEmpty()) return d.good;
            return ThreadLocalRandom.current().nextDouble() < rareChance / (rareChance + goodChance) ? d.rare : d.good;
        }
        // A single roll walks through the rare band, then the good band, then basic.
        double roll = ThreadLocalRandom.current().nextDouble();
        if (roll < rareChance) return d.rare;
        if (roll < rareChance + goodChance) return d.good;
        return d.basic;
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        // Clears the static state so the next server start begins disabled with no stored
        // positions.
        LAST.clear();
        enabled = false;
    }
}
