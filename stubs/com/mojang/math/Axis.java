// Stand-in for Mojang's Axis.
package com.mojang.math;

import org.joml.Quaternionf;

public interface Axis {
	/**
	 * Identity whatever the angle.
	 */
	Axis YP = radians -> new Quaternionf();

	Quaternionf rotation(float radians);
}
