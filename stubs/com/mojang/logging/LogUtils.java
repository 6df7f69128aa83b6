// Stand-in for Mojang's com.mojang.logging.LogUtils (the host can't be had here): a slf4j logger named after the caller.
package com.mojang.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LogUtils {
    private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

    private LogUtils() {}

    public static Logger getLogger() { return LoggerFactory.getLogger(WALKER.getCallerClass()); }
}
