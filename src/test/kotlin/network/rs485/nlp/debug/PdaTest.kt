/*
 * Tests the PDA debug screen end to end. Pipes are placed on a running server and the PDA item is
 * used on one. Sink priorities are sent the way a client would, as LogicUnitsUpdate packets. The
 * tests check the screen's properties and drawn text. They also check that updates stop reaching a
 * screen once it is closed, and that a screen opened for another location gets nothing.
 */
package network.rs485.nlp.debug

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.core.BlockPos
import net.minecraft.server.MinecraftServer
import net.minecraft.world.item.context.UseOnContext
import network.rs485.nlp.ModCommon
import network.rs485.nlp.TestMod
import network.rs485.nlp.api.pipe.Location
import network.rs485.nlp.api.pipe.PipeLogicUnit
import network.rs485.nlp.client.gui.screen.PDAScreen
import network.rs485.nlp.logic.SinkBehaviour
import network.rs485.nlp.packet.LogicUnitsUpdate
import network.rs485.nlp.registry.ModBlocks
import network.rs485.nlp.registry.ModItems
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class PdaTest {
    private lateinit var server: MinecraftServer
    private val client get() = Minecraft.getInstance()

    @BeforeEach
    fun start() {
        server = TestMod.startServer()
    }

    @AfterEach
    fun stop() = server.stop()

    private fun pipe(x: Int) = Location(server.overworld(), BlockPos(x, 64, 0)).also {
        server.overworld().setBlockAndUpdate(it.pos, ModBlocks.PIPE.get().defaultBlockState())
        TestMod.tick(server, 1)
    }

    private fun usePda(loc: Location) {
        // The item is used on the server side; the client tick then handles what the server sent,
        // which leaves a PDAScreen open.
        ModItems.PDA.get().useOn(UseOnContext(server.overworld(), client.serverPlayer, loc.pos))
        client.tick()
    }

    /** Sets the pipe's sink priority as a client would, and lets both sides handle it. */
    private fun setPriority(loc: Location, priority: Int) {
        // Unit id 0 is the key the screen shows, as "0" in its properties and as "0: {...}" in its
        // text.
        val sink = PipeLogicUnit(0, setOf(SinkBehaviour))
        SinkBehaviour.getPriority(sink).value = priority
        ModCommon.NETWORK_CHANNEL.sendToServer(LogicUnitsUpdate(loc, listOf(sink)))
        // The server tick handles the packet, and the client tick then handles what comes back.
        TestMod.tick(server, 1)
        client.tick()
    }

    /**
     * Opens a screen only on the client, with menu id 0, without using the PDA item.
     */
    private fun openScreen(loc: Location) = PDAScreen(PDAMenu(0, loc)).also(client::setScreen)

    /**
     * Reads unit "0"'s priority from the screen's properties tag; getInt gives 0 when the entry is
     * missing.
     */
    private val PDAScreen.priority get() = properties.getCompound("0").getInt("priority")

    /**
     * Renders once into a fresh GuiGraphics with the mouse at 0, 0 and collects the text of each
     * drawn line.
     */
    private val PDAScreen.drawnTexts get() = GuiGraphics().also { render(it, 0, 0, 0f) }.lines.map { it.text }

    @Test
    fun `the PDA shows a pipe's properties until its screen is closed`() {
        val loc = pipe(0)
        setPriority(loc, 3)
        usePda(loc)
        val screen = client.screen as PDAScreen
        assertEquals(loc, screen.loc)
        assertEquals(3, screen.priority)
        assertTrue("0: {priority=3}" in screen.drawnTexts, screen.drawnTexts.toString())
        setPriority(loc, 4)
        // The screen that is already open picks up the new priority without another use of the
        // PDA.
        assertEquals(4, screen.priority)
        assertTrue("0: {priority=4}" in screen.drawnTexts, screen.drawnTexts.toString())

        // The server tick before reopening lets anything set off by the close be handled first.
        screen.onClose()
        assertNull(client.screen)
        TestMod.tick(server, 1)
        val reopened = openScreen(loc)
        setPriority(loc, 5)
        // A screen reopened without the PDA gets no properties from the next update.
        assertEquals(0, reopened.properties.size())
    }

    @Test
    fun `an update for a location without its screen open is answered with the empty update`() {
        val loc = pipe(0)
        usePda(loc)
        // A pipe without logic units has nothing to show, but its screen stays open.
        assertEquals(loc, (client.screen as PDAScreen).loc)
        val other = openScreen(Location(server.overworld(), BlockPos(2, 64, 0)))
        setPriority(loc, 4)
        // The screen for (2, 64, 0) receives nothing from an update for (0, 64, 0).
        assertEquals(0, other.properties.size())
        TestMod.tick(server, 1)
        val reopened = openScreen(loc)
        setPriority(loc, 5)
        assertEquals(0, reopened.properties.size())
    }
}
