package unnamed;

/**
 * Singly linked node holding an index and a value.
 */
public final class ListNode 
{
	public int index;
	public Object value;
	public ListNode next;
	
	public ListNode(int index, Object value, ListNode next)
	{
		this.next = null;
		
		this.index = index;
		this.value = value;
		this.next = next;
	}
}
