/*
 * Stores a face's vertex indices and two empty, untyped vectors for later filling.
 */
package dev.app.tetraset;

import java.util.Vector;

public class PgTetraFace {

	Vector m_index;

	int[] m_vertex				= new int[3];
	
	Vector m_tetra;
	
	public PgTetraFace(int[] face) {
		m_vertex = face;
		m_tetra = new Vector();
		m_index = new Vector();
	}
	
}
