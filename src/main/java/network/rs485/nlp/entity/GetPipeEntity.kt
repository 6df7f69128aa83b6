package network.rs485.nlp.entity

import net.minecraft.core.BlockPos
import net.minecraft.world.level.BlockGetter
import net.minecraft.world.level.chunk.LevelChunk
import network.rs485.nlp.api.pipe.Location

/**
 * The pipe's block entity at the location in this chunk, null when there is none.
 */
fun getPipeEntity(chunk: LevelChunk, loc: Location): PipeBlockEntity? = chunk.getPipeEntity(loc)

// Its own JVM name, since the plain function above has the same JVM signature.
@JvmName("getChunkPipeEntity")
fun LevelChunk.getPipeEntity(loc: Location): PipeBlockEntity? = getPipeEntity(loc.pos)

/**
 * Also null for any other kind of block entity at pos, through the safe cast.
 */
fun BlockGetter.getPipeEntity(pos: BlockPos): PipeBlockEntity? = getBlockEntity(pos) as? PipeBlockEntity
