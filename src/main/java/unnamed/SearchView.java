package unnamed;

import java.util.Hashtable;

/**
 * The search screen's state that an ExpandItemTask works on: the status line, the request it fills
 * and runs, the expanded results kept per item, the items still pending and the tag list that shows
 * the results.
 */
public final class SearchView {

   /** Runs an expand request; the request's results are filled on return. */
   public interface Executor {
      void execute(SearchItem request, Object context, Object options, Registry registry) throws CodedException;
   }

   /** Runs follow-up tasks on the screen and reports failures. */
   public interface TaskRunner {
      void submit(Task task);

      void error(String action, Exception e);
   }

   /** The list of result tags shown for the expanded item. */
   public interface TagList {
      void clear();

      void setTags(TaggedString[] tags);
   }

   private final Label statusLabel;
   private final StringUtils strings;
   private final SearchItem request = new SearchItem();
   private final Executor executor;
   private final Object requestContext;
   private final Hashtable expandedItems = new Hashtable();
   private final TaskRunner taskRunner;
   private final TagList tagList;
   private final Object lock = new Object();
   private final Hashtable pendingItems = new Hashtable();

   public SearchView(Label statusLabel, StringUtils strings, Executor executor, Object requestContext, TaskRunner taskRunner, TagList tagList) {
      this.statusLabel = statusLabel;
      this.strings = strings;
      this.executor = executor;
      this.requestContext = requestContext;
      this.taskRunner = taskRunner;
      this.tagList = tagList;
   }

   public static Label getStatusLabel(SearchView view) {
      return view.statusLabel;
   }

   public static StringUtils getStrings(SearchView view) {
      return view.strings;
   }

   public static SearchItem getRequest(SearchView view) {
      return view.request;
   }

   public static Executor getExecutor(SearchView view) {
      return view.executor;
   }

   public static Object getRequestContext(SearchView view) {
      return view.requestContext;
   }

   public static Hashtable getExpandedItems(SearchView view) {
      return view.expandedItems;
   }

   public static TaskRunner getTaskRunner(SearchView view) {
      return view.taskRunner;
   }

   public static TagList getTagList(SearchView view) {
      return view.tagList;
   }

   public static Object getLock(SearchView view) {
      return view.lock;
   }

   public static Hashtable getPendingItems(SearchView view) {
      return view.pendingItems;
   }
}
