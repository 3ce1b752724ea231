package app.ui.support;

/**
 * FeedbackPresenter's own name for the feedback presenter.
 */
public interface IFeedbackPresenter extends FeedBackPresenter {
}
