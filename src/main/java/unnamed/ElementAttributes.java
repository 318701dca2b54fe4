package unnamed;

//! holds a working copy of the attributes of an element
public final class ElementAttributes
{
//! attributes of the element, should we want to reference them
private XmlAttribute attributes;
//! list of attributes
public AttributeStore attrList;
//! next image of attributes or null
public ElementAttributes nextSibling;
//! true if the attributes was modified
public boolean modified;

//{{{(AttributeStoreImage) constructor
public ElementAttributes(XmlAttribute attributes, boolean deepCopy)
{
  this.attributes = attributes;
  if (deepCopy)
  {
    // A deep copy starts from the existing attribute values; otherwise the working list starts
    // empty.
    this.attrList = new AttributeStore(attributes.attributes);
  }
  else
  {
    this.attrList = new AttributeStore();
  }
  this.nextSibling = null;
  this.modified = false;
}
//}}}(AttributeStoreImage) constructor

//{{{(AttributeStoreImage) sameAs
public final boolean sameAs(ElementAttributes other)
{
  return this.attributes.hasFlag(other.attributes);
}
//}}}(AttributeStoreImage) sameAs

public final String getNamespace()
{
  return this.attributes.namespaceUri;
}

public final String getLocalName()
{
  return this.attributes.localName;
}

public final String getQName()
{
  return this.attributes.qualifiedName;
}

public final int getFlags()
{
  return this.attributes.flags;
}

public final int getIndexCount()
{
  return this.attributes.position;
}

public final XmlAttribute getValueRef()
{
  return this.attributes.next;
}
//{{{(AttributeStoreImage) addAttribute
public final void addAttribute(String ns, String local, String value)
{
  // Changes go through the held attributes into this working list; modified is not set here, so
  // callers must call markModified.
  this.attributes.addAttribute(this.attrList, ns, local, value);
}
//}}}(AttributeStoreImage) addAttribute

//{{{(AttributeStoreImage) removeIdAttributes
public final void removeIdAttributes()
{
  // Both removal loops run backwards so remove(i) does not shift entries still to be visited.
  for (int i = this.attrList.count - 1; i >= 0; i--)
  {
    // Drops any attribute typed "ID" or with qualified name "name".
    if (this.attrList.getType(i).equals("ID") ||
        this.attrList.getQName(i).equals("name"))
    {
      this.attrList.remove(i);
    }
  }
}
//}}}(AttributeStoreImage) removeIdAttributes

//{{{(AttributeStoreImage) removeEmptyAttributes
public final void removeEmptyAttributes()
{
  for (int i = this.attrList.count - 1; i >= 0; i--)
  {
    String localName = this.attrList.getLocalName(i);
    // Null values and missing or empty local names are removed; an empty string value is kept.
    if (this.attrList.getValue(i) == null || localName == null || localName.length() == 0)
    {
      this.attrList.remove(i);
    }
  }
}
//}}}(AttributeStoreImage) removeEmptyAttributes
public final void markModified() {
  this.modified = true;
}
}
