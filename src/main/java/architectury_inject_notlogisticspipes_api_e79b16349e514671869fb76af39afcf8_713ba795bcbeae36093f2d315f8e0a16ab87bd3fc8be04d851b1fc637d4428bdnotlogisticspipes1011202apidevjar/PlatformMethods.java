/*
 * Reports the platform target through one static method that returns a fixed string.
 */
package architectury_inject_notlogisticspipes_api_e79b16349e514671869fb76af39afcf8_713ba795bcbeae36093f2d315f8e0a16ab87bd3fc8be04d851b1fc637d4428bdnotlogisticspipes1011202apidevjar;

final public class PlatformMethods {

    public static String getCurrentTarget() {
        // No runtime check: every call yields "fabric".
        return "fabric";
    }
}
