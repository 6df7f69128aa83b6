/*
 * Checks the server context's scheduling. The start-up greetings must print in order. Blocks
 * scheduled for the next tick, or for a given number of ticks ahead, must run at those ticks. A
 * block still pending at shutdown must never run.
 */
package network.rs485.nlp.grow

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import network.rs485.nlp.ModCommon
import network.rs485.nlp.TestMod
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ServerContextTest {
    @Test
    fun `the start-up greetings run on the server tick, then on the offload scope`() {
        val log = ByteArrayOutputStream()
        val err = System.err
        // System.err is redirected with autoflush so the greetings can be read from the buffer
        // while the server runs.
        System.setErr(PrintStream(log, true))
        val server = try {
            TestMod.startServer().also {
                val deadline = System.currentTimeMillis() + 5000
                // Polls for up to 5 seconds, because the offload greeting may come after the
                // start-up returns.
                while ("offload scope" !in log.toString() && System.currentTimeMillis() < deadline) Thread.sleep(10)
            }
        } finally {
            // Restoring it in finally leaves System.err as it was even when the start fails.
            System.setErr(err)
        }
        server.stop()
        val text = log.toString()
        // indexOf gives -1 for a missing text, so the range check also fails when either greeting
        // is absent.
        assertTrue(text.indexOf("Hello from the server tick") in 0 until text.indexOf("Hello from the offload scope"), text)
    }

    @Test
    fun `schedule runs a block on the next tick and after N ticks, shutdown drops what is pending`() {
        val server = TestMod.startServer()
        try {
            val context = ModCommon.serverContext
            val ran = mutableListOf<Pair<String, Int>>()
            val start = server.tickCount
            context.schedule(3, server) { ran += "third" to server.tickCount }
            context.schedule { ran += "next" to server.tickCount }
            TestMod.tick(server, 3)
            // With start at tick t, the next-tick block runs at t + 1 and the 3-tick block at t +
            // 3, in that order.
            assertEquals(listOf("next" to start + 1, "third" to start + 3), ran)
            context.schedule { ran += "pending" to server.tickCount }
            context.shutdown()
            TestMod.tick(server, 2)
            // Only the two earlier entries are there, so the block scheduled before shutdown never
            // ran.
            assertEquals(2, ran.size)
        } finally {
            server.stop()
        }
    }
}
