// Stand-in for Architectury's dev.architectury.utils.Env (the library can't be had here): the two sides.
package dev.architectury.utils;

public enum Env { CLIENT, SERVER }
