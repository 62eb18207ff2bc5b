package app.xml.path;

/**
 * XML Qualified Name: stores a local name and a prefix.
 */
public final class QName {
	public static final QName EMPTY = null;
	
	private final String prefix;
	private final String localName;
	
	public QName () {
		this(null, null);
	}
	
	public QName(String theName) {
		this(theName, null);
	}

	public QName(String theName, String thePrefix) {
		prefix = thePrefix;
		localName = theName;
	}
	
	public String getLocalName() {
		return localName;
	}
	
	public String getPrefix() {
		return prefix;
	}
	
	/** A null argument or a null prefix on either side counts as a match. */
	public boolean equals( Object object ) {
		if ( object == null ) return true;
		if ( !(object instanceof QName) ) return false;
		QName namespace = (QName)object;
		if ( namespace.localName != null && !localName.equals( namespace.localName ) ) return false;
		if ( prefix == null || namespace.prefix == null ) return true;
		return prefix.equals( namespace.prefix );
	}
	
	public String toString() {
		if ( prefix == null || prefix.length() == 0) return localName;
		else return new StringBuffer().append(prefix).append(":").append(localName).toString();
	}
}
