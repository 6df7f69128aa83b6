/*
 * Draws an item stack as a client-side particle that travels along a polyline route of world
 * positions, with its movement set by server packets. The companion keeps a map from packet id to
 * live particle. `updateOrCreate` either builds a new particle or replaces an existing one's
 * route, speed zones and tick count, then places it at the packet's route time plus the delay
 * since the packet arrived. Between packets, `tick` moves the particle along the current segment
 * with a smoothstepped velocity and carries any overshoot into later segments. `render`
 * extrapolates by the partial tick and draws one or more copies of the item.
 */
package network.rs485.nlp.client.particle

import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.blaze3d.vertex.VertexConsumer
import com.mojang.math.Axis
import kotlin.math.floor
import kotlin.time.TimeMark
import net.minecraft.client.Camera
import net.minecraft.client.Minecraft
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.particle.Particle
import net.minecraft.client.particle.ParticleRenderType
import net.minecraft.client.renderer.LightTexture
import net.minecraft.client.renderer.RenderBuffers
import net.minecraft.client.renderer.entity.ItemRenderer
import net.minecraft.client.renderer.texture.OverlayTexture
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemDisplayContext
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.LightLayer
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.Vec3
import net.neoforged.api.distmarker.Dist
import net.neoforged.api.distmarker.OnlyIn
import network.rs485.nlp.packet.VelocityInfo
import network.rs485.nlp.util.Acceleration
import network.rs485.nlp.util.Distance
import network.rs485.nlp.util.MovementZone
import network.rs485.nlp.util.Ticks
import network.rs485.nlp.util.Velocity
import network.rs485.nlp.util.pushPop
import network.rs485.nlp.util.smoothstep

@OnlyIn(Dist.CLIENT)
class TravelingBox private constructor(
    clientWorld: ClientLevel,
    private val itemStack: ItemStack,
    private var route: List<Vec3>,
    private var velocityInfos: List<VelocityInfo>,
    private val itemRenderer: ItemRenderer,
    private val bufferBuilders: RenderBuffers,


    private var minVelocity: Double = .05,
    private var velocity: Velocity = Velocity(.1),
    private var traveledRouteTicks: Ticks,


    age: Int,
    maxAge: Int
) : Particle(clientWorld, route.first().x, route.first().y, route.first().z) {

    /**
     * One vector per segment: a route of n points gives n-1 entries, and entry i runs from
     * route[i] to route[i+1].
     */
    private var changes: List<Vec3> = route.zipWithNext { a, b -> b.subtract(a) }
    /**
     * Falls back to straight up when the route has no segments.
     */
    private var currentDirection: Vec3 = changes.firstOrNull()?.normalize() ?: Vec3.atLowerCornerOf(Direction.UP.normal)
    /**
     * Total path length, used as the end distance of the final drag zone.
     */
    private var routeLength: Double = changes.sumOf { it.length() }

    /**
     * Number of item copies drawn: counts 1–15 give 1, 16 gives 2, 64 gives 5.
     */
    private val renderAmount = itemStack.count / 16 + 1

    private var movementZones: List<MovementZone> =
        generateMovementZonesFromVelocityInfos(
            velocity, routeLength, minVelocity, velocityInfos
        )

    /**
     * Zone i is treated as starting at entry i-1, or at zero for the first zone, when a zone's
     * elapsed ticks are computed.
     */
    private var zoneTickEnds: List<Ticks> = MovementZone.calculateZoneTickEnds(movementZones)


    /**
     * Index into changes of the segment being travelled; once outside changes.indices, tick
     * removes the particle and render draws nothing.
     */
    private var currentRouteIndex = 0


    init {
        if (route.size <= 1) error("Traveling points list must have at least 2 points.")
        // Random yaw of at least 0.785 and below 0.785+π radians, applied as a Y rotation in
        // render.
        roll = 0.7853982f + random.nextFloat() * Math.PI.toFloat()

        this.age = age
        this.lifetime = maxAge

        // Places the particle at route time zero; updateOrCreate then calls this again with the
        // real elapsed route time.
        updateCurrentPosition(Ticks.ZERO)
    }

    /**
     * Finds the zone containing routeTicks, removing the particle if none does, and takes distance
     * = zone start distance + distance covered inside the zone. It then walks the segments until
     * their running length exceeds that distance. Example: with segment lengths 3 and 4 and
     * distance 5, the walk stops at index 1 with position route[1] + dir*2. A distance at or
     * beyond the route length matches no segment and leaves the index and position unchanged.
     */
    private fun updateCurrentPosition(routeTicks: Ticks) {
        val zoneIdx = MovementZone.getProgressZoneIndex(movementZones, zoneTickEnds, routeTicks)
            ?: return remove()
        val zoneTickStart = zoneTickEnds.getOrElse(zoneIdx - 1) { Ticks.ZERO }

        val traveledDistance = movementZones[zoneIdx].startDistance +
                movementZones[zoneIdx].calculateDistance(
                    ticks = routeTicks - zoneTickStart
                )
        velocity = movementZones[zoneIdx].calculateVelocity(
            ticks = routeTicks - zoneTickStart
        )

        var accumulated = 0.0
        changes.indices.forEach { idx ->
            val lastAccumulated = accumulated
            accumulated += changes[idx].length()
            if (accumulated > traveledDistance) {
                currentRouteIndex = idx

                val oldDirection = currentDirection
                currentDirection = changes[currentRouteIndex].normalize()

                val pos = route[currentRouteIndex]
                    .add(
                        currentDirection
                            .scale(traveledDistance - lastAccumulated)
                    )

                // Jumps only when the corrected point is at least one block away (squared distance
                // ≥ 1) or the segment changed, so small corrections keep the locally ticked
                // position.
                if (pos.distanceToSqr(x, y, z) >= 1.0 || oldDirection != currentDirection) {
                    x = pos.x
                    y = pos.y
                    z = pos.z
                }

                return
            }
        }
    }


    companion object {
        /**
         * Live particles keyed by packet id; entries whose particle was removed are pruned here
         * and in remove.
         */
        private val travelingBoxes = mutableMapOf<Long, TravelingBox>()

        @OnlyIn(Dist.CLIENT)
        fun updateOrCreate(
            id: Long,
            packetArrivalTime: TimeMark,
            age: Int,
            maxAge: Int,
            minVelocity: Double,
            startVelocity: Double,
            velocityInfos: List<VelocityInfo>,
            route: List<Vec3>,
            traveledRouteTicks: Ticks,
            itemStack: ItemStack
        ) {
            val client = Minecraft.getInstance()
            val world = client.level ?: return

            // Converts wall time since the packet arrived into ticks so the particle catches up to
            // where the server expects it.
            val timeSincePacket = Ticks.ofDuration(packetArrivalTime.elapsedNow())

            // Drops a dead entry first, so computeIfAbsent builds a fresh particle instead of
            // reusing a removed one.
            travelingBoxes[id]
                ?.let { box ->
                    if (box.removed) travelingBoxes.remove(id)
                }

            // Checked before computeIfAbsent, so found is true only for an existing live particle.
            val found = travelingBoxes.containsKey(id)
            val particle = travelingBoxes.computeIfAbsent(id) {
                TravelingBox(
                    world,
                    itemStack, route, velocityInfos, client.itemRenderer, client.renderBuffers(), minVelocity,
                    Velocity(startVelocity), traveledRouteTicks + timeSincePacket, age, maxAge
                )
            }

            if (found) {
                // An existing particle at or past its max age is removed rather than updated; a
                // newly created one is not checked here.
                if (age >= maxAge) return particle.remove()

                // Runs only with JVM assertions enabled; the stored stack itself is never
                // replaced.
                assert(particle.itemStack.`is`(itemStack.item))
                particle.lifetime = maxAge
                particle.age = age
                particle.route = route
                particle.changes = route.zipWithNext { a, b -> b.subtract(a) }
                particle.routeLength = particle.changes.sumOf { it.length() }
                // Rebuilds the zones from the packet's start velocity, not from the particle's
                // current velocity.
                particle.movementZones = generateMovementZonesFromVelocityInfos(
                    Velocity(startVelocity), particle.routeLength, minVelocity, velocityInfos
                )
                // As on creation, the stored tick count includes the packet delay.
                particle.zoneTickEnds = MovementZone.calculateZoneTickEnds(particle.movementZones)
                particle.traveledRouteTicks = traveledRouteTicks + timeSincePacket
            } else client.particleEngine.add(particle)

            // Runs for both new and updated particles, placing them at the packet's route time.
            particle.updateCurrentPosition(traveledRouteTicks + timeSincePacket)
        }

        /**
         * For each VelocityInfo, a drag zone toward minVelocity fills any gap between the previous
         * zone's end and the info's start. The info's own zone then begins where the last zone
         * ended, at that zone's end velocity. Afterwards, a final drag zone reaches endDistance if
         * the zones stop short. Example: one info spanning 2..5 on a route of length 8 gives zones
         * 0..2 drag, 2..5 info, 5..8 drag. With no infos, the result is a single drag zone over
         * the whole route.
         */
        private fun generateMovementZonesFromVelocityInfos(
            startVelocity: Velocity,
            endDistance: Double,
            minVelocity: Double,
            velocityInfos: List<VelocityInfo>
        ): List<MovementZone> {
            // Fixed negative acceleration shared by every filler and tail zone.
            val dragAcceleration = Acceleration(-0.0004687500000000001)
            return velocityInfos
                .fold(mutableListOf<MovementZone>()) { acc, curr ->
                    val previousEndDistance = acc.lastOrNull()?.endDistance ?: Distance.ZERO
                    val previousEndVelocity = acc.lastOrNull()?.endVelocity ?: startVelocity

                    acc += if (curr.startDistance != previousEndDistance) {
                        MovementZone.of(
                            dragAcceleration, previousEndDistance, previousEndVelocity,
                            curr.startDistance, Velocity(minVelocity)
                        )
                    } else emptyList()

                    // If a drag zone was just added, the info's zone starts from that zone's end.
                    val actualStartDistance = acc.lastOrNull()?.endDistance ?: previousEndDistance
                    val actualStartVelocity = acc.lastOrNull()?.endVelocity ?: previousEndVelocity
                    acc += MovementZone.of(
                        curr.acceleration, actualStartDistance, actualStartVelocity,
                        curr.endDistance, curr.targetVelocity
                    )

                    return@fold acc
                }
                .toList()
                .let { movementZones ->
                    val lastMovementZone = movementZones.lastOrNull()
                    if (lastMovementZone == null || lastMovementZone.endDistance < endDistance) {
                        movementZones + MovementZone.of(
                            dragAcceleration,
                            lastMovementZone?.endDistance ?: Distance.ZERO,
                            lastMovementZone?.endVelocity ?: startVelocity,
                            Distance(endDistance), Velocity(minVelocity)
                        )
                    } else movementZones
                }
        }
    }


    @OnlyIn(Dist.CLIENT)
    override fun render(vertexConsumer: VertexConsumer, camera: Camera, tickDelta: Float) {
        // Nothing is drawn once the segment index has run past the route.
        if (currentRouteIndex !in changes.indices) return

        // The same seed each frame keeps the jitter offsets of the extra copies stable, so they do
        // not flicker.
        random.setSeed(Item.getId(itemStack.item).toLong() + itemStack.damageValue)

        // tick adds velocity to the position once per tick, so scaling by tickDelta gives the
        // offset partway to the next tick.
        val dir = currentDirection.scale(velocity.mps * tickDelta)
        var pos =
            dir.add(x, y, z)
        // If the extrapolation passes the end of the current segment, the excess is carried onto
        // the next segment, or clamped to the route's last point on the final segment.
        if (pos.subtract(route[currentRouteIndex]).length() > changes[currentRouteIndex].length()) {
            // route always has one more point than changes, so currentRouteIndex + 1 is a valid
            // route index here.
            val overshoot = pos.subtract(route[currentRouteIndex + 1]).length()
            pos = if (changes.indices.contains(currentRouteIndex + 1)) {
                val nextDirection = changes[currentRouteIndex + 1].normalize()
                route[currentRouteIndex + 1].add(nextDirection.scale(overshoot))
            } else route.last()
        }

        val immediate = bufferBuilders.bufferSource()

        val cameraPos = camera.position
        val bakedModel = itemRenderer.getModel(itemStack, level, null, 0)
        // A fresh stack, translated relative to the camera so the item is drawn at pos.
        val matrixStack = PoseStack()
        matrixStack.translate(pos.x - cameraPos.x, pos.y - cameraPos.y, pos.z - cameraPos.z)

        matrixStack.pushPop {
            val scale = 0.33f
            matrixStack.scale(scale, scale, scale)
            matrixStack.mulPose(Axis.YP.rotation(roll))

            // Light is sampled at the block containing the extrapolated position.
            val particlePos = BlockPos(floor(pos.x).toInt(), floor(pos.y).toInt(), floor(pos.z).toInt())
            repeat(renderAmount) { index ->
                matrixStack.pushPop {
                    // The first copy stays centred; each further copy is offset by up to ±0.075
                    // per axis in the scaled space.
                    if (index != 0) {
                        val rRot = 0.15F
                        matrixStack.translate(
                            ((random.nextFloat() * 2f - 1f) * rRot * 0.5f),
                            ((random.nextFloat() * 2f - 1f) * rRot * 0.5f),
                            ((random.nextFloat() * 2f - 1f) * rRot * 0.5f)
                        )
                    }
                    itemRenderer.render(
                        itemStack,
                        ItemDisplayContext.FIXED,
                        false,
                        matrixStack,
                        immediate,
                        LightTexture.pack(
                            level.getBrightness(LightLayer.BLOCK, particlePos),
                            level.getBrightness(LightLayer.SKY, particlePos)
                        ),
                        OverlayTexture.NO_OVERLAY,
                        bakedModel
                    )
                }
            }
        }

        // Flushes the buffered item geometry so it is drawn this frame.
        immediate.endBatch()
    }

    /**
     * CUSTOM lets render draw the item model itself instead of a textured quad.
     */
    override fun getRenderType(): ParticleRenderType = ParticleRenderType.CUSTOM

    override fun tick() {
        // Post-increment: the age before this tick is compared, so removal happens once it exceeds
        // lifetime.
        if (age++ > lifetime || currentRouteIndex !in changes.indices) return remove()

        // The zone is looked up before the tick count advances, so it is the zone at the start of
        // this tick.
        val zoneIdx = MovementZone.getProgressZoneIndex(movementZones, zoneTickEnds, traveledRouteTicks)
            ?: return remove()
        val movementZone = movementZones[zoneIdx]
        val zoneTickStart = zoneTickEnds.getOrElse(zoneIdx - 1) { Ticks.ZERO }
        traveledRouteTicks += 1

        // Interpolates between the zone's start and end velocity by the fraction of the zone's
        // ticks elapsed; halfway through a 20-tick zone gives smoothstep at 0.5.
        velocity = Velocity(
            smoothstep(
                (traveledRouteTicks.ticks - zoneTickStart.ticks) / movementZone.ticksToTravel.ticks,
                movementZone.startVelocity.mps,
                movementZone.endVelocity.mps
            )
        )


        val move = currentDirection.scale(velocity.mps)
        x += move.x
        y += move.y
        z += move.z

        // Distance from the segment start minus the segment length; a positive value means the
        // move went past the segment's end. Example: after moving to 2.3 from the start of a
        // 2-long segment, the overshoot of 0.3 places the particle 0.3 into the next segment if
        // that segment is longer than 0.3. Whole segments the overshoot covers are skipped, and
        // the particle is removed when the route runs out.
        var traveledOvershoot =
            route[currentRouteIndex].subtract(x, y, z).length() - changes[currentRouteIndex].length()
        if (traveledOvershoot > 0) {
            ++currentRouteIndex
            if (currentRouteIndex !in changes.indices) return remove()

            while (traveledOvershoot > changes[currentRouteIndex].length()) {
                traveledOvershoot -= changes[currentRouteIndex].length()
                ++currentRouteIndex
                if (currentRouteIndex !in changes.indices) return remove()
            }

            currentDirection = changes[currentRouteIndex].normalize()

            val correctedPos = route[currentRouteIndex].add(currentDirection.scale(traveledOvershoot))

            x = correctedPos.x
            y = correctedPos.y
            z = correctedPos.z
        }
        // Keeps the particle's bounding box a unit cube with its lower corner at the current
        // position.
        setBoundingBox(AABB.unitCubeFromLowerCorner(Vec3(x, y, z)))
    }

    /**
     * Besides removing this particle, deletes every map entry whose particle is already removed.
     */
    override fun remove() {
        super.remove()
        travelingBoxes
            .filter { (_, v) -> v.removed }
            .map { (k, _) -> k }
            .forEach { k -> travelingBoxes.remove(k) }
    }

}
