// Stand-in for the viewer library's model importer, written from the project's callers:
// reads a plain text file of nodes and elements into a geometry.
package jv.loader;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jv.geom.PgElementSet;
import jv.geom.PgPointSet;
import jv.object.PsDebug;
import jv.object.PsUtil;
import jv.project.PgJvxSrc;
import jv.project.PjProject;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * A project that holds the geometry of a loaded file. The file is plain text; empty lines and
 * lines starting with '#' are skipped. The first line holds the number of nodes N and of elements
 * M, then follow N lines of node coordinates (the same count on every line: the dimension), then
 * M lines of 0-based node indices (the same count on every line). Elements of 4 nodes give the
 * project's tetrahedral set, other elements an element set, no elements a point set.
 */
public class PjImportModel extends PjProject {
	/** The tetrahedral set is the project's own class, so it is made by name. */
	protected static final String	TETRA_SET = "dev.app.tetraset.PgTetraSet";

	public PjImportModel() {
		super("Import Model");
	}
	/** Reads the file or URL; its geometry, named like the file, becomes getGeometry(). */
	public boolean load(String url) {
		BufferedReader in = PsUtil.open(url);
		if (in == null) {
			PsDebug.error("cannot open "+url, this);
			return false;
		}
		try (BufferedReader reader = in) {
			List<String[]> lines = new ArrayList<>();
			for (String line; (line = reader.readLine()) != null; ) {
				line = line.trim();
				if (!line.isEmpty() && !line.startsWith("#"))
					lines.add(line.split("\\s+"));
			}
			int numNodes = Integer.parseInt(lines.get(0)[0]), numElements = Integer.parseInt(lines.get(0)[1]);
			PdVector[] vertex = new PdVector[numNodes];
			for (int i=0; i<numNodes; i++) {
				String[] t = lines.get(1+i);
				vertex[i] = new PdVector(t.length);
				for (int k=0; k<t.length; k++)
					vertex[i].m_data[k] = Double.parseDouble(t[k]);
			}
			PiVector[] element = new PiVector[numElements];
			for (int e=0; e<numElements; e++) {
				String[] t = lines.get(1+numNodes+e);
				element[e] = new PiVector(t.length);
				for (int k=0; k<t.length; k++)
					element[e].m_data[k] = Integer.parseInt(t[k]);
			}
			int dim = vertex[0].getSize();
			PgPointSet geom;
			if (numElements == 0)
				geom = new PgPointSet(dim);
			else if (element[0].getSize() == 4)
				geom = (PgPointSet)Class.forName(TETRA_SET).getConstructor(int.class).newInstance(dim);
			else
				geom = new PgElementSet(dim);
			String name = url.substring(Math.max(url.lastIndexOf('/'), url.lastIndexOf('\\'))+1);
			geom.setJvx(new PgJvxSrc(name.indexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name, vertex, element));
			if (geom instanceof PgElementSet)
				((PgElementSet)geom).setElements(element);
			removeGeometries();
			addGeometry(geom);
			selectGeometry(geom);
			return true;
		} catch (IOException | RuntimeException | ReflectiveOperationException e) {
			PsDebug.error("cannot read "+url+": "+e.getMessage(), this);
			return false;
		}
	}
}
