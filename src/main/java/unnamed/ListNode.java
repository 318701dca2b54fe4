package unnamed;

//! an entry in a linked list
public final class ListNode
{
//! client-assigned list key
public Object key;
//! client-assigned list value
public Object value;
//! next ListNode in the list
public ListNode next;
//! prev ListNode in the list
public ListNode prev;
//! index held by an indexed node
public int index;

//{{{(ListNode) constructor
//! Construct a ListNode with the given key and value
public ListNode( Object key, Object value )
{
	// The links start null; whoever builds the list sets next and prev.
	this.key = key;
	this.value = value;
}
//}}}(ListNode) constructor

//! Construct a singly linked node holding an index and a value
public ListNode( int index, Object value, ListNode next )
{
	this.index = index;
	this.value = value;
	this.next = next;
}
}
