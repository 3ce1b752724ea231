package app.ui.support;

/**
 * The Mine fragment's presenter as the fragment module provides it (AccountInfoPresenter).
 */
public interface MinePresenter extends AccountInfoContract {
}
