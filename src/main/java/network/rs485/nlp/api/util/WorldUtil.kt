/*
 * Helpers that give a level's dimension key or id, and that look up a block entity only when a
 * Location is in that level.
 */
package network.rs485.nlp.api.util

import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.chunk.LevelChunk

import network.rs485.nlp.api.pipe.Location

fun LevelChunk.getWorldKey(): ResourceKey<Level> = level.dimension()

fun Level.getIdentifier(): ResourceLocation = dimension().location()

/**
 * Null as well when the location is in another world than this one.
 */
fun Level.getBlockEntity(location: Location): BlockEntity? =
    if (dimension() == location.worldKey) getBlockEntity(location.pos) else null

/**
 * Plain-function form of the extension above, with its own JVM name; it passes world and location
 * straight to that extension.
 */
@JvmName("getBlockEntityIn")
fun getBlockEntity(world: Level, location: Location): BlockEntity? = world.getBlockEntity(location)
