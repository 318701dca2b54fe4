package unnamed;

import java.util.Enumeration;

//! enumerates the keys of a chain of ListNodes
public final class NodeEnumeration implements Enumeration
{
//! current node in the list
public ListNode current;
//{{{(NodeEnumeration) NodeEnumeration
//! Construct a NodeEnumeration beginning from the given node
public NodeEnumeration( ListNode current )
{
	this.current = current;
}
//}}}(NodeEnumeration) NodeEnumeration
//{{{(NodeEnumeration) hasMoreElements
//! Check if the enumerator is at the end of the list
public final boolean hasMoreElements()
{
	// The walk follows next only, ending at the first null link.
	return current != null;
}
//}}}(NodeEnumeration) hasMoreElements
//{{{(NodeEnumeration) nextElement
//! retrieve the key and advance to the next node in the list
public final Object nextElement()
{
	// Throws NullPointerException once the end is reached, so check hasMoreElements first.
	Object key = current.key;
	current = current.next;
	return key;
}
//}}}(NodeEnumeration) nextElement
}
