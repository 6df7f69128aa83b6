// Stand-in for Minecraft's LevelChunk.
package net.minecraft.world.level.chunk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import static net.minecraft.core.registries.BuiltInRegistries.BLOCK;

public class LevelChunk implements BlockGetter {
	private final Level level;
	private final ChunkPos pos;
	private final Map<BlockPos, BlockState> states = new ConcurrentHashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new ConcurrentHashMap<>();

	/**
	 * Reads a flat "blocks" list of pos, id and nbt entries, not Minecraft's sectioned chunk
	 * format.
	 */
	public LevelChunk(Level level, ChunkPos pos, CompoundTag data) {
		this.level = level;
		this.pos = pos;
		if (data != null) for (Tag t : data.getList("blocks", Tag.TAG_COMPOUND)) {
			CompoundTag block = (CompoundTag) t;
			BlockPos at = BlockPos.of(block.getLong("pos"));
			BlockState state = BLOCK.get(new ResourceLocation(block.getString("id"))).defaultBlockState();
			setBlockState(at, state);
			BlockEntity e = state.getBlock() instanceof EntityBlock b ? b.newBlockEntity(at, state) : null;
			if (e == null) continue;
			e.load(block.getCompound("nbt"));
			setBlockEntity(e);
		}
	}

	public CompoundTag save() {
		ListTag list = new ListTag();
		states.forEach((at, state) -> {
			CompoundTag block = new CompoundTag();
			block.putLong("pos", at.asLong());
			block.putString("id", BLOCK.getKey(state.getBlock()).toString());
			BlockEntity e = blockEntities.get(at);
			if (e != null) block.put("nbt", e.saveWithoutMetadata());
			list.add(block);
		});
		CompoundTag tag = new CompoundTag();
		tag.put("blocks", list);
		return tag;
	}

	public ChunkPos getPos() { return pos; }
	public Level getLevel() { return level; }
	public BlockState getBlockState(BlockPos at) { return states.getOrDefault(at, Blocks.AIR.defaultBlockState()); }
	public BlockEntity getBlockEntity(BlockPos at) { return blockEntities.get(at); }
	public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }
	public void setBlockState(BlockPos at, BlockState state) { if (state.is(Blocks.AIR)) states.remove(at); else states.put(at, state); }

	/**
	 * Skips Minecraft's check that the block at this position holds a block entity, and never
	 * clears the removed flag.
	 */
	public void setBlockEntity(BlockEntity e) {
		e.setLevel(level);
		BlockEntity old = blockEntities.put(e.getBlockPos(), e);
		if (old != null && old != e) old.setRemoved();
	}


	public void removeBlockEntity(BlockPos at) {
		BlockEntity old = blockEntities.remove(at);
		if (old != null) old.setRemoved();
	}

	public String toString() { return "LevelChunk" + pos; }
}
