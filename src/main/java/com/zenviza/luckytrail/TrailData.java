/*
 * Holds the saved state for the trail: the interval, each player's total steps and progress toward
 * the next block, and three pools of block id strings. get returns the one instance stored under
 * the mod id plus "_steps". It builds that instance with load when saved data exists and with the
 * constructor otherwise. The fields are public and are changed directly by the command and tick
 * code. m_7176_ writes them back in the same tag layout that load reads.
 */
package com.zenviza.luckytrail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public class TrailData extends SavedData {
    /**
     * Defaults to 100; load raises any smaller stored value to 1.
     */
    public int interval = 100;
    /**
     * Lifetime step total per player, cleared only by the reset command.
     */
    public final Map<UUID, Long> steps = new HashMap<>();
    /**
     * Steps since the last placed block, kept between 0 and interval by the tick handler.
     */
    public final Map<UUID, Integer> progress = new HashMap<>();
    /**
     * Entries are id strings in namespace:path form; spawn picks one uniformly at random.
     */
    public final List<String> basic = new ArrayList<>();
    public final List<String> good = new ArrayList<>();
    public final List<String> rare = new ArrayList<>();

    public TrailData() {
        // Default pools are filled here. load clears them and replaces them with the saved lists.
        resetPool();
    }

    public void resetPool() {
        basic.clear(); good.clear(); rare.clear();
        basic.addAll(List.of("lbu2:lucky_block", "lbu2:original_lucky_block", "lbu2:classic_lucky_block"));
        good.addAll(List.of("lbu2:diamond_lucky_block", "lbu2:emerald_lucky_block", "lbu2:rainbow_lucky_block"));
        rare.addAll(List.of("lbu2:legendary_lucky_block", "lbu2:netherite_lucky_block"));
        m_77762_();
    }

    public static TrailData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(TrailData::load, TrailData::new, LuckyTrail.MOD_ID + "_steps");
    }

    private static TrailData load(CompoundTag tag) {
        TrailData data = new TrailData();
        data.interval = Math.max(1, tag.m_128451_("Interval"));
        for (String name : List.of("Basic", "Good", "Rare")) {
            // Lowercasing the tag names Basic, Good and Rare gives exactly the keys pool()
            // accepts.
            List<String> target = data.pool(name.toLowerCase());
            // Clearing the defaults means a pool saved as empty stays empty after loading.
            target.clear();
            // 8 is the string tag type
            ListTag list = tag.m_128437_(name, 8);
            for (int i = 0; i < list.size(); i++) target.add(list.m_128778_(i));
        }
        // 10 is the compound tag type
        ListTag players = tag.m_128437_("Players", 10);
        for (int i = 0; i < players.size(); i++) {
            CompoundTag entry = players.m_128728_(i);
            // Entries without an Id are skipped.
            if (entry.m_128403_("Id")) {
                UUID id = entry.m_128342_("Id");
                // Negative stored values are raised to 0. Progress above the interval is kept
                // here, and the tick handler treats it as full.
                data.steps.put(id, Math.max(0L, entry.m_128454_("Steps")));
                data.progress.put(id, Math.max(0, entry.m_128451_("Progress")));
            }
        }
        return data;
    }

    /**
     * Returns the live list, so changes made through it change the saved pools. Unknown names
     * throw, and callers pass only the three tier names.
     */
    public List<String> pool(String tier) {
        return switch (tier) {
            case "basic" -> basic;
            case "good" -> good;
            case "rare" -> rare;
            default -> throw new IllegalArgumentException("Unknown tier: " + tier);
        };
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("Interval", interval);
        // Pools are written under capitalized names, the same keys load reads back.
        for (String name : List.of("Basic", "Good", "Rare")) {
            ListTag list = new ListTag();
            for (String id : pool(name.toLowerCase())) list.add(StringTag.m_129297_(id));
            tag.m_128365_(name, list);
        }
        ListTag players = new ListTag();
        // Players are written from the keys of steps. Each progress value is looked up by that key
        // and defaults to 0.
        for (var entry : steps.entrySet()) {
            CompoundTag player = new CompoundTag();
            player.m_128362_("Id", entry.getKey());
            player.m_128356_("Steps", entry.getValue());
            player.m_128405_("Progress", progress.getOrDefault(entry.getKey(), 0));
            players.add(player);
        }
        tag.m_128365_("Players", players);
        return tag;
    }
}
