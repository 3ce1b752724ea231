/*
 * Creates fragment presenters without caching, so each call constructs a new object. Mine and
 * ConsumerOrder return the classes AccountInfoPresenter and OrderRecordPresenter behind their
 * interfaces; the other three build their declared type.
 */
package app.ui.support;

/**
 * The fragment module: one presenter for each fragment.
 */
public class FragmentModule {

    public HomePresenter provideHomePresenter() {
        return new HomePresenter();
    }

    public MinePresenter provideMinePresenter() {
        return new AccountInfoPresenter();
    }

    public ConsumerOrderPresenter provideConsumerOrderPresenter() {
        return new OrderRecordPresenter();
    }

    public RechargeOrderPresenter provideRechargeOrderPresenter() {
        return new RechargeOrderPresenter();
    }

    public OtherOrderPresenter provideOtherOrderPresenter() {
        return new OtherOrderPresenter();
    }
}
