// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunk (the host can't be had here): block states and block entities of one chunk.
package net.minecraft.world.level.chunk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk implements BlockGetter {
    private final Level level;
    private final ChunkPos pos;
    private final Map<BlockPos, BlockState> states = new ConcurrentHashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new ConcurrentHashMap<>();

    public LevelChunk(Level level, ChunkPos pos, CompoundTag data) {
        this.level = level;
        this.pos = pos;
        if (data == null) return;
        for (Tag t : data.getList("blocks", Tag.TAG_COMPOUND)) {
            CompoundTag block = (CompoundTag) t;
            BlockPos at = BlockPos.of(block.getLong("pos"));
            BlockState state = BuiltInRegistries.BLOCK.get(new ResourceLocation(block.getString("id"))).defaultBlockState();
            setBlockState(at, state);
            BlockEntity entity = state.getBlock() instanceof EntityBlock eb ? eb.newBlockEntity(at, state) : null;
            if (entity == null) continue;
            entity.load(block.getCompound("nbt"));
            setBlockEntity(entity);
        }
    }

    public CompoundTag save() {
        ListTag list = new ListTag();
        states.forEach((at, state) -> {
            CompoundTag block = new CompoundTag();
            block.putLong("pos", at.asLong());
            block.putString("id", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
            BlockEntity entity = blockEntities.get(at);
            if (entity != null) block.put("nbt", entity.saveWithoutMetadata());
            list.add(block);
        });
        CompoundTag tag = new CompoundTag();
        tag.put("blocks", list);
        return tag;
    }

    public ChunkPos getPos() { return pos; }
    public Level getLevel() { return level; }
    @Override public BlockState getBlockState(BlockPos at) { return states.getOrDefault(at, Blocks.AIR.defaultBlockState()); }
    @Override public BlockEntity getBlockEntity(BlockPos at) { return blockEntities.get(at); }
    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }

    public BlockState setBlockState(BlockPos at, BlockState state) {
        return state.is(Blocks.AIR) ? states.remove(at) : states.put(at, state);
    }

    public void setBlockEntity(BlockEntity entity) {
        entity.setLevel(level);
        BlockEntity old = blockEntities.put(entity.getBlockPos(), entity);
        if (old != null && old != entity) old.setRemoved();
    }

    public void removeBlockEntity(BlockPos at) {
        BlockEntity old = blockEntities.remove(at);
        if (old != null) old.setRemoved();
    }

    @Override public String toString() { return "LevelChunk" + pos; }
}
