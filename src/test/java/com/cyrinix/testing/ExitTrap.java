package com.cyrinix.testing;

import java.security.Permission;

/**
 * Kept out of the instrumented app packages, so that the manager runs as plain code.
 * Runs an action and reports the status it passed to System.exit, or null if it did not exit.
 */
@SuppressWarnings("removal")
public class ExitTrap {
	static class ExitException extends SecurityException {
		final int status;

		ExitException(int status) {
			this.status = status;
		}
	}

	public static Integer exitStatus(Runnable action) {
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitException(status);
			}
		});
		try {
			action.run();
			return null;
		} catch (ExitException e) {
			return e.status;
		} finally {
			System.setSecurityManager(old);
		}
	}
}
