package dev.app.knotBook;

/**
 * Arc of a knot book, given by base, end and page.
 */

public class PgKnotArc {
	
	protected int  m_base;		

	/**
	 * setComponents takes the arc whose base equals this end as the next arc.
	 */
	protected int  m_end;		

	protected int  m_page;	
	
	/**
	 * Sets base, end and page of this KnotArc.
	 */
	public void set(int iBase, int iEnd, int iPage){	    

	    m_base = iBase;
	    m_end  = iEnd;
	    m_page = iPage;

	}
	
	public void setEnd(int iEnd){	    
		m_end  = iEnd;
	}
	
	public int getEnd(){	    
		return m_end;
	}
	
	public void setBase(int iBase){	    
		m_base  = iBase;
	}
	
	public int getBase(){	    
		return m_base;
	}
	
	public void setPage(int iPage){	    
		m_page  = iPage;
	}
	
	public int getPage(){	    
		return m_page;
	}
	
	
	
	/**
	 * Copies values, so no state is shared with the argument.
	 */
	public void copy(PgKnotArc knotArc){
		m_base = knotArc.getBase();
		m_end  = knotArc.getEnd();
		m_page = knotArc.getPage();
	}
	

	}
