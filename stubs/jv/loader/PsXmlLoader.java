// Stand-in for the viewer library's XML reader, written from the project's callers:
// parses a file or URL through the JDK's DOM and reads numbers and colours from nodes.
package jv.loader;

import java.awt.Color;
import java.io.File;
import java.net.URL;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import jv.object.PsDebug;
import jv.rsrc.PsXmlNode;
import jv.rsrc.PsXmlSrc;
import jv.vecmath.PdVector;

/**
 * Reads XML sources.
 */
public final class PsXmlLoader {
	private PsXmlLoader() {
	}
	/** The tree of the XML file or URL, or null if it cannot be read or parsed. */
	public static PsXmlSrc read(String url) {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			Document doc;
			if (url.indexOf(":/") > 1)
				doc = f.newDocumentBuilder().parse(new URL(url).openStream());
			else
				doc = f.newDocumentBuilder().parse(new File(url));
			Element el = doc.getDocumentElement();
			PsXmlNode root = new PsXmlNode(el.getTagName());
			fill(root, el);
			PsXmlSrc src = new PsXmlSrc();
			src.setRootNode(root);
			return src;
		} catch (Exception e) {
			PsDebug.warning("PsXmlLoader.read(): "+url+": "+e);
			return null;
		}
	}
	/** Copies attributes, trimmed text and child elements of the DOM element into the node. */
	private static void fill(PsXmlNode node, Element el) {
		NamedNodeMap atts = el.getAttributes();
		for (int i=0; i<atts.getLength(); i++)
			node.addAttribute(atts.item(i).getNodeName(), atts.item(i).getNodeValue());
		StringBuilder text = new StringBuilder();
		for (Node c=el.getFirstChild(); c!=null; c=c.getNextSibling()) {
			if (c instanceof Element)
				fill(node.addChild(((Element)c).getTagName()), (Element)c);
			else if (c.getNodeType() == Node.TEXT_NODE || c.getNodeType() == Node.CDATA_SECTION_NODE)
				text.append(c.getNodeValue());
		}
		if (text.toString().trim().length() > 0)
			node.setContent(text.toString().trim());
	}
	/**
	 * One vector per direct child of that name, holding the numbers of its content, or null
	 * if there is none. Attributes never enter the numbers, so the skipped ones need no care.
	 */
	public static PdVector[] parseDoubleList(PsXmlNode node, String tag, String[] skipAtts) {
		PsXmlNode[] list = PsXmlSrc.getRsrcNodes(node, tag);
		if (list == null)
			return null;
		PdVector[] vec = new PdVector[list.length];
		for (int i=0; i<list.length; i++) {
			double[] d = numbers(list[i].getContent());
			if (d == null)
				return null;
			vec[i] = new PdVector(d.length);
			vec[i].copy(d, d.length);
		}
		return vec;
	}
	/** The colour "r g b" (0..255) in the direct child of that name, or null. */
	public static Color parseColorRGB(PsXmlNode node, String tag) {
		PsXmlNode[] list = PsXmlSrc.getRsrcNodes(node, tag);
		return list == null ? null : color(list[0].getContent());
	}
	/** One colour per direct child of that name, or null if there is none or one is no colour. */
	public static Color[] parseColorList(PsXmlNode node, String tag) {
		PsXmlNode[] list = PsXmlSrc.getRsrcNodes(node, tag);
		if (list == null)
			return null;
		Color[] colors = new Color[list.length];
		for (int i=0; i<list.length; i++)
			if ((colors[i] = color(list[i].getContent())) == null)
				return null;
		return colors;
	}
	private static Color color(String text) {
		double[] d = numbers(text);
		if (d == null || d.length != 3)
			return null;
		return new Color((int)d[0], (int)d[1], (int)d[2]);
	}
	/** The whitespace separated numbers of the text, or null if one is no number. */
	private static double[] numbers(String text) {
		if (text == null)
			return null;
		StringTokenizer st = new StringTokenizer(text);
		double[] d = new double[st.countTokens()];
		try {
			for (int i=0; i<d.length; i++)
				d[i] = Double.parseDouble(st.nextToken());
		} catch (NumberFormatException e) {
			return null;
		}
		return d;
	}
}
