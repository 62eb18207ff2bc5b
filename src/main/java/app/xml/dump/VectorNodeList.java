package app.xml.dump;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Package-private implementation of NodeList based on a Vector */
class VectorNodeList 
implements NodeList 
{
	VectorNodeList(Vector collect) {
		this.elements = collect;
	}

/** holds the Elements of the NodeList */
    private Vector elements = null;
    
    public int getLength() {
        return elements.size();
    }
    
    public Node item(int i) {
        return (Node) elements.elementAt(i);
    }
}
