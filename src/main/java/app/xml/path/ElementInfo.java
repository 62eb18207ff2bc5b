package app.xml.path;

import java.util.List;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Internal class for holding element-specific info, like its name, its value, attributes and list of children.
 */
final class ElementInfo {
	public String name;
	public String value;
	public List children;
	public AttributesImpl attributes;
	
	public ElementInfo(String theName, String theValue, List theChildren, AttributesImpl theAttributes) {
		name = theName;
		value = theValue;
		attributes = theAttributes;
		children = theChildren;
	}
}
