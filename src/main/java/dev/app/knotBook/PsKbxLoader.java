package dev.app.knotBook;

import java.awt.Color;
import java.util.Date;

import jv.loader.PsXmlLoader;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.rsrc.PsXmlNode;
import jv.rsrc.PsXmlSrc;
import jv.vecmath.PdVector;

public class PsKbxLoader {
  /**
   * Builds a knot book from the "knotBook" node of the first geometry entry that holds one. Needs a
   * root with a non-empty "geometries" list and returns null otherwise. The book's name is taken
   * from that geometry entry.
   */
  protected static PgKnotBook parseRsrcTree(PsXmlSrc inSrc) {
    PsXmlNode root = inSrc.getRootNode();
    if (root == null) {
      PsDebug.warning("PsKbxLoader.parseRsrcTree:missing root model.");
      return null;
    }
    PsXmlNode geom;
    PsXmlNode[] geomList;
    PsXmlNode pointNode, pagesNode, arcsNode;
    String[] skippedAtts = {"tag"};
    PdVector[] vec;
    PsXmlNode node;

    // Extract geometries.
    geom = PsXmlSrc.getRsrcNode(root, "geometries");
    if (geom == null)
      return null;
    geomList = PsXmlSrc.getRsrcNodes(geom, "geometry");
    if (geomList == null || geomList.length == 0) {
      PsDebug.warning("PsKbxLoader.parseRsrcTree: no geometry.");
      return null;
    }

    // Determine first knot book.
    for (int i = 0; i < geomList.length; i++) {
      // Catch knotBook node.
      node = PsXmlSrc.getRsrcNode(geomList[i], "knotBook");
      if (node != null) {

        PgKnotBook kb = new PgKnotBook();

        // Extract name of the book.
        kb.setName(geomList[i].getAttribute("name"));

        // Extract vertices.
        pointNode = PsXmlSrc.getRsrcNode(node, "points");
        if (pointNode != null) {
          vec = PsXmlLoader.parseDoubleList(pointNode, "p", skippedAtts);
          if (vec != null) {
            // The vertex dimension is taken from the first vector.
            kb.setNumVertices(vec.length, vec[0].getSize());
            kb.setVertices(vec);
          }

          // Extract vertex attributes.
          double size = PsXmlSrc.getRsrcAsDouble(pointNode, "size");
          // Only a nonzero size replaces the book's vertex size.
          if (size != 0) {
            kb.setGlobalVertexSize(size);
          }
          Color color = PsXmlLoader.parseColorRGB(pointNode, "color");
          if (color != null)
            kb.setGlobalVertexColor(color);
          color = PsXmlLoader.parseColorRGB(pointNode, "colorTag");
          if (color != null)
            kb.setGlobalVertexTagColor(color);
        }

        //Extract vertex colors.
        pointNode = PsXmlSrc.getRsrcNode(node, "colors");
        if (pointNode != null) {
          Color[] colors = PsXmlLoader.parseColorList(pointNode, "c");
          if (colors != null)
            kb.setVertexColors(colors);
        }

        // Extract arc range informations.
        arcsNode = PsXmlSrc.getRsrcNode(node, "arcs");
        if (arcsNode != null) {
          PsXmlNode[] arcList = PsXmlSrc.getRsrcNodes(arcsNode, "arc");
          if (arcList == null)
            arcList = new PsXmlNode[0];
          // Arcs are allocated before getArc fills them by index.
          kb.setNumArcs(arcList.length);
          int base, end, page;
          for (int j = 0; j < arcList.length; j++) {
            base = PsXmlSrc.getRsrcAsInteger(arcList[j], "base");
            end = PsXmlSrc.getRsrcAsInteger(arcList[j], "end");
            page = PsXmlSrc.getRsrcAsInteger(arcList[j], "onpage");

            kb.getArc(j).set(base, end, page);
            Color color = PsXmlLoader.parseColorRGB(arcList[j], "color");
            if (color != null)
              kb.setArcColor(j, color);
          }
          Color color = PsXmlLoader.parseColorRGB(arcsNode, "color");
          if (color != null)
            kb.setGlobalArcColor(color);
        }

        //Extract page informations
        pagesNode = PsXmlSrc.getRsrcNode(node, "pages");
        if (pagesNode != null) {
          PsXmlNode[] pagesList = PsXmlSrc.getRsrcNodes(pagesNode, "page");
          if (pagesList != null && pagesList.length > 0) {
            // Pages are allocated before their angles and colors are set. Each page holds its
            // angle in degrees, as the writer puts it; without numbers the angles stay 0.
            kb.setNumPages(pagesList.length);
            vec = PsXmlLoader.parseDoubleList(pagesNode, "page", skippedAtts);
            for (int j = 0; j < pagesList.length; j++) {
              if (vec != null)
                kb.setPageAngle(j, vec[j].getEntry(0));
              Color color = PsXmlLoader.parseColorRGB(pagesList[j], "color");
              if (color != null)
                kb.setPageColor(j, color);
            }
          }
          Color color = PsXmlLoader.parseColorRGB(pagesNode, "color");
          if (color != null)
            kb.setGlobalPageColor(color);
        }
        return kb;
      }
    }
    return null;
  }

  /**
   * Method read a knot book from an xml file.
   */
  public static PgKnotBook read(String url) {
    // Returns null when the file cannot be parsed or holds no knot book.
    PsXmlSrc tree = PsXmlLoader.read(url);
    if (tree == null) {
      PsDebug.warning("PsKbxLoader.read(): failed to parse XML in file = " + url);
      return null;
    }
    PgKnotBook kb = parseRsrcTree(tree);
    if (kb == null) {
      PsDebug.warning("PsKbxLoader.read(): failed to interpret content of JVX file = " + url);
      return null;
    }
    return kb;
  }

  /**
   * Generate xml string representation of a geometry.
   */
  public static String write(PgKnotBook knotBook) {
    if (knotBook == null) {
      PsDebug.warning("PsKbxLoader.write(): missing geometries.");
      return null;
    }
    PsXmlSrc tree = fillRsrcTree(null, knotBook);
    if (tree == null) {
      PsDebug.warning("PsKbxLoader.read(): failed to generate XML tree");
      return null;
    }
    return PsXmlSrc.write(tree);
  }

  /**
   * Generate the XML Rsrc tree into the given empty XML source.
   * If parameter outSrc is null, it will be constructed.
   */
  protected static PsXmlSrc fillRsrcTree(PsXmlSrc outSrc, PgKnotBook knotBook) {
    if (knotBook == null) {
      return null;
    }
    if (outSrc == null) {
      outSrc = new PsXmlSrc();
    }
    // initialise tree
    PsXmlNode root = outSrc.getRootNode();
    if (root == null) {
      root = new PsXmlNode("kbx-model");
      outSrc.setRootNode(root);
    }
    // generator information
    PsXmlNode meta0 = root.addChild("meta");
    meta0.addAttribute("generator", PsConfig.getProgram() + "v." + PsConfig.getVersion());
    PsXmlNode meta1 = root.addChild("meta");
    meta1.addAttribute("date", (new Date()).toString());

    // add title
    if (knotBook.getName() != null) {
      root.addChild("title", knotBook.getName());
    }

    // add geom
    PsXmlNode geoms = root.addChild("geometries");

    // geometry container
    PsXmlNode geom = geoms.addChild("geometry");
    if (knotBook.getName() != null) {
      geom.addAttribute("name", knotBook.getName());
    }

    // knotBook container
    PsXmlNode knotBookNode = geom.addChild("knotBook");
    knotBookNode.addAttribute("view", "3dbook");

    // points node
    PsXmlNode node = knotBookNode.addChild("points");
    PdVector[] vec = knotBook.getVertices();
    PsXmlNode child;
    // Each vertex is written as its entries separated by blanks.
    for (int i = 0; i < vec.length; i++) {
      child = node.addChild("p");
      String p = String.valueOf(vec[i].getEntry(0));
      for (int k = 1; k < vec[i].getSize(); k++)
        p += " " + vec[i].getEntry(k);
      child.setContent(p);
    }

    // pages node
    node = knotBookNode.addChild("pages");
    int numPages = knotBook.getNumPages();
    // Angles in degrees, evenly spaced: 7 pages give 360 * i / 7. With no pages the loop never
    // runs.
    for (int i = 0; i < numPages; i++) {
      child = node.addChild("page");
      child.setContent(String.valueOf(360. * i / numPages));
    }

    // arcs node
    node = knotBookNode.addChild("arcs");
    PgKnotArc[] arcsList = knotBook.getArcs();
    for (int i = 0; i < arcsList.length; i++) {
      // Each arc is written as base, end and page; colors are not written.
      PsXmlNode arcNode = node.addChild("arc");
      child = arcNode.addChild("base");
      child.setContent(String.valueOf(arcsList[i].getBase()));
      child = arcNode.addChild("end");
      child.setContent(String.valueOf(arcsList[i].getEnd()));
      child = arcNode.addChild("onpage");
      child.setContent(String.valueOf(arcsList[i].getPage()));
    }
    return outSrc;
  }
}
