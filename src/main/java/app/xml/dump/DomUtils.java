package app.xml.dump;

import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * A collection of utility methods that handle various issues in 
 * dealing with DOM objects.
 * <br><br>
 * It uses the namespace-aware DOM methods, with fallbacks
 * where the DOM implementation lacks them.
 */
public class DomUtils  {
	
protected static Class[] classes;
static Class cachedClass;
/** Alternate control-flow switch; the normal paths run while it is 0. */
public static int flowMode;
private static final String[] strings = {decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")), decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))};

static {
	classes = new Class[]{cachedClass == null ? (cachedClass = loadClass(decodeString(decodeChars("")))) : cachedClass,
			cachedClass == null ? (cachedClass = loadClass(decodeString(decodeChars("")))) : cachedClass};
}

	/** Find the (a) Namespace prefix in the header of the given Document. */
	public static String findNamespacePrefix(Document messageDoc) {
		int mode = flowMode;
  NamedNodeMap nnm = messageDoc.getDocumentElement().getAttributes();
  String prefix = strings[5];
  for (int i = 0; i < nnm.getLength(); i++) {
    try {
      Attr attr = (Attr)nnm.item(i);
      if (mode != 0) {
        return attr.getName();
      } 
      if (attr.getName() != null
          && attr.getName().startsWith(strings[3])
          && attr.getValue().equals(strings[5]))
      {
        int j = attr.getName().indexOf("");
        if (j >= 0 && j < attr.getName().length() - 1) {
          prefix = new StringBuffer().append(attr.getName().substring(j + 1)).append("").toString();
        }
        else {
          prefix = "";
        }
      }
    }
    catch (ClassCastException localClassCastException)
    {
    }
    if (mode != 0) break;
  }

  return prefix;
}

	/** Return the text content of the Node given. */
	public static String getTextContent(Node node) {
		int mode = flowMode;
  StringBuffer strout = new StringBuffer();
  NodeList nl = node.getChildNodes();
  int i = 0;
  while (i < nl.getLength()) {
    boolean b = nl.item(i).getNodeType() == Node.TEXT_NODE;
    if (mode == 0 && !b) {
      b = nl.item(i).getNodeType() == Node.CDATA_SECTION_NODE;
    }
 
    if (b) {
      strout.append(((Text)nl.item(i)).getData());
      if (mode != 0)
        strout.append(getTextContent(nl.item(i)));
    }
    else
      strout.append(getTextContent(nl.item(i)));
    i++;
    if (mode != 0) {
      break;
    }
  }
 return strout.toString();
}

	/** Parse the second token of the string and return its integer value; -1 for null. */
	public static int parseTokenInt(String exString) {
 int mode = flowMode;
 int status = -1;
 if (exString != null) {
   StringTokenizer st = new StringTokenizer(exString);
   Object token = st;
   if (mode == 0) {
		 if (st.countTokens() >= 2) {
		   st.nextElement();
		   token = st.nextElement();  
		 }
		 else {
			 throw new IllegalArgumentException(strings[1]);
		   }
		}
  try {
  status = Integer.parseInt(token.toString());
  }
  catch (NumberFormatException e) {
  		throw new IllegalArgumentException(strings[0]);
	  }
  if (mode != 0) {
  		throw new IllegalArgumentException(strings[1]);
  }
  	}
 return status;
}

	/** Returns the namespace URI for the current Element */
	public static String findNamespaceUri(Element elem) {
  int mode = flowMode;
  String uri = null;
  if (mode == 0)
  	if (elem == null) {
  		throw new IllegalArgumentException(strings[2]);
  	}
  try {
    return elem.getNamespaceURI();
  }
  catch (NoSuchMethodError nsme) {
    // DOM without namespace support: search the element and its ancestors
  }
 String ns = elem.getTagName();
  String attrName = strings[3];
		   int i = ns.indexOf("");
  boolean f = i != 0;
  if (mode == 0) {
		   if ((i > 0) && (
	   i < ns.length() - 1)) {
		     attrName = new StringBuffer().append(attrName).append("").append(
	       ns.substring(0, i)).toString();
	 }
	 f = false;
  }
	 Node currentNode = elem;
	 while (!f) {
   if ((mode == 0) && (currentNode == null)) break;
   try {
  	 Element currentElem = (Element)currentNode;
  	 String currentNS = currentElem.getAttribute(attrName);
  	 if (mode != 0) {
  		 f = currentNS.equals("");
  	 }
	   else if ((currentNS != null) && (!currentNS.equals(""))) {
		 uri = currentNS;
	 f = true;
	   }
		}
		catch (ClassCastException cce) { 
   }
		currentNode = currentNode.getParentNode();
		if (mode != 0) break;
	}
 return uri;
}

	/** Returns the local part of the QName for the current Element */
	public static String getLocalName(Element elem) {
  int mode = flowMode;
 	if (mode == 0)
  		if (elem == null) {
  			throw new IllegalArgumentException(strings[2]);
  		}
  try {
  return elem.getLocalName();
  }
 catch (NoSuchMethodError nsme) {
   // DOM without namespace support: take the part after the prefix
 }
   String name = elem.getTagName();
   if (mode != 0) {
     return name;
   }
   int posn = name.indexOf("");
   if ((posn > 0) && (
 posn < name.length() - 1)) {
     name = name.substring(posn + 1);
}
return name;
}

	/** Find elements matching. 
	 *
	 * @param context	The node/doc to look for the element.
	 * @param localName	The element's local name.
	 * @param namespaceUri	The element's namespace. 
	 *
	 * @return	All matching elements found as a Node List.
	 */
	public static NodeList findElements(Node context, String localName, String namespaceUri) {
		int mode = flowMode;
  if (mode == 0) {
    if (context == null) {
      return null;
    }
    if (!(context instanceof Document)) if (!(context instanceof Element))
    	throw new IllegalArgumentException(strings[4]);
  }
  try
  {
    if (context instanceof Document)
    	return ((Document)context).getElementsByTagNameNS(namespaceUri, localName);
    return ((Element)context).getElementsByTagNameNS(namespaceUri, localName);
  }
  catch (NoSuchMethodError nsme)
  {
    Vector v = new Vector();
    collectElements(v, context, localName, namespaceUri);
    return new VectorNodeList(v);
  }
}
	
	/** A helper method that collects all elements 
	 * matching the given {namespaceUri}localName.
	 *
	 * @param collect	The collecting Vector.
	 * @param context	The node/doc to look for the element.
	 * @param localName	The element's local name.
	 * @param namespaceUri	The element's namespace. 
	 */
	protected static void collectElements(Vector collect, Node context, String localName, String namespaceUri) {
		int mode = flowMode;
  NodeList nl = context.getChildNodes();
  int i = 0;
  while ((nl != null) && (i < nl.getLength())) {
    try {
    Element elem = (Element)nl.item(i);
    boolean matches = localName.equals(getLocalName(elem));
    if ((mode == 0) && matches)
    	matches = namespaceUri.equals(findNamespaceUri(elem));
    if (matches) {
			collect.addElement(elem);
    if (mode != 0)
      collectElements(collect, elem, localName, namespaceUri);
  }
  else {
      collectElements(collect, elem, localName, namespaceUri);
		}		
	}
catch (ClassCastException cce)
{ 
}
i++;
if (mode != 0)
{
	break;
	}
  }
}

	/** Find child (by full name) */
	public static Element findChildElement(Node context, String namespaceUri, String localName) {
		int mode = flowMode;
  NodeList nl = context.getChildNodes();
 if (nl == null) {
  	return null;
}
int i = 0;
while (i < nl.getLength()) {
  try
  {
    Element elem = (Element)nl.item(i);
    boolean b = localName.equals(getLocalName(elem));
    if ((mode == 0) && b)
    	b = namespaceUri.equals(findNamespaceUri(elem));
	if (b)
     return elem;
 }
catch (ClassCastException localClassCastException)
{
}
i++;
if (mode != 0) {
	break;
	}
}
return null;
}

 static Class loadClass(String className)
 {
   if (className.isEmpty()) return null;
   try
   {
     return Class.forName(className);
   }
   catch (ClassNotFoundException e)
   {
     throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
   }
 }

 private static char[] decodeChars(String paramString)
 {
   char[] arrayOfChar = paramString.toCharArray();
 
   if (arrayOfChar.length == 1) {
     arrayOfChar[0] = (char)(arrayOfChar[0] ^ 0x4b);
   }
   return arrayOfChar;
 }
 
 private static String decodeString(char[] paramArrayOfChar) {
   int seed = paramArrayOfChar.length;
 
   for (int i = 0; seed > i; i++) {
     int j = 0;
     switch (i % 5) { case 0:
       j = 61; break;
     case 1:
       j = 95; break;
     case 2:
       j = 98; break;
     case 3:
       j = 124; break;
     default:
       j = 75;
     }
 
     paramArrayOfChar[i] = (char)(paramArrayOfChar[i] ^ j);
   }
 
   return new String(paramArrayOfChar).intern();
 }
 
}
