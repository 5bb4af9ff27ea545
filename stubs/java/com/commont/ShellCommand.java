/*
 * Stand-in for the com.commont shell helper, which can't be had here: runs commands through the
 * machine's su (the system property shellcommand.su names another one).
 */
package com.commont;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class ShellCommand {
	public final SH su = new SH(System.getProperty("shellcommand.su", "su"));

	/** True only when su really runs commands as uid 0. */
	public boolean canSU(boolean forceCheck) {
		CommandResult r = su.runWaitFor("id");
		return r.success() && r.stdout.contains("uid=0");
	}

	public class SH {
		private final String shell;

		SH(String shell) {
			this.shell = shell;
		}

		/** Runs the command through "shell -c" and waits for it; a failure to start is a failed result. */
		public CommandResult runWaitFor(String command) {
			try {
				Process process = new ProcessBuilder(shell, "-c", command).start();
				process.getOutputStream().close();
				String stdout = readAll(process.getInputStream());
				String stderr = readAll(process.getErrorStream());
				return new CommandResult(process.waitFor(), stdout, stderr);
			} catch (IOException | InterruptedException e) {
				return new CommandResult(-1, "", e.toString());
			}
		}
	}

	public static class CommandResult {
		private final int exitValue;
		public final String stdout;
		public final String stderr;

		CommandResult(int exitValue, String stdout, String stderr) {
			this.exitValue = exitValue;
			this.stdout = stdout;
			this.stderr = stderr;
		}

		public boolean success() {
			return exitValue == 0;
		}
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		IOUtils.copy(in, out);
		return out.toString();
	}
}
