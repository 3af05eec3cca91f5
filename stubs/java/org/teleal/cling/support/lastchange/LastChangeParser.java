// Stand-in for the Cling UPnP stack 1.0 (org.teleal.cling / org.teleal.common, not served): in-process, called members only, no network.
package org.teleal.cling.support.lastchange;

import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.common.xml.ParserException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Parses the XML of a LastChange state variable:
 * &lt;Event xmlns="ns"&gt;&lt;InstanceID val="0"&gt;&lt;Var val="..." [channel=".."]/&gt;...&lt;/InstanceID&gt;&lt;/Event&gt;.
 * Only the variables of getEventedVariables() are read (matched by class simple name); others are skipped.
 */
public abstract class LastChangeParser {
	/** The namespace of the Event element. */
	protected abstract String getNamespace();

	protected abstract Set<Class<? extends EventedValue>> getEventedVariables();

	public Event parse(String xml) throws ParserException {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (Exception e) {
			throw new ParserException("Can't parse LastChange: " + e, e);
		}
		if (!"Event".equals(root.getLocalName()) || !getNamespace().equals(root.getNamespaceURI())) {
			throw new ParserException("Not a LastChange event of " + getNamespace() + ": " + root.getNamespaceURI() + " " + root.getLocalName());
		}
		Set<Class<? extends EventedValue>> variables = getEventedVariables();
		Event event = new Event();
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element) || !"InstanceID".equals(n.getLocalName())) {
				continue;
			}
			InstanceID instance;
			try {
				instance = new InstanceID(new UnsignedIntegerFourBytes(((Element) n).getAttribute("val")));
			} catch (NumberFormatException e) {
				throw new ParserException("Bad InstanceID: " + ((Element) n).getAttribute("val"), e);
			}
			for (Node v = n.getFirstChild(); v != null; v = v.getNextSibling()) {
				if (!(v instanceof Element)) {
					continue;
				}
				for (Class<? extends EventedValue> type : variables) {
					if (type.getSimpleName().equals(v.getLocalName())) {
						instance.getValues().add(create(type, attributes((Element) v)));
					}
				}
			}
			event.getInstanceIDs().add(instance);
		}
		return event;
	}

	private static Map<String, String> attributes(Element e) {
		Map<String, String> map = new HashMap<String, String>();
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Node a = attrs.item(i);
			map.put(a.getLocalName() != null ? a.getLocalName() : a.getNodeName(), a.getNodeValue());
		}
		return map;
	}

	private static EventedValue create(Class<? extends EventedValue> type, Map<String, String> attributes) throws ParserException {
		try {
			return type.getConstructor(Map.class).newInstance(attributes);
		} catch (InvocationTargetException e) {
			throw new ParserException("Bad value of " + type.getSimpleName() + ": " + attributes, e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new ParserException("Can't read " + type.getSimpleName(), e);
		}
	}
}
