// Stand-in for the library's parametrized surface, written from the project's callers: the map
// (u,v) -> (x,y,z) of a function evaluated over a discretised domain into an element set.
package jvx.surface;

import jv.function.PuFunction;
import jv.geom.PgElementSet;
import jv.object.PsObject;

/**
 * Surface x(u,v), y(u,v), z(u,v) given by the components 0, 1, 2 of a function of (u,v).
 */
public class PgParmSurface extends PsObject {
	protected int			m_dim;
	protected PgDomainDescr	m_domain;
	protected PuFunction	m_function;
	protected PgElementSet	m_surface;

	public PgParmSurface(int dim) {
		m_dim = dim;
	}
	public void setDomain(PgDomainDescr domain) {
		m_domain = domain;
	}
	public void setFunction(PuFunction function) {
		m_function = function;
	}
	public void setSurface(PgElementSet surface) {
		m_surface = surface;
	}
	/**
	 * Fills the surface with the (uDiscr+1) x (vDiscr+1) grid points of the domain mapped by the
	 * function and uDiscr x vDiscr quads with vertex normals, then tells the parent.
	 */
	public void computeSurface() {
		PgDomainDescr d = m_domain;
		int nu = d.m_uDiscr, nv = d.m_vDiscr;
		m_surface.setNumElements(0);
		m_surface.setDimOfElements(4);
		m_surface.setNumVertices((nu+1)*(nv+1));
		double[] arg = new double[2], val = new double[3];
		for (int i=0; i<=nu; i++) {
			arg[0] = d.m_uMin+(d.m_uMax-d.m_uMin)*i/nu;
			for (int j=0; j<=nv; j++) {
				arg[1] = d.m_vMin+(d.m_vMax-d.m_vMin)*j/nv;
				m_function.eval(val, arg);
				m_surface.setVertex(i*(nv+1)+j, val[0], val[1], val[2]);
			}
		}
		m_surface.setNumElements(nu*nv);
		for (int i=0; i<nu; i++)
			for (int j=0; j<nv; j++)
				m_surface.getElement(i*nv+j).set(i*(nv+1)+j, (i+1)*(nv+1)+j, (i+1)*(nv+1)+j+1, i*(nv+1)+j+1);
		m_surface.makeVertexNormals();
		m_surface.update(m_surface);
		update(this);
	}
}
