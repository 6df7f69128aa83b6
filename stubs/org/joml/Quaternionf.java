// Stand-in for JOML's Quaternionf.
package org.joml;

/**
 * Empty in this stub, unlike JOML, whose Quaternionf holds x, y, z, w.
 */
public class Quaternionf {}
