/*
 * A tree node carries a label, a key, a parent link, child nodes and an expanded flag. Equality
 * and hashing use only the key and the parent chain, so nodes match when they share the same key
 * path from the root.
 */
package unnamed;

import java.util.Vector;

public final class TreeNode
{
public final TreeNode parent;
public final Vector children = new Vector();
public final String label;
public final String key;
public boolean expanded;
	
public TreeNode(TreeNode parent, String name, String key)
{
	this.parent = parent;
	this.label = name;
	this.key = key;
}

public final boolean isRoot()
{
	return this.parent == null;
}

public final boolean hasChildren()
{
	return this.children.size() != 0;
}
	
public final void expand()
{
	this.expanded = true;
}

/**
 * Takes the key first but passes the name first to the constructor.
 */
public final void addChild(String branchkey, String branchname)
{
	this.children.addElement(new TreeNode(this, branchname, branchkey));
}

public final String toString()
{
	return this.label;
}

public final int hashCode()
{
	// Recurses up to the root. A root with a null key hashes to 31*31 = 961.
	int j=31+(this.parent==null?0:this.parent.hashCode());
	j = 31*j+(this.key==null?0:this.key.hashCode());
	return j;
}	
public final boolean equals(Object obj)
{
	if(this == obj)
		return true;
	if(obj == null)
		return false;
	if(this.getClass()!=obj.getClass())
		return false;
	TreeNode n2 = (TreeNode)obj;
	if(this.parent==null)
	{
		if(n2.parent!=null)
			return false;
	}
	else if(!this.parent.equals(n2.parent))
		return false;
	if(this.key==null)
	{
		if(n2.key!=null)
			return false;
	}
	else if(!this.key.equals(n2.key))
		return false;
	return true;
}


}
