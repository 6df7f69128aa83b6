// Stand-in for Minecraft's Level: chunks of blocks and block entities.
package net.minecraft.world.level;

import java.util.*;
import java.util.concurrent.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public abstract class Level implements LevelAccessor {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, new ResourceLocation("overworld"));
	protected final Map<ChunkPos, LevelChunk> chunks = new ConcurrentHashMap<>();
	protected final List<Entity> entities = new CopyOnWriteArrayList<>();
	private final ResourceKey<Level> dimension;
	private final boolean clientSide;

	protected Level(ResourceKey<Level> dimension, boolean clientSide) { this.dimension = dimension; this.clientSide = clientSide; }

	public ResourceKey<Level> dimension() { return dimension; }
	public boolean isClientSide() { return clientSide; }
	public LevelChunk getChunk(int x, int z) { LevelChunk c = chunks.get(new ChunkPos(x, z)); return c != null ? c : loadChunk(new ChunkPos(x, z)); }
	protected synchronized LevelChunk loadChunk(ChunkPos pos) { return chunks.computeIfAbsent(pos, p -> new LevelChunk(this, p, null)); }
	public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }
	public BlockState getBlockState(BlockPos pos) { return getChunkAt(pos).getBlockState(pos); }
	public BlockEntity getBlockEntity(BlockPos pos) { return getChunkAt(pos).getBlockEntity(pos); }
	public void removeBlockEntity(BlockPos pos) { getChunkAt(pos).removeBlockEntity(pos); }
	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		BlockState old = getBlockState(pos);
		if (old == state) return false;
		old.getBlock().onRemove(old, this, pos, state, false);
		LevelChunk chunk = getChunkAt(pos);
		chunk.setBlockState(pos, state);
		BlockEntity e = state.getBlock() instanceof EntityBlock b ? b.newBlockEntity(pos, state) : null;
		if (e != null) chunk.setBlockEntity(e);
		state.getBlock().onPlace(state, this, pos, old, false);
		// Only bit 1 of the flags is read here, while Minecraft also honours the client-update bit
		// and others.
		if ((flags & 1) != 0) updateNeighborsAt(pos, state.getBlock());
		return true;
	}

	/**
	 * The moving flag and any fluid are ignored here, while Minecraft leaves a waterlogged block's
	 * fluid in place.
	 */
	public boolean removeBlock(BlockPos pos, boolean moving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

	public void updateNeighborsAt(BlockPos pos, Block block) {
		for (Direction side : Direction.values()) {
			BlockState s = getBlockState(pos.relative(side));
			s.getBlock().neighborChanged(s, this, pos.relative(side), block, pos, false);
		}
	}

	public boolean addFreshEntity(Entity entity) { return entities.add(entity); }
	/**
	 * Fixed values here (sky 15, block 0) at every position, while Minecraft works out the light
	 * at each position.
	 */
	public int getBrightness(LightLayer layer, BlockPos pos) { return layer == LightLayer.SKY ? 15 : 0; }
}
