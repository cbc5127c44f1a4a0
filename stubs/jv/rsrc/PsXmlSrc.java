// Stand-in for the viewer library's XML source, written from the project's callers:
// a tree of PsXmlNode, its look-ups and its text form through the JDK's DOM.
package jv.rsrc;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import jv.object.PsDebug;

/**
 * An XML document as a tree of nodes.
 */
public class PsXmlSrc {
	protected PsXmlNode		m_root;

	public PsXmlSrc() {
	}
	/** The root element, null while the source is empty. */
	public PsXmlNode getRootNode() {
		return m_root;
	}
	public void setRootNode(PsXmlNode root) {
		m_root = root;
	}
	/** The first direct child of that name, or null. */
	public static PsXmlNode getRsrcNode(PsXmlNode node, String name) {
		PsXmlNode[] list = getRsrcNodes(node, name);
		return list == null ? null : list[0];
	}
	/** All direct children of that name, null if there are none. */
	public static PsXmlNode[] getRsrcNodes(PsXmlNode node, String name) {
		List<PsXmlNode> list = new ArrayList<>();
		if (node != null)
			for (PsXmlNode child : node.m_child)
				if (child.m_name.equals(name))
					list.add(child);
		return list.isEmpty() ? null : list.toArray(new PsXmlNode[0]);
	}
	/** The content of the first direct child of that name, or null. */
	protected static String getRsrc(PsXmlNode node, String name) {
		PsXmlNode child = getRsrcNode(node, name);
		return child == null ? null : child.getContent();
	}
	/** The number in the direct child of that name, 0 if it is absent or no number. */
	public static double getRsrcAsDouble(PsXmlNode node, String name) {
		try {
			return Double.parseDouble(getRsrc(node, name));
		} catch (RuntimeException e) {
			return 0.;
		}
	}
	/** The integer in the direct child of that name, 0 if it is absent or no integer. */
	public static int getRsrcAsInteger(PsXmlNode node, String name) {
		try {
			return Integer.parseInt(getRsrc(node, name));
		} catch (RuntimeException e) {
			return 0;
		}
	}
	/** The tree as indented XML text, or null if it cannot be written. */
	public static String write(PsXmlSrc src) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			doc.appendChild(toElement(doc, src.getRootNode()));
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			StringWriter out = new StringWriter();
			t.transform(new DOMSource(doc), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			PsDebug.warning("PsXmlSrc.write(): "+e);
			return null;
		}
	}
	protected static Element toElement(Document doc, PsXmlNode node) {
		Element el = doc.createElement(node.m_name);
		for (Map.Entry<String, String> a : node.m_attribute.entrySet())
			el.setAttribute(a.getKey(), a.getValue());
		if (node.m_content != null)
			el.appendChild(doc.createTextNode(node.m_content));
		for (PsXmlNode child : node.m_child)
			el.appendChild(toElement(doc, child));
		return el;
	}
}
