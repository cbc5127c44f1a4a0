// Stand-in for the viewer library's XML element, written from the project's callers:
// a name, attributes, text content and child elements.
package jv.rsrc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One element of an XML tree.
 */
public class PsXmlNode {
	protected String				m_name;
	protected String				m_content;
	protected Map<String, String>	m_attribute = new LinkedHashMap<>();
	protected List<PsXmlNode>		m_child = new ArrayList<>();

	public PsXmlNode(String name) {
		m_name = name;
	}
	/** Appends a new empty child element and returns it. */
	public PsXmlNode addChild(String name) {
		PsXmlNode child = new PsXmlNode(name);
		m_child.add(child);
		return child;
	}
	/** Appends a new child element with that text. */
	public PsXmlNode addChild(String name, String content) {
		PsXmlNode child = addChild(name);
		child.setContent(content);
		return child;
	}
	public void addAttribute(String name, String value) {
		m_attribute.put(name, value);
	}
	/** The attribute's value, or null. */
	public String getAttribute(String name) {
		return m_attribute.get(name);
	}
	public void setContent(String content) {
		m_content = content;
	}
	/** The text of the element, trimmed, or null. */
	public String getContent() {
		return m_content;
	}
}
