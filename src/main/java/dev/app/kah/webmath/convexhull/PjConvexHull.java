package dev.app.kah.webmath.convexhull;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;

import jv.geom.PgPointSet;
import jv.geom.PgPolygon;
import jv.project.PjProject;

public class PjConvexHull extends PjProject {
	
	protected PgPointSet m_points= new PgPointSet(2);
  protected PgPolygon convHull = new PgPolygon(2);

	public PjConvexHull(){
		super("Convex Hull");
    // init adds the hull polygon and the point set.
		init();
	}

  public void startover() {
    // Clears the points and notifies listeners before geometries are removed from the project.
    m_points.setNumVertices(0);
    m_points.update(m_points);
    convHull.setNumVertices(0);
    removeGeometries();
  }
  
	/**
	* Sends the points to the hull service and builds the closed hull
	* polygon from the returned one-based vertex indices.
	*/
	public void convHull(){
      // Any earlier hull is discarded so that repeated calls do not add vertices again.
      convHull.setNumVertices(0);
      StringBuffer sb =
          new StringBuffer(
              "http://hull-service.example/mathlets/MSP/ConvexHull?Compute={{");
      // Points are sent as {{x,y},{x,y}}; with no points the text stays "{{" without its closing
      // braces.
      for (int i = 0; i < m_points.getNumVertices(); i++) {
          if (i != m_points.getNumVertices() - 1) {
              sb.append(m_points.getVertex(i).getEntry(0) + ",").append(
                      m_points.getVertex(i).getEntry(1) + "},{");
          } else {
              sb.append(m_points.getVertex(i).getEntry(0) + ",").append(
                      m_points.getVertex(i).getEntry(1) + "}}");
          }
      }//end for
      try {
          URL url = new URL(sb.toString());
          BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
          String inputLine = in.readLine();
          in.close();
          
          System.out.println(inputLine);
          // The reply is split on braces, commas and spaces, leaving only the index tokens; for
          // example "{3,1,2}" gives 3, 1, 2.
          StringTokenizer st = new StringTokenizer(inputLine, "{}, ");
          while (st.hasMoreTokens()) {
            // Indices in the reply are one-based, so 1 maps to vertex 0.
            convHull.addVertex(m_points.getVertex(Integer.parseInt(st.nextToken())-1));
          }
          convHull.setClosed(true);
          convHull.update(convHull);
      } catch (Exception e) {
          // No hull, rather than a part of one, is shown after an error.
          convHull.setNumVertices(0);
          convHull.update(convHull);
          System.err.println(e.toString());
      }
  }
  
  public void init() {
		// Called again after a reset, because startover removes all geometries, including the
		// point set.
		addGeometry(convHull);
		addGeometry(m_points);
		selectGeometry(m_points);
	}
	
}
