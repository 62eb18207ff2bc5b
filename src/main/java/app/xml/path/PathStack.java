package app.xml.path;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds XML path stacks, using ArrayList as the internal backing store.
 * Items are QNames when the owning document is namespace aware, plain Strings otherwise.<br/><br/>
 * An initial capacity can be given up front.
 * This implementation is not synchronized.
 */
final class PathStack {
	private List items;
	private final XmlDocument owner;
	
	/**
	 * Constructor with initial capacity.
	 */
	public PathStack(XmlDocument theOwner, int theBufferSize) {
		owner = theOwner;
		items = new ArrayList(theBufferSize);
	}
	
	/**
	 * Normal constructor.
	 */
	public PathStack(XmlDocument theOwner) {
		owner = theOwner;
		items = new ArrayList();
	}
	
	/** Builds a slash-delimited path from the local names of the stacked items */
	public String buildPath() {
		StringBuffer buf = new StringBuffer(100);
		buf.append('/');
		for (Iterator i = items.iterator(); i.hasNext(); ) {
			String str = (XmlDocument.isNamespaceAware(owner) ? ((QName)i.next()).getLocalName() : (String)i.next());
			buf.append(str).append('/');
		}

		return buf.toString();
	}
	
	/** Return backing stack items */
	public List getItems() {
		return items;
	}
	
	public String toString() {
		return this.buildPath();
	}

	/**
	 * Pushes an element on top of the stack: a QName made of the local name and prefix
	 * when the owner is namespace aware, otherwise the local name alone.
	 */
	public void push(String theQualifiedName, String theLocalName) {
		if (XmlDocument.isNamespaceAware(owner)) {
			items.add(new QName(theLocalName, theQualifiedName.substring(0, Math.max(0, theQualifiedName.indexOf(':')))));
		} else {
			items.add(theLocalName);
		}
	}

	/** Number of items on the stack */
	public int size() {
		return items.size();
	}

	/** Is this PathStack empty? */
	public boolean isEmpty() {
		return items.size()<=0;
	}

	/** Return the top element without removing it, or null if empty */
	public Object peek() {
		int size = items.size();
		if ( size > 0 ) {
			return items.get(size-1);
		}
		return null;
	}

	/** Pop the top element and return it, or null if empty. */
	public Object pop() {
		int size = items.size();
		if ( size > 0 ) {
			Object value = items.get(size-1);
			items.remove(size-1);
			return value;
		}
		return null;
	}
}
