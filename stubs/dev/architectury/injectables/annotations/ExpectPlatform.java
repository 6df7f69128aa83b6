// Stand-in for Architectury's dev.architectury.injectables.annotations.ExpectPlatform (the library can't be had here): marks a method the platform module implements.
package dev.architectury.injectables.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface ExpectPlatform {}
