/*
 * Stand-in for the com.commont helpers, which can't be had here: stream copying, handed on to
 * Apache commons-io.
 */
package com.commont;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {
	public static int copy(InputStream in, OutputStream out) throws IOException {
		return org.apache.commons.io.IOUtils.copy(in, out);
	}

	public static void closeQuietly(Closeable closeable) {
		org.apache.commons.io.IOUtils.closeQuietly(closeable);
	}
}
