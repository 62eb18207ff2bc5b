package app.xml.path;

import java.util.Collection;
import java.util.Iterator;

/**
 * Utility stuff for dealing with Paths. Simply wraps the path, of course.
 * EG: "/schemaA/stuff/" would represent an XPath.
 * Note: the XML "namespace prefix" is deemed to just be another text String, colon included,
 * for example: /foo/tab:bar is also a String! Path does not support *-type xpaths. It simply tests
 * String equality or suffixes, not "is within X axis".
 * Note, this implementation is thread-safe. The "path" is an immutable String, and "qualifiers" is
 * a fixed-size array that is only ever read as well.
 */
public class Path {
	protected final QName[] qualifiers;
	protected final String path;
	
	/**
	 * Returns the passed-in String, but trimmed of any trailing slash.
	 */
	public static final String stripTrailingSlash(String thePathStr) {
		if ((thePathStr!=null) && (thePathStr.length()>0) && (thePathStr.charAt(thePathStr.length()-1)=='/')) {
			return thePathStr.substring(0, thePathStr.length()-1);
		}
		return thePathStr;
	}

	/**
	 * Creates instance of path, without any delimiting QNames.
	 */
	public Path(String theString) {
		this(theString, null);
	}

	/**
	 * Creates instance of path.
	 */
	public Path(String thePath, QName[] theQualifiers) {
		path = stripTrailingSlash(thePath);
		qualifiers = theQualifiers;
	}
	
	/**
	 * Copy constructor; the qualifiers array is copied shallowly.
	 */
	public Path(Path theOtherObj) {
		path = stripTrailingSlash(theOtherObj.toString());
		if (theOtherObj.qualifiers==null) {
			qualifiers = null;
		} else {
			qualifiers = new QName[theOtherObj.qualifiers.length];
			System.arraycopy(theOtherObj.qualifiers, 0, qualifiers, 0, theOtherObj.qualifiers.length);
		}
	}
	
	/**
	 * Returns true if the given QName equals the last QName of this Path, as defined by QName.equals.
	 * @return false if this Path has no qualifiers
	 */
	public boolean endsWithName(QName theQualifier) {
		if (qualifiers==null || qualifiers.length<=0) {
			return false;
		}
		
		return qualifiers[qualifiers.length-1].equals(theQualifier);
	}
	
	/**
	 * Compares the given qualifiers position by position with this path's qualifiers, aligned at the last one.
	 * Unless fToLastElementOnly is set, both arrays must have the same length.
	 */
	public boolean matchesQNames(QName[] theQualifiers, boolean fToLastElementOnly) {
		if (qualifiers==null) {
			return false;
		} else if (theQualifiers==null) {
			return false;
		} else if (theQualifiers.length>qualifiers.length) {
			return false;
		}
		
		if (!fToLastElementOnly && theQualifiers.length!=qualifiers.length) {
			return false;
		}
		int idx = theQualifiers.length-1;
		for (;idx>=0; --idx) {
			if (!qualifiers[qualifiers.length-theQualifiers.length+idx].equals(theQualifiers[idx])) {
				return false;
			}
		}

		return true;
	}

	/** 
	 * Determines whether the leading qualifiers of this Path match the given qualifiers.
	 * @param fullQualifiers the qualifiers to compare against
	 */
	public boolean startsWithQNames(QName[] fullQualifiers) {
		if (qualifiers==null) {
			return false;
		} else if (fullQualifiers==null) {
			return false;
		} else if (fullQualifiers.length>qualifiers.length) {
			return false;
		}
		
		for (int idx=0; idx<fullQualifiers.length; ++idx) {
			if (!qualifiers[idx].equals(fullQualifiers[idx])) {
				return false;
			}
		}
		
		return true;
	}

	/** 
	 * Same as matchesQNames with fToLastElementOnly set.
	 * @param fullQualifiers the qualifiers to compare against
	 */
	public boolean endsWithQNames(QName[] fullQualifiers) {
		return matchesQNames(fullQualifiers, true);
	}
	
	/** Does this path end with the given path? See endsWithPath. */
	public boolean matchesPath(Path theShortHandPath) {
		String shortHandPath = theShortHandPath.toString();
		return endsWithPath(shortHandPath);
	}
	
	/** 
	 * Determines whether or not this Path matches the given path. An absolute path (leading slash),
	 * an empty or null path must be equal; a relative path must be a suffix of this path.
	 * @param theShortHandPath the path to test against
	 */
	public boolean endsWithPath(String theShortHandPath) {
		theShortHandPath = stripTrailingSlash(theShortHandPath);
		if (theShortHandPath==null || theShortHandPath.length()<=0 || theShortHandPath.charAt(0)=='/') {
			return path.equals(theShortHandPath);
		}
		
		return path.endsWith(theShortHandPath);
	}
	
	/** Does this path match any one of given paths? See matchesPath doc. */
	public boolean matchesAnyPath(Collection theShortHandPathes) {
		for (Iterator i=theShortHandPathes.iterator(); i.hasNext(); ) {
			Path shortHandPath = (Path)i.next();
			if (matchesPath(shortHandPath)) {
				return true;
			}
		}
		return false;
	}
	
	public boolean endsWithAny(String[] theShortHandPathes) {
		for (int idx=0; idx<theShortHandPathes.length; ++idx) {
			String shortHandPath = theShortHandPathes[idx];
			if (endsWithPath(shortHandPath)) {
				return true;
			}
		}
		return false;
	}

	public String toString() {
		return path;
	}
	
	/**
	 * String comparison is valid operation here. Also, comparison between other path.
	 */
	public boolean equals(Object theOtherObj) {
		if (theOtherObj instanceof String) {
			return path.equals(theOtherObj);
		} else if (theOtherObj instanceof Path) {
			Path otherPath = (Path)theOtherObj;
			String otherStr = otherPath.toString();
			return path.equals(otherStr);
		} else {
			return false;
		}
	}
}
