/*
 * Orders chunk locations by x plus z only, so (1,2) and (2,1) compare as equal.
 */
package network.rs485.nlp.persistence

import network.rs485.nlp.api.pipe.ChunkLocation
import kotlin.comparisons.compareValues

private class ChunkLocationComparator : Comparator<ChunkLocation> {
    override fun compare(a: ChunkLocation, b: ChunkLocation): Int {
        return compareValues(a.x + a.z, b.x + b.z)
    }
}
