// Stand-in for the library's common base of vectors, written from the project's callers:
// bit-flag tags and a name.
package jv.vecmath;

public class P_Vector {
	/** Tag bits: tag t is bit (1 << t). */
	protected int		m_tag;
	protected String	m_name;

	public void setTag(int tag) {
		m_tag |= (1 << tag);
	}
	public boolean hasTag(int tag) {
		return (m_tag & (1 << tag)) != 0;
	}
	public void clearTag(int tag) {
		m_tag &= ~(1 << tag);
	}
	public void setName(String name) {
		m_name = name;
	}
	public String getName() {
		return m_name;
	}
}
