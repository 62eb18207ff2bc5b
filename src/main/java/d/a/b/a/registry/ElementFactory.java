package d.a.b.a.registry;

import app.remotefs.DataElement;
import app.remotefs.ElementContext;
import app.remotefs.GenericElement;
import app.remotefs.RemoteFileException;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * A factory that creates element objects for DOM elements.
 * <p>Each namespace and local name can have its own registered class;
 * elements without a registration get a generic object.</p>
 */
public class ElementFactory 
{

	private final static Class[] ctorArgTypes = {
		ElementFactory.cachedCtorParamClass1 == null
			? (ElementFactory.cachedCtorParamClass1 = loadClass(decodeString(decodeChars(""))))
			: ElementFactory.cachedCtorParamClass1,
		ElementFactory.cachedCtorParamClass2 == null
			? (ElementFactory.cachedCtorParamClass2 = loadClass(decodeString(decodeChars(""))))
			: ElementFactory.cachedCtorParamClass2};
	private static Map namespaceHandlers = new HashMap();

	// Classes loaded by name on first use
	static Class cachedCtorParamClass1, cachedCtorParamClass2, cachedElementClass1,
		cachedElementClass2, cachedElementClass3, cachedElementClass4,
		cachedElementClass5, cachedElementClass6, cachedElementClass7,
		cachedElementClass8, cachedElementClass9, cachedElementClass10,
		cachedElementClass11, cachedElementClass12, cachedElementClass13;

	static {
		try {
			registerElement(decodeString(decodeChars("")), decodeString(decodeChars("")),
				cachedElementClass1 == null ? (cachedElementClass1 = loadClass(decodeString(decodeChars("")))) : cachedElementClass1);
			registerElement(decodeString(decodeChars("")), decodeString(decodeChars("")),
				cachedElementClass2 == null ? (cachedElementClass2 = loadClass(decodeString(decodeChars("")))) : cachedElementClass2);
			registerElement(decodeString(decodeChars("")), decodeString(decodeChars("")),
				cachedElementClass3 == null ? (cachedElementClass3 = loadClass(decodeString(decodeChars("")))) : cachedElementClass3);
			registerElement(decodeString(decodeChars("")), decodeString(decodeChars("")),
				cachedElementClass4 == null ? (cachedElementClass4 = loadClass(decodeString(decodeChars("")))) : cachedElementClass4);
			registerElement(decodeString(decodeChars("")), decodeString(decodeChars("")),
				cachedElementClass5 == null ? (cachedElementClass5 = loadClass(decodeString(decodeChars("")))) : cachedElementClass5);
			registerElement(decodeString(decodeChars("")), decodeString(decodeChars("")),
				cachedElementClass6 == null ? (cachedElementClass6 = loadClass(decodeString(decodeChars("")))) : cachedElementClass6);
			registerElement(decodeString(decodeChars("")), decodeString(decodeChars("")),
				cachedElementClass7 == null ? (cachedElementClass7 = loadClass(decodeString(decodeChars("")))) : cachedElementClass7);
			registerElement(decodeString(decodeChars("")), decodeString(decodeChars("")),
				cachedElementClass8 == null ? (cachedElementClass8 = loadClass(decodeString(decodeChars("")))) : cachedElementClass8);
			registerElement(decodeString(decodeChars("")), decodeString(decodeChars("")),
				cachedElementClass9 == null ? (cachedElementClass9 = loadClass(decodeString(decodeChars("")))) : cachedElementClass9);
			registerElement(decodeString(decodeChars("")), decodeString(decodeChars("")),
				cachedElementClass10 == null ? (cachedElementClass10 = loadClass(decodeString(decodeChars("")))) : cachedElementClass10);
			registerElement(decodeString(decodeChars("")), decodeString(decodeChars("")),
				cachedElementClass11 == null ? (cachedElementClass11 = loadClass(decodeString(decodeChars("")))) : cachedElementClass11);
			registerElement(decodeString(decodeChars("")), decodeString(decodeChars("")),
				cachedElementClass12 == null ? (cachedElementClass12 = loadClass(decodeString(decodeChars("")))) : cachedElementClass12);
			registerElement(decodeString(decodeChars("")), decodeString(decodeChars("")),
				cachedElementClass13 == null ? (cachedElementClass13 = loadClass(decodeString(decodeChars("")))) : cachedElementClass13);
		} catch (Exception e) {
			throw new RemoteFileException(e);
		}
	}

	/**
	 * Creates an object for the given element.
	 * @param context The context passed to the new object.
	 * @param element The Element representing the actual object.
	 * @return {@link DataElement} The newly built object.
	 */
	public static DataElement createElement(ElementContext context, Element element) {
		// Try and find the Constructor in the namespace hash map:
		Map elemMap = (Map)namespaceHandlers.get(element.getNamespaceURI());
		Object lookup = elemMap;
		if (Flags.flowMode == 0) {
			if (lookup == null) {
				return (new GenericElement(context, element));
			}
			lookup = elemMap.get(element.getLocalName());
		}
		Constructor elemCtor = (Constructor)lookup;
		if (elemCtor != null) {
			try	{
				DataElement pe = (DataElement)elemCtor.newInstance(
					new Object[] { context, element });
				return (pe);
			}
			catch (Exception e) {
				throw new RemoteFileException(e);
			}
		}
		// Return the 'dumb' object:
		return (new GenericElement(context, element));
	}

	/**
	 * Register a new class for a specific namespace and name.
	 *
	 * @param namespace The namespace in which the data item is.
	 * @param localName The local name of the data item.
	 * @param elementClass The class to be instantiated for
	 *    the specified namespace and localName.
	 */
	public static void registerElement(String namespace, String localName, Class elementClass)
	throws NoSuchMethodException, SecurityException {
		if (elementClass == null) return; // its class name is hidden
		Constructor elemCtor = elementClass.getConstructor(ctorArgTypes);

		Map elemMap = (Map)namespaceHandlers.get(namespace);
		if  (elemMap == null) {
			elemMap = new HashMap();
			namespaceHandlers.put(namespace, elemMap);
		}
		elemMap.put(localName, elemCtor);
	}

 static Class loadClass(String className)
 {
   try
   {
     return className.isEmpty() ? null : Class.forName(className);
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
     arrayOfChar[0] = (char)(arrayOfChar[0] ^ 0x11);
   }
   return arrayOfChar;
 }
 
 private static String decodeString(char[] paramArrayOfChar) {
   int seed = paramArrayOfChar.length;
 
   for (int i = 0; seed > i; i++) {
     int j = 0;
     switch (i % 5) { case 0:
       j = 107; break;
     case 1:
       j = 57; break;
     case 2:
       j = 89; break;
     case 3:
       j = 90; break;
     default:
       j = 17;
     }
 
     paramArrayOfChar[i] = (char)(paramArrayOfChar[i] ^ j);
   }
 
   return new String(paramArrayOfChar).intern();
 }

}
