// Stand-in for Mojang's com.mojang.blaze3d.vertex.VertexConsumer (the host can't be had here): only a type, nothing is drawn.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
