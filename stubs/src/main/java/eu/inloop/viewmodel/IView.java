// Small stand-in for inloop AndroidViewModel, written from this app's callers.
package eu.inloop.viewmodel;

/**
 * Marker for views that a view model binds to.
 */
public interface IView {
}
