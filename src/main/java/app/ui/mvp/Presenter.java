/*
 * Holds its view only between attachView and detachView; getView returns null after detaching, so
 * callers should check it.
 */
package app.ui.mvp;

public class Presenter<V extends MvpView> {

    public V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }

}
