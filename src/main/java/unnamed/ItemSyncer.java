/*
 * Decides whether to show an existing cached report or ask the server for a fresh one. Each public
 * entry looks up a cached match for record n; when that match is at least as new, it removes
 * dismissed progress entries and shows the match. Otherwise the server call is queued on the
 * executor, and a CodedException is shown as a temporary message on the given canvas.
 */
package unnamed;

public class ItemSyncer
{
    private final RecordSource cache;
    private final Environment executor;
    private final MainController navigator;
    private final DataStore progress;
    private final StringUtils store;
    
    public ItemSyncer(final MainController navigator, final RecordSource cache, final Environment executor, final StringUtils store, final DataStore progress) {
        this.navigator = navigator;
        this.cache = cache;
        this.executor = executor;
        this.store = store;
        this.progress = progress;
    }
    
    public final void syncIfNewer(final int n, final String s, final String s2, final String s3, final ScreenCanvas screenCanvas) {
        // The match is found by the two given strings, not by record n's own label.
        final int index = this.cache.findIndex(s2, s3);
        if (index != -1) {
            final ReportInfo record = this.cache.getRecord(n);
            final ReportInfo record2 = this.cache.getRecord(index);
            // If record n is dated 10:00, a match dated 10:05 is shown, while one dated 09:55
            // triggers a fresh request.
            if (record.date.getTime() <= record2.date.getTime()) {
                this.progress.removeDismissed();
                this.navigator.showDetail(index, this.store);
                return;
            }
        }
        this.runWithErrorCallback(s, screenCanvas);
    }
    
    /**
     * Applies a change through the navigator on the executor thread. The anonymous task keeps its
     * own references to the text and canvas, which it needs when it runs.
     */
    private void runWithErrorCallback(final String s, final ScreenCanvas screenCanvas) {
        this.executor.execute(new Runnable() {
            private final String savedText;
            private final ScreenCanvas savedCallback;
            private final ItemSyncer owner;
            
            {
                this.owner = ItemSyncer.this;
                this.savedText = s;
                this.savedCallback = screenCanvas;
            }
            
            @Override
            public final void run() {
                try {
                    this.owner.navigator.applyChange(this.owner.store, this.savedText);
                }
                catch (CodedException ex) {
                    this.savedCallback.showTemporaryMessage(ex.toString());
                }
            }
        });
    }
    
    /**
     * Queues sendRecord with operation code 3 for "UP" and 4 for any other string.
     */
    private void postRequest(final int n, final String s, final String s2, final int n2, final int n3, final ScreenCanvas screenCanvas) {
        this.executor.execute(new Runnable() {
            private final String savedOperation;
            private final int savedId;
            private final String savedKey;
            private final int savedPosition;
            private final int savedCount;
            private final ScreenCanvas savedCallback;
            private final ItemSyncer owner;
            
            {
                this.owner = ItemSyncer.this;
                this.savedOperation = s;
                this.savedId = n;
                this.savedKey = s2;
                this.savedPosition = n2;
                this.savedCount = n3;
                this.savedCallback = screenCanvas;
            }
            
            @Override
            public final void run() {
                try {
                    this.owner.navigator.sendRecord(this.owner.store, this.savedId, "UP".equals(this.savedOperation) ? 3 : 4, this.savedKey, this.savedPosition, this.savedCount);
                }
                catch (CodedException ex) {
                    this.savedCallback.showTemporaryMessage(ex.toString());
                }
            }
        });
    }
    
    public final void syncRecord(final int n, final String s, final String s2, final int n2, final int n3, final ScreenCanvas screenCanvas) {
        // The encoded drill parameters are the lookup key for a cached drill copy of record n.
        final String encode = new DrillTrackingInfo(n, s, s2, n2, n3).encode();
        final ReportInfo record = this.cache.getRecord(n);
        // A report run from the server and kept nowhere has no cached drill copies.
        final int index = record == null ? -1 : this.cache.findIndex(record.label, encode);
        if (index != -1) {
            final ReportInfo record2 = this.cache.getRecord(n);
            final ReportInfo record3 = this.cache.getRecord(index);
            if (record2.date.getTime() <= record3.date.getTime()) {
                this.progress.removeDismissed();
                this.navigator.showDetail(index, this.store);
                return;
            }
            // Unlike syncIfNewer, an older cached copy here still clears dismissed progress
            // entries before the new request.
            this.progress.removeDismissed();
        }
        this.postRequest(n, s, s2, n2, n3, screenCanvas);
    }
}
