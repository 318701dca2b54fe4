/*
 * Two no-argument callbacks, one for showing and one for hiding.
 */
package unnamed;

public interface Lifecycle
{
    void onShow();
    
    void onHide();
}
