/*
 * Checks PipeLogicUnit encoding and the behaviour values it carries. The unit's id, behaviour set
 * and property values must read back from NBT and from a buffer. A value set through a behaviour
 * must stay with the unit when copies add or drop behaviours. An unknown behaviour, a negative id
 * or missing or mistyped fields must give a failed Result.
 */
package network.rs485.nlp.api.pipe

import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.ListTag
import net.minecraft.nbt.StringTag
import net.minecraft.network.FriendlyByteBuf
import network.rs485.nlp.TestMod
import network.rs485.nlp.logic.SinkBehaviour
import network.rs485.nlp.logic.SpeedUpgradeBehaviour
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PipeLogicUnitTest {
    init {
        TestMod
    }

    /**
     * Unit 3 has two behaviours and non-default values, so a round trip that lost a value or a
     * behaviour would show.
     */
    private val unit = PipeLogicUnit(3, setOf(SinkBehaviour, SpeedUpgradeBehaviour)).apply {
        SinkBehaviour.getPriority(this).value = 5
        SpeedUpgradeBehaviour.getTargetSpeed(this).value = 0.7
    }

    /**
     * Compares the parts rather than the units themselves: the id, the behaviour set and the
     * properties as NBT.
     */
    private fun assertSameValues(expected: PipeLogicUnit, actual: PipeLogicUnit) {
        assertEquals(expected.unitId, actual.unitId)
        assertEquals(expected.behaviours, actual.behaviours)
        assertEquals(expected.propertiesNbt, actual.propertiesNbt)
    }

    @Test
    fun `reads back behaviours and values from NBT and from a buffer`() {
        assertSameValues(unit, PipeLogicUnit.fromNbt(unit.writeNbt(CompoundTag())).getOrThrow())
        assertSameValues(unit, PipeLogicUnit.fromBuf(unit.writeBuf(FriendlyByteBuf())).getOrThrow())
    }

    @Test
    fun `values stay with their unit through copies`() {
        // A fresh sink unit's priority starts at 0.
        assertEquals(0, SinkBehaviour.getPriority(PipeLogicUnit(4, setOf(SinkBehaviour))).value)
        val sink = PipeLogicUnit(1, setOf(SinkBehaviour)).apply { SinkBehaviour.getPriority(this).value = 9 }
        assertEquals(9, SinkBehaviour.getPriority(sink.copyWithBehaviour(SpeedUpgradeBehaviour)).value)
        // Even the copy without SinkBehaviour still yields the priority of 9 when it is read
        // through SinkBehaviour.
        assertEquals(9, SinkBehaviour.getPriority(sink.copyWithoutBehaviour(SinkBehaviour)).value)
    }

    @Test
    fun `unknown behaviour, negative id or missing fields give a failed result`() {
        val good = unit.writeNbt(CompoundTag())
        val malformed = listOf(
            good.copy().apply { put("behaviours", ListTag().apply { add(StringTag.valueOf("notlogisticspipes:nope")) }) },
            good.copy().apply { putInt("unitId", -1) },
            good.copy().apply { remove("behaviours") },
            good.copy().apply { putString("properties", "none") },
        )
        malformed.forEach { assertTrue(PipeLogicUnit.fromNbt(it).isFailure, "$it") }
        // The buffer is written by hand as an int id, a list with one unregistered behaviour name
        // and an empty properties tag.
        val buffer = FriendlyByteBuf().apply { writeInt(1); writeCollection(listOf("notlogisticspipes:nope")) { b, s -> b.writeUtf(s) }; writeNbt(CompoundTag()) }
        assertTrue(PipeLogicUnit.fromBuf(buffer).isFailure)
    }
}
