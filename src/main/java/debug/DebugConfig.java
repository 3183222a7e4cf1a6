package debug;

/**
 * Switch for the debug logs.
 */
public class DebugConfig {
    public static boolean enabled = false;
}
