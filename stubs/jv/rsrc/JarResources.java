// Stand-in for the viewer library's jar reader, written from the project's callers:
// entries of a jar file or of a jar at a URL, read through java.util.jar.
package jv.rsrc;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

/**
 * Reads the bytes of an entry of a jar archive.
 */
public class JarResources {
	protected URL	m_url;

	/** A jar file given by its path. */
	public JarResources(String path) throws IOException {
		m_url = new File(path).toURI().toURL();
	}
	/** A jar given by its URL (or file path); the flag is not used. */
	public JarResources(String url, boolean flag) throws IOException {
		m_url = url.indexOf(":/") > 1 ? new URL(url) : new File(url).toURI().toURL();
	}
	/** The bytes of the entry, or null if the jar has no such entry. */
	public byte[] getResource(String name) throws IOException {
		try (InputStream in = m_url.openStream(); JarInputStream jar = new JarInputStream(in)) {
			for (JarEntry entry; (entry = jar.getNextJarEntry()) != null; )
				if (entry.getName().equals(name))
					return jar.readAllBytes();
		}
		return null;
	}
}
