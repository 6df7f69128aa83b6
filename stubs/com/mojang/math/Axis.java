// Stand-in for Mojang's com.mojang.math.Axis (the host can't be had here): only the members this mod calls.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    Axis YP = radians -> new Quaternionf(0f, (float) Math.sin(radians / 2), 0f, (float) Math.cos(radians / 2));

    Quaternionf rotation(float radians);
}
