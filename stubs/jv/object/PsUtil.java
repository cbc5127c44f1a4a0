// Stand-in for the viewer library's utilities, written from the project's callers.
package jv.object;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Opening files or URLs, and creating objects by class name.
 */
public final class PsUtil {
	private PsUtil() {
	}
	/** A reader on a file path or URL, or null. */
	public static BufferedReader open(String name) {
		if (name == null)
			return null;
		try {
			if (name.indexOf(":/") > 1)
				return new BufferedReader(new InputStreamReader(new URL(name).openStream()));
			return new BufferedReader(new FileReader(name));
		} catch (Exception e) {
			return null;
		}
	}
	/** An instance made by the no-arg constructor, or null. */
	public static Object newInstance(String className) {
		try {
			return Class.forName(className.trim()).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			return null;
		}
	}
}
