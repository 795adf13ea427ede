/*
 * Adds nothing to Presenter and is declared without a view type.
 */
package app.presenter;

import app.ui.mvp.Presenter;

public class EmptyPresenter extends Presenter {
}
