// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;

public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> loaded = new HashMap<>();

    public DimensionDataStorage(Path folder) { this.folder = folder; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) loaded.computeIfAbsent(name, n -> {
            // This stub reads and writes the tag with Java object serialization, whereas real
            // Minecraft stores saved data as compressed NBT files.
            try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(folder.resolve(n + ".dat")))) {
                return load.apply((CompoundTag) in.readObject());
            } catch (NoSuchFileException e) {
                return create.get();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public void save() throws IOException {
        Files.createDirectories(folder);
        for (Map.Entry<String, SavedData> entry : loaded.entrySet()) if (entry.getValue().dirty) {
            try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(folder.resolve(entry.getKey() + ".dat")))) {
                out.writeObject(entry.getValue().m_7176_(new CompoundTag()));
            }
            entry.getValue().dirty = false;
        }
    }
}
