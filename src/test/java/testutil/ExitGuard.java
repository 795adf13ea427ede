package testutil;

import java.security.Permission;

/** Runs an action that ends the process with System.exit, stopping the exit; returns its status, or -1. */
public final class ExitGuard {
    private ExitGuard() {
    }

    public static int run(Runnable action) {
        final int[] exit = {-1};
        // Allows every permission except exit, so the action itself runs unhindered.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit blocked");
            }
        });
        try {
            action.run();
        } catch (SecurityException expected) {
        } finally {
            // Removed even if the action throws something else, so later tests can exit normally.
            System.setSecurityManager(null);
        }
        return exit[0];
    }
}
