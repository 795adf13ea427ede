/*
 * An empty Presenter subclass that declares no view type and no methods.
 */
package app.presenter;

import app.ui.mvp.Presenter;

public class StubPresenter extends Presenter {
}
