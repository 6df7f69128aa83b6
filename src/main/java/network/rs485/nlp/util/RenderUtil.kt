package network.rs485.nlp.util

import com.mojang.blaze3d.vertex.PoseStack

/**
 * Runs block on a pushed pose and pops it again, also when block throws.
 */
inline fun PoseStack.pushPop(block: () -> Unit) {
    // The push and pop stay paired, so code after this call gets the same pose it had before.
    pushPose()
    try {
        block()
    } finally {
        popPose()
    }
}
