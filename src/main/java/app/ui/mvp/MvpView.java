/*
 * Marker type for views that a Presenter can attach to; it declares no methods.
 */
package app.ui.mvp;

public interface MvpView {

}
