package app.ui.support;

import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.entity.BaseResponse;
import com.belvonix.cloudpc.entity.PostListResult;
import com.belvonix.cloudpc.view.base.BaseView;

import java.util.HashMap;
import java.util.Map;

public class KeyMapPresenterImpl implements KeyMapPresenter {
    /**
     * Null until attachView runs; every response callback dereferences it.
     */
    private KeyMapManageView view;

    @Override
    public void notifyPcOffline(String pcId) {
        Map<String, String> params = new HashMap<>();
        params.put("pcId", pcId);
        
        // The loading state is set to 0 on subscribe and to 1 after any outcome, so the indicator
        // is always cleared.
        BaseApplication.appComponent.getHttpApi().pcOffline(params)
                .doOnSubscribe(disposable -> view.setLoadingState(0))
                .subscribe(result -> {
                    if (result.getCode() == 0) {
                        view.onPcOfflineSuccess();
                    } else if (result.getCode() == 4003) {
                        view.onPcOfflineSuccess();
                    } else {
                        view.onPcOfflineFailed(result.getMessage());
                    }
                    view.setLoadingState(1);
                }, throwable -> {
                    throwable.printStackTrace();
                    // A transport error reaches the view with an empty message.
                    view.onPcOfflineFailed("");
                    view.setLoadingState(1);
                });
    }

    public void loadCategories() {
        BaseApplication.appComponent.getHttpApi().getCategory()
                .subscribe(result -> {
                    if (result.getCode() == 0) {
                        view.onCategoriesLoaded(result.getData());
                    } else {
                        view.onCategoriesFailed();
                    }
                }, throwable -> {
                    view.onCategoriesFailed();
                    throwable.printStackTrace();
                });
    }

    public void uploadKeyMap(int categoryId, int keyMapId) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("categoryId", categoryId);
        params.put("keymapId", keyMapId);

        // Only code 0 reaches the view; other codes and errors are just printed, here and in the
        // two requests below.
        BaseApplication.appComponent.getHttpApi().uploadKeyMap(params)
                .subscribe(result -> {
                    if (result.getCode() == 0) {
                        view.onKeyMapUploaded();
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void loadAccountInfo() {
        BaseApplication.appComponent.getHttpApi().getAccountInfo()
                .subscribe(result -> {
                    if (result.getCode() == 0) {
                        view.onAccountInfoLoaded(result);
                    }
                }, Throwable::printStackTrace);
    }

    public void likeKeyMap(int keyMapId, int actionType) {
        Map<String, Integer> params = new HashMap<>();
        params.put("keymapId", keyMapId);
        params.put("action", actionType);
        
        BaseApplication.appComponent.getHttpApi().keymapLike(params)
                .subscribe(result -> {
                    if (result.getCode() == 0) {
                        view.onKeyMapLiked();
                    }
                }, Throwable::printStackTrace);
    }

    public void collectKeyMap(int keyMapId, int actionType) {
        Map<String, Integer> params = new HashMap<>();
        params.put("keymapId", keyMapId);
        params.put("action", actionType);
        
        BaseApplication.appComponent.getHttpApi().keymapCollect(params)
                .subscribe(result -> {
                    // Keep the PostListResult check first: a result matching both types goes to
                    // the list callback.
                    if (result instanceof PostListResult) {
                        PostListResult response = (PostListResult) result;
                        if (response.getCode() == 0) {
                            view.onCollectedKeyMapsLoaded(response);
                        }
                    } else if (result instanceof BaseResponse) {
                        if (((BaseResponse) result).getCode() == 0) {
                            view.onKeyMapCollected();
                        }
                    }
                }, Throwable::printStackTrace);
    }

    public void loadKeyMapConfig(int page, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", page + "");
        params.put("pageSize", pageSize + "");
        // Category 0 is always sent here; loadKeyMapByCategory sends a chosen one. Page 2 is sent
        // as "2".
        params.put("categoryId", 0 + "");
        
        BaseApplication.appComponent.getHttpApi().getKeyMapConfig(params)
                .subscribe(result -> {
                    if (result.getCode() == 0) {
                        view.onKeyMapConfigLoaded(result);
                    } else {
                        view.onKeyMapConfigFailed();
                    }
                }, throwable -> {
                    view.onKeyMapConfigFailed();
                    throwable.printStackTrace();
                });
    }

    public void loadKeyMapByCategory(int categoryId, int page, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("categoryId", "" + categoryId);
        params.put("pageNum", page + "");
        params.put("pageSize", pageSize + "");
        
        BaseApplication.appComponent.getHttpApi().getKeyMapConfig(params)
                .subscribe(result -> {
                    if (result.getCode() == 0) {
                        // Non-zero codes and errors are not reported to the view.
                        view.onCategoryKeyMapsLoaded(result);
                    }
                }, Throwable::printStackTrace);
    }

    public void searchKeyMaps(String query, int page, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", page + "");
        params.put("pageSize", pageSize + "");
        params.put("title", query);
        // The title filter is combined with category 0.
        params.put("categoryId", "0");
        
        BaseApplication.appComponent.getHttpApi().getKeyMapConfig(params)
                .subscribe(result -> {
                    if (result.getCode() == 0) {
                        view.onSearchResultLoaded(result.getData());
                    } else {
                        view.onSearchFailed();
                    }
                }, throwable -> {
                    view.onSearchFailed();
                    throwable.printStackTrace();
                });
    }

    public void loadCollectedKeyMaps(int page, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        // Sends page numbers as integers, unlike the other list requests, which send strings.
        params.put("pageNum", page);
        params.put("pageSize", pageSize);
        
        BaseApplication.appComponent.getHttpApi().getCollectKeyMapConfig(params)
                .subscribe(result -> {
                    if (result.getCode() == 0) {
                        view.onCollectedKeyMapsLoaded(result);
                    } else {
                        view.onCollectedKeyMapsFailed();
                    }
                }, throwable -> {
                    view.onCollectedKeyMapsFailed();
                    throwable.printStackTrace();
                });
    }

    public void saveKeyMap(String configJson, String title, String keyMapId, String collect) {
        Map<String, String> params = new HashMap<>();
        params.put("keymapJson", configJson);
        params.put("title", title);
        params.put("keymapId", keyMapId);
        params.put("action", collect);
        
        // Reload parameters for the first page of ten items in category 0.
        Map<String, String> listParams = new HashMap<>();
        listParams.put("pageNum", "1");
        listParams.put("pageSize", "10");
        listParams.put("categoryId", "0");
        
        // "1".equals keeps a null collect out of this branch; only "1" also reloads the list.
        if ("1".equals(collect)) {
            io.reactivex.Observable.concat(
                    BaseApplication.appComponent.getHttpApi().saveKeyMap(params),
                    BaseApplication.appComponent.getHttpApi().getKeyMapConfig(listParams))
                    .subscribe(result -> {
                        // The save result and the list result reach one subscriber and are told
                        // apart by type.
                        if (result instanceof PostListResult) {
                            PostListResult response = (PostListResult) result;
                            if (response.getCode() == 0) {
                                view.onKeyMapConfigLoaded(response);
                            }
                        } else if (result instanceof BaseResponse) {
                            if (((BaseResponse) result).getCode() == 0) {
                                view.onKeyMapSaved();
                            } else {
                                view.onKeyMapSaveFailed(((BaseResponse) result).getMessage());
                            }
                        }
                    }, throwable -> {
                        view.onKeyMapSaveFailed("当前网络异常,请重新尝试!");
                        throwable.printStackTrace();
                    });
        } else {
            BaseApplication.appComponent.getHttpApi().saveKeyMap(params)
                    .subscribe(result -> {
                        if (result.getCode() == 0) {
                            view.onKeyMapSaved();
                        } else {
                            view.onKeyMapSaveFailed(result.getMessage());
                        }
                    }, throwable -> {
                        view.onKeyMapSaveFailed("当前网络异常,请重新尝试!");
                        throwable.printStackTrace();
                    });
        }
    }

    public void deleteKeyMap(int keyMapId) {
        Map<String, String> listParams = new HashMap<>();
        listParams.put("pageNum", "1");
        listParams.put("pageSize", "10");
        listParams.put("categoryId", "0");
        
        HashMap<String, Integer> deleteParams = new HashMap<>();
        deleteParams.put("keymapId", keyMapId);
        
        // The delete result and the reloaded first page reach one subscriber and are told apart by
        // type.
        io.reactivex.Observable.concat(
                BaseApplication.appComponent.getHttpApi().deleteKeyMap(deleteParams),
                BaseApplication.appComponent.getHttpApi().getKeyMapConfig(listParams))
                .subscribe(result -> {
                    if (result instanceof PostListResult) {
                        PostListResult response = (PostListResult) result;
                        if (response.getCode() == 0) {
                            view.onKeyMapConfigLoaded(response);
                        }
                    } else if (result instanceof BaseResponse) {
                        if (((BaseResponse) result).getCode() == 0) {
                            view.onKeyMapDeleted();
                        }
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void attachView(BaseView baseView) {
        // Throws ClassCastException for any view that is not a KeyMapManageView.
        view = (KeyMapManageView) baseView;
    }

    @Override
    public void detachView() {

    }
}
