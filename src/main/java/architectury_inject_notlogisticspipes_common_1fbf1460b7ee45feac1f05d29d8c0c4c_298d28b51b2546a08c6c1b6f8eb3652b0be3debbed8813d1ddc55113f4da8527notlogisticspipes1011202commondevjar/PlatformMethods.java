/*
 * Reports the platform target through one static method that returns a fixed string.
 */
package architectury_inject_notlogisticspipes_common_1fbf1460b7ee45feac1f05d29d8c0c4c_298d28b51b2546a08c6c1b6f8eb3652b0be3debbed8813d1ddc55113f4da8527notlogisticspipes1011202commondevjar;

final public class PlatformMethods {

    public static String getCurrentTarget() {
        // No runtime check: every call yields "fabric".
        return "fabric";
    }
}
