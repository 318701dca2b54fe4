/*
 * Background task that expands one search item. It loads the item's values through the owner's
 * shared request and executor, stores a copy keyed by the item, and then queues a second task that
 * fills the tag list and marks the search done. The static accessors let that inner task reach
 * this task's private fields.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ExpandItemTask implements Task {
   private final SearchView owner;
   private final SearchItem item;

   public ExpandItemTask(SearchView owner, SearchItem item) {
      this.owner = owner;
      this.item = item;
   }

   /**
    * The request belongs to the owner and is not copied, so its name, kind and id are overwritten
    * on every expansion before execute runs.
    */
   @Override
   public final Object call() {
       try {
          SearchView.getStatusLabel(owner).setText(SearchView.getStrings(owner).normalizeText(ResourceKeys.searchSearching));
          SearchView.getRequest(owner).name = this.item.name;
          SearchView.getRequest(owner).kind = this.item.kind;
          SearchView.getRequest(owner).id = this.item.id;
          SearchView.getExecutor(owner).execute(SearchView.getRequest(owner), SearchView.getRequestContext(owner),
                 this.item.options, Registry.DEFAULT);

          // The results are copied into a new table before being stored in the expanded-items map,
          // so later changes to the request's table don't reach the stored copy.
          Hashtable results = SearchView.getRequest(owner).results;
          Hashtable map = new Hashtable();
          Enumeration enumeration = results.keys();
          while(enumeration.hasMoreElements()) {
             Object key = enumeration.nextElement();
             map.put(key, results.get(key));
          }

          SearchView.getExpandedItems(owner).put(this.item, map);
          // The tag list and status are updated from a task handed to the owner's task runner
          // instead of directly on this thread.
          SearchView.getTaskRunner(owner).submit(new Task() {
              private final Hashtable values;
              private final ExpandItemTask owner;
              {
                 values = results;
                 owner = ExpandItemTask.this;
              }

              @Override
              public final Object call() {
                  if(values != null) {
                     // Tag order follows the Hashtable key enumeration, which has no defined
                     // order.
                     TaggedString[] tags = new TaggedString[values.size()];
                     Enumeration enumeration = values.keys();
                     int i = 0;
                     while(enumeration.hasMoreElements()) {
                         String key = (String)enumeration.nextElement();
                         String value = (String)values.get(key);
                         tags[i++] = new TaggedString(key, value);
                     }

                     SearchView.getTagList(ExpandItemTask.owner(owner)).clear();
                     SearchView.getTagList(ExpandItemTask.owner(owner)).setTags(tags);
                     // The pending-item removal and the done status happen together under the
                     // owner's lock.
                     synchronized(SearchView.getLock(ExpandItemTask.owner(owner))) {
                         SearchView.getPendingItems(ExpandItemTask.owner(owner)).remove(ExpandItemTask.item(owner));
                         SearchView.getStatusLabel(ExpandItemTask.owner(owner)).setText(SearchView.getStrings(ExpandItemTask.owner(owner)).normalizeText(ResourceKeys.searchDone));
                     }
                  }
                  return null;
              }
       });
       }
       catch(Exception e) {
           // On failure an empty task is queued and the exception is passed to error under the
           // name "expandItem"; the status label keeps its searching text.
           SearchView.getTaskRunner(owner).submit(new Task() {
              @Override
              public final Object call() {
                 return null;
              }
           });
           SearchView.getTaskRunner(owner).error("expandItem", e);
       }
       return null;
   }

   public static SearchView owner(ExpandItemTask o) {
      return o.owner;
   }

   public static SearchItem item(ExpandItemTask o) {
      return o.item;
   }
}
