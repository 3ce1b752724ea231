/*
 * Drives a home screen view. Each public method fetches one or more responses from the API on
 * BaseApplication.appComponent, binds the stream to the view's lifecycle, and forwards to the
 * CloudPcView only the responses whose code is 0. attachView must run first, because every method
 * reads view both while building the chain and in its callbacks. Loading is shown with
 * showLoading(0) on subscribe and cleared with showLoading(1) after a response or an error. Some
 * subscriptions are kept in fields so that detachView can dispose them, and the rest are not held
 * by the presenter.
 */
package app.ui.support;

import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.view.base.BaseView;

import java.util.HashMap;
import java.util.Map;

public class HomePresenter implements KeyMapConfigView {


    /**
     * Subscription of loadAccountAndStatus, disposed in detachView.
     */
    private io.reactivex.disposables.Disposable statusDisposable;
    /**
     * Set by attachView and read by every request method; while it is still null, bindToView
     * throws a NullPointerException.
     */
    private CloudPcView view;
    /**
     * Holds the five-request chain that loadHome starts when a token exists; detachView disposes
     * it.
     */
    private io.reactivex.disposables.Disposable concatDisposable;
    /**
     * Subscription of loadGameList; each call replaces it, and detachView disposes only the one
     * stored last.
     */
    private io.reactivex.disposables.Disposable gameListDisposable;
    /**
     * Subscription of loadConfigList; each call replaces it, and detachView disposes only the one
     * stored last.
     */
    private io.reactivex.disposables.Disposable configDisposable;
    private io.reactivex.disposables.Disposable accountDisposable;

    private io.reactivex.disposables.Disposable pendingDisposable;
    /**
     * Holds the three-request chain that loadHome starts when no token is stored; detachView
     * disposes it.
     */
    private io.reactivex.disposables.Disposable fallbackDisposable;

    @Override
    public void loadAccountInfo() {
        // The subscription is not stored in a field, so detachView cannot dispose it; it ends with
        // the request or through the lifecycle transformer.
        BaseApplication.appComponent.getApi()
                .getAccountInfo()
                .doOnSubscribe(action -> view.showLoading(0))
                .compose(bindToView())
                .subscribe(o -> {
                    // A non-zero code is ignored, apart from clearing the loading state below.
                    if (o.getCode() == 0) {
                        view.onConfigSelected(o);
                    }
                    view.showLoading(1);
                }, throwable -> {
                    // Errors are only logged, but loading is still cleared so a failed request
                    // does not leave the indicator showing.
                    throwable.printStackTrace();
                    view.showLoading(1);
                });
    }

    @Override
    public void loadConfigList() {
        configDisposable = BaseApplication.appComponent.getApi().configList()
                .compose(bindToView())
                .doOnSubscribe(disposable -> view.showLoading(0))
                .subscribe(o -> {
                    if (o.getCode() == 0) {
                        view.show(o);
                    }
                    view.showLoading(1);
                }, throwable -> {
                    throwable.printStackTrace();
                    view.showLoading(1);
                });
    }

    @Override
    public void loadGameList() {
        gameListDisposable = BaseApplication.appComponent.getApi().gameList(1, 8)
                .compose(bindToView())
                .doOnSubscribe(disposable -> view.showLoading(0))
                .subscribe(o -> {
                    if (o.getCode() == 0) {
                        view.show(o);
                    }
                    view.showLoading(1);
                }, throwable -> {
                    throwable.printStackTrace();
                    view.showLoading(1);
                });
    }

    @Override
    public void loadAccountAndStatus() {
        // concat subscribes to connectStatus only after getAccountInfo completes, so the two
        // results reach the view in that order, and an error in the first request skips the
        // second.
        statusDisposable = io.reactivex.Observable.concat
                (BaseApplication.appComponent.getApi().getAccountInfo(),
                        BaseApplication.appComponent.getApi().connectStatus()
                )
                .compose(bindToView())
                .doOnSubscribe(disposable -> view.showLoading(0))
                .subscribe(o -> {
                    // The two items share no common handling, so each is told apart with
                    // instanceof; an item of any other type only clears loading.
                    if (o instanceof com.belvonix.cloudpc.entity.AccountInfoResult) {
                        com.belvonix.cloudpc.entity.AccountInfoResult config = (com.belvonix.cloudpc.entity.AccountInfoResult) o;
                        if(config.getCode() == 0) {
                            view.onConfigSelected(config);
                        }
                    } else if (o instanceof com.belvonix.cloudpc.entity.ConnectStatusResult) {
                        com.belvonix.cloudpc.entity.ConnectStatusResult status = (com.belvonix.cloudpc.entity.ConnectStatusResult) o;
                        if(status.getCode() == 0) {
                            view.update(status);
                        }
                    }
                    // Runs after each of the two items, so loading is already cleared after the
                    // account result, before the status request finishes.
                    view.showLoading(1);
                }, throwable -> {
                    throwable.printStackTrace();
                    view.showLoading(1);
                });
    }

    @Override
    public void loadConnectStatus() {
        BaseApplication.appComponent.getApi().connectStatus()
                .compose(bindToView())
                .doOnSubscribe(disposable -> view.showLoading(0))
                .subscribe(o -> {
                    if (o.getCode() == 0) {
                        view.show(o);
                    }
                    view.showLoading(1);
                }, throwable -> {
                    throwable.printStackTrace();
                    view.showLoading(1);
                });
    }

    @Override
    public void loadHome() {
        // Without a token, the account-info and connect-status requests are left out.
        if (com.belvonix.cloudpc.utils.AppPreferences.INSTANCE.hasToken()) {
            // concatArray runs the five requests one after another in this order; an error in any
            // of them stops the requests after it and goes to the error handler.
            concatDisposable = io.reactivex.Observable.concatArray(BaseApplication.appComponent.getApi().getBanner("B"),
                    BaseApplication.appComponent.getApi().getAccountInfo(),
                    BaseApplication.appComponent.getApi().connectStatus(),
                    BaseApplication.appComponent.getApi().configList(),
                    BaseApplication.appComponent.getApi().gameList(1, 8)
            )
                    .compose(bindToView())
                    .doOnSubscribe(disposable -> view.showLoading(0))
                    .subscribe(o -> {
                        if (o instanceof com.belvonix.cloudpc.entity.BannerResult) {
                            com.belvonix.cloudpc.entity.BannerResult banner = (com.belvonix.cloudpc.entity.BannerResult) o;
                            if(banner.getCode() == 0) {
                                view.show(banner);
                            }

                        } else if (o instanceof com.belvonix.cloudpc.entity.AccountInfoResult) {
                            com.belvonix.cloudpc.entity.AccountInfoResult config = (com.belvonix.cloudpc.entity.AccountInfoResult) o;
                             if(config.getCode() == 0) {
                                 view.onConfigSelected(config);
                             }
                        } else if (o instanceof com.belvonix.cloudpc.entity.ConfigListResult) {
                            com.belvonix.cloudpc.entity.ConfigListResult idle = (com.belvonix.cloudpc.entity.ConfigListResult) o;
                             if(idle.getCode() == 0) {
                                 view.show(idle);
                             }
                        } else if (o instanceof com.belvonix.cloudpc.entity.GameListResult) {
                            com.belvonix.cloudpc.entity.GameListResult game = (com.belvonix.cloudpc.entity.GameListResult) o;
                            if(game.getCode() == 0) {
                                view.show(game);
                            }
                            // Loading is cleared only when the game list, the last request,
                            // arrives (whatever its code) or on an error, so the earlier items
                            // leave it showing.
                            view.showLoading(1);
                        } else if (o instanceof com.belvonix.cloudpc.entity.ConnectStatusResult) {
                            com.belvonix.cloudpc.entity.ConnectStatusResult status = (com.belvonix.cloudpc.entity.ConnectStatusResult) o;
                            if(status.getCode() == 0) {
                                view.update(status);
                            }
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        view.showLoading(1);
                    });

        } else {
            // Same sequential pattern with three requests; again, only the game-list result or an
            // error clears loading.
            fallbackDisposable = io.reactivex.Observable.concat(
                    BaseApplication.appComponent.getApi().getBanner("B"),
                    BaseApplication.appComponent.getApi().configList(),
                    BaseApplication.appComponent.getApi().gameList(1, 8)

            )
                    .compose(bindToView())
                    .doOnSubscribe(disposable -> view.showLoading(0))
                    .subscribe(o -> {
                        if (o instanceof com.belvonix.cloudpc.entity.BannerResult) {
                            com.belvonix.cloudpc.entity.BannerResult banner = (com.belvonix.cloudpc.entity.BannerResult) o;
                            if(banner.getCode() == 0) {
                                view.show(banner);
                            }
                        } else if (o instanceof com.belvonix.cloudpc.entity.ConfigListResult) {
                            com.belvonix.cloudpc.entity.ConfigListResult idle = (com.belvonix.cloudpc.entity.ConfigListResult) o;
                            if(idle.getCode() == 0) {
                                view.show(idle);
                            }
                        } else if (o instanceof com.belvonix.cloudpc.entity.GameListResult) {
                            com.belvonix.cloudpc.entity.GameListResult game = (com.belvonix.cloudpc.entity.GameListResult) o;
                            if(game.getCode() == 0) {
                                view.show(game);
                            }
                            view.showLoading(1);
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        view.showLoading(1);
                    });
        }

    }

    @Override
    public void refreshConnectStatus() {
        // Differs from loadConnectStatus only in passing the result to view.update instead of
        // view.show.
        BaseApplication.appComponent.getApi().connectStatus()
                .compose(bindToView())
                .doOnSubscribe(disposable -> view.showLoading(0))
                .subscribe(o -> {
                    if (o.getCode() == 0) {
                        view.update(o);
                    }
                    view.showLoading(1);
                }, throwable -> {
                    throwable.printStackTrace();
                    view.showLoading(1);
                });
    }

    @Override
    public void connectPc(String configId, String type) {
        Map<String, String> map = new HashMap();
        map.put("configId", configId);
        // dotType is "F" only when type equals "F" exactly; null or any other value becomes "N".
        map.put("dotType", "F".equals(type) ? "F" : "N");
        BaseApplication.appComponent.getApi().pcConnect(map)
                .compose(bindToView())
                .doOnSubscribe(disposable -> view.showLoading(0))
                .subscribe(o -> {
                    // Code 0 calls view.showError, and 4002 passes the server message and code to
                    // view.show; any other code only clears loading.
                    if (o.getCode() == 0) {
                        view.showError();
                    } else if (o.getCode() == 4002) {
                        view.show(o.getMessage(), o.getCode());
                    }
                    view.showLoading(1);
                }, throwable -> {
                    throwable.printStackTrace();
                    // A failed request is reported to the view as an empty message with code 0.
                    view.show("", 0);
                    view.showLoading(1);
                });

    }

    @Override
    public void queryQueueStatus(String configId) {
        BaseApplication.appComponent.getApi().queueStatus(configId)
                .compose(bindToView())
                .doOnSubscribe(disposable -> view.showLoading(0))
                .subscribe(o -> {
                    if (o.getCode() == 0) {
                        view.show(o);
                    }
                    view.showLoading(1);
                }, throwable -> {
                    throwable.printStackTrace();
                    view.showLoading(1);
                });

    }


    @Override
    public void connectPcWithGame(int configId, int gameSelectId, String type) {
        Map<String, String> map = new HashMap();
        // The int ids are sent as decimal strings; for example, configId 12 becomes "12".
        map.put("configId", configId + "");
        map.put("gameSelectId", gameSelectId + "");
        map.put("dotType", "F".equals(type) ? "F" : "N");
        BaseApplication.appComponent.getApi().pcConnect(map)
                .compose(bindToView())
                .doOnSubscribe(disposable -> view.showLoading(0))
                .subscribe(o -> {
                    // Same code handling as connectPc: 0 calls showError, 4002 shows the
                    // server message, and other codes only clear loading.
                    if (o.getCode() == 0) {
                        view.showError();
                    } else if (o.getCode() == 4002) {
                        view.show(o.getMessage(), o.getCode());
                    }
                    view.showLoading(1);
                }, throwable -> {
                    throwable.printStackTrace();
                    view.show("", 0);
                    view.showLoading(1);
                });

    }

    @Override
    public void cancelQueue(String configId) {
        Map<String, String> map = new HashMap();
        map.put("configId", configId);
        BaseApplication.appComponent.getApi().queueCancel(map)
                .compose(bindToView())
                .doOnSubscribe(disposable -> view.showLoading(0))
                .subscribe(o -> {
                    // Only code 0 calls showEmpty; other codes just clear loading.
                    if (o.getCode() == 0) {
                        view.showEmpty();
                    }
                    view.showLoading(1);
                }, throwable -> {
                    throwable.printStackTrace();
                    view.showLoading(1);
                });

    }

    @Override
    public void goOffline(String pcId) {
        Map<String, String> map = new HashMap();
        map.put("pcId", pcId);

        BaseApplication.appComponent.getApi().pcOffline(map)
                .compose(bindToView())
                .doOnSubscribe(disposable -> view.showLoading(0))
                .subscribe(o -> {
                    // Code 0 dismisses the view; any other code shows the server message, and a
                    // failed request shows an empty one.
                    if (o.getCode() == 0) {
                        view.dismiss();
                    } else  {
                        view.show(o.getMessage());
                    }
                    view.showLoading(1);
                }, throwable -> {
                    throwable.printStackTrace();
                    view.show("");
                    view.showLoading(1);
                });

    }



    /**
     * Returns the view's lifecycle provider as a transformer for the chain's item type T. The cast
     * is unchecked, and each call reads view, so attachView must come first.
     */
    @SuppressWarnings("unchecked")
    private <T> com.trello.rxlifecycle3.LifecycleTransformer<T> bindToView() {
        return view.getLifecycleProvider();
    }

    @Override
    public void attachView(BaseView baseView) {
        // Throws ClassCastException for a BaseView that is not a CloudPcView.
        view = (CloudPcView) baseView;

    }

    @Override
    public void detachView() {
        // Each field is checked for null and for disposal before dispose, so requests that were
        // never started and a repeated detachView are both harmless.
        if(concatDisposable != null && !concatDisposable.isDisposed()){
            concatDisposable.dispose();
        }
        if(fallbackDisposable != null && !fallbackDisposable.isDisposed()){
            fallbackDisposable.dispose();
        }

        if(pendingDisposable != null && !pendingDisposable.isDisposed()){
            pendingDisposable.dispose();
        }
        io.reactivex.disposables.Disposable disposable = this.configDisposable;
        if(disposable != null && !disposable.isDisposed()) {
            configDisposable.dispose();
        }
        if(gameListDisposable != null && !gameListDisposable.isDisposed()) {
            gameListDisposable.dispose();
        }
        if(accountDisposable != null && !accountDisposable.isDisposed()) {
            accountDisposable.dispose();
        }
        if(statusDisposable != null && !statusDisposable.isDisposed()) {
            statusDisposable.dispose();
        }
    }

}
