/*
 * Lowers every vertex's first coordinate by 1 in place, then gives the first vertex with the
 * smallest value the old maximum; first coordinates 0, 1, 2 become 2, 0, 1.
 */
package dev.app.knotBook;

import jv.vecmath.PdVector;

public class Rotate {
  public Rotate() {
  }

  public PgKnotBook move(PgKnotBook kb) {
    PdVector[] vert = kb.getVertices();
    int vertNum = vert.length;
    if (vertNum == 0)
      return kb;
    double max = vert[0].getEntry(0);
    double min = vert[0].getEntry(0);
    int vertMinIndex = 0;
    double coord;
    for (int i = 0; i < vertNum; i++) {
      coord = vert[i].getEntry(0);
      if (max < coord) {
        max = coord;
      }
      if (min > coord) {
        min = coord;
        vertMinIndex = i;
      }
      vert[i].setEntry(0, coord - 1);
    }
    vert[vertMinIndex].setEntry(0, max);
    kb.setVertices(vert);
    return kb;
  }
}
