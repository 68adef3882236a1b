/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package earn.with.spin.earnwithspin;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "earn.with.spin.earnwithspin.permission.C2D_MESSAGE";
    }
}
