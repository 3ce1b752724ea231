/*
 * Drives a home screen list with three row kinds: a connect panel, a reconnect panel with a
 * connection timer, and a game grid. For the connect row, convert builds one frame per device next
 * to the back image. It then has initConnectAnimators wait for layout to measure how far apart the
 * two images sit. Tapping connect slides the connect image over and fans the frames out on an arc,
 * and tapping back, or calling resetConnectState, folds them in. View references, the frame list
 * and the animators are fields shared by these steps, so they always describe the most recently
 * bound connect row. Queue waits and choices go out through ActionListener.
 */
package com.belvonix.cloudpc.view.fragment.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding3.view.RxView;
import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.entity.DeviceListResponse;
import com.belvonix.cloudpc.entity.GameListResult;
import com.belvonix.cloudpc.entity.HomeItem;
import com.belvonix.cloudpc.utils.AppPreferences;
import com.belvonix.cloudpc.utils.DateUtils;
import com.belvonix.cloudpc.view.activity.account.LoginActivity;
import com.belvonix.cloudpc.widget.GridSpacingDecoration;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeConnectAdapter extends BaseMultiItemQuickAdapter<HomeItem, BaseViewHolder> {

    /**
     * Frames for the devices in data order, recreated on each bind of a connect row; expand and
     * collapse animate every entry.
     */
    private List<FrameLayout> configItems;

    /**
     * Receives queue, device and game taps; it is called without a null check, so it must be set
     * through setListener before any of those taps.
     */
    private ActionListener listener;

    /**
     * After buildConfigItems this layout holds the device frames and the back image, so hiding it
     * hides both.
     */
    RelativeLayout configLayout;

    /**
     * The connect image shows while the fan is folded, and the back image shows while it is open.
     */
    ImageView connectImage;
    ImageView backImage;

    /**
     * How far each frame travels when fanned out: 0.4 of the screen width, e.g. 432 px on a 1080
     * px wide screen.
     */
    private int radius;

    /**
     * Click streams for the two images, replaced on each bind of a connect row and stopped by
     * disposeSubscriptions.
     */
    private Disposable connectSubscription;
    private Disposable backSubscription;

    /**
     * Slides the connect image left onto the back image's spot; imageResetAnimator then sets its
     * translation back to zero once the two images have swapped visibility.
     */
    private ObjectAnimator connectAnimator;
    ObjectAnimator imageResetAnimator;


    /**
     * Slide the back image right onto the connect image's spot with alpha held at 1; the End pair
     * below returns it to zero translation after the swap.
     */
    private ObjectAnimator backTranslateAnimator;
    private ObjectAnimator backAlphaAnimator;

    ObjectAnimator backTranslateEndAnimator;
    ObjectAnimator backAlphaEndAnimator;

    /**
     * Last computed connection time in milliseconds, written by updateConnectTime.
     */
    private long elapsedTime;


    /**
     * View types 0, 1 and 2 select the connect, reconnect and game-list layouts and must match the
     * type each HomeItem reports.
     */
    public HomeConnectAdapter(List<HomeItem> data) {
        super(data);
        addItemType(0, R.layout.item_home_connect);
        addItemType(1, R.layout.item_home_reconnect);
        addItemType(2, R.layout.item_home_game_list);
    }

    /**
     * Sets the radius right away but builds the animators on the first layout pass, because
     * getLeft() is 0 until views are laid out; the listener removes itself, so it runs once per
     * call.
     */
    private void initConnectAnimators() {
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        radius = (int) (screenWidth - 0.6 * screenWidth);

        backImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                backImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                connectImage.clearAnimation();
                backImage.clearAnimation();
                // The distance is the gap between the two left edges, e.g. connect at 600 px and
                // back at 200 px gives -400, which puts the connect image over the back image.
                connectAnimator = ObjectAnimator.ofFloat(connectImage, "translationX", 0, -(connectImage.getLeft() - backImage.getLeft()));
                imageResetAnimator = ObjectAnimator.ofFloat(connectImage, "translationX", 0, 0);
                backTranslateAnimator = ObjectAnimator.ofFloat(backImage, "translationX", 0, connectImage.getLeft() - backImage.getLeft());
                backAlphaAnimator = ObjectAnimator.ofFloat(backImage, "alpha", 1, 1);

                backTranslateEndAnimator = ObjectAnimator.ofFloat(backImage, "translationX", 0, 0);
                backAlphaEndAnimator = ObjectAnimator.ofFloat(backImage, "alpha", 1, 1);
            }
        });
    }

    /**
     * Moves each frame from rest to a point on an arc and fades it in; each later frame takes 100
     * ms longer, e.g. 150, 250, 350 and 450 ms for four, so the frames arrive one after another.
     */
    private void expandConfigItems() {
        for (int i = 0; i < configItems.size(); i++) {
            // 80 / (n - 1) is integer division and the cast truncates: three items give 40 × (-1,
            // 0, 1) = -40, 0 and 40 degrees, and a single item clamps the divisor to 1 and sits at
            // 0.
            PointF pointF = new PointF();
            // The fan is centred on 0 degrees. With 4 items, 80 / 3 = 26, giving angles -39, -13,
            // 13 and 39 degrees.
            int angle = (int) (80 / Math.max(configItems.size() - 1, 1) * (i - (configItems.size() - 1) / 2.0));
            Log.d(BaseQuickAdapter.TAG, "angle=" + angle);
            // Angles stay within ±40 degrees, so cos is positive and every frame moves right,
            // while sin sends lower-indexed frames up and higher ones down; e.g. 39 degrees at
            // radius 432 gives about (336, 272).
            pointF.x = (float) Math.cos(angle * (Math.PI / 180)) * radius;
            pointF.y = (float) Math.sin(angle * (Math.PI / 180)) * radius;
            Log.d(BaseQuickAdapter.TAG, pointF.toString());
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(configItems.get(i), "translationX", 0, pointF.x);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(configItems.get(i), "translationY", 0, pointF.y);
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(configItems.get(i), "alpha", 0, 1);

            AnimatorSet set = new AnimatorSet();
            set.setDuration(150 + i * 100);
            set.play(animatorX).with(animatorY).with(animatorAlpha);
            set.start();
        }
    }

    /**
     * Reverses expandConfigItems: it recomputes the same angles and radius so each frame starts
     * where expand left it, then brings it back to zero and fades it out in 150 ms. The two angle
     * formulas must stay identical.
     */
    private void collapseConfigItems() {
        for (int i = 0; i < configItems.size(); i++) {
            PointF pointF = new PointF();
            int angle = (int) (80 / Math.max(configItems.size() - 1, 1) * (i - (configItems.size() - 1) / 2.0));
            Log.d(BaseQuickAdapter.TAG, "angle=" + angle);
            pointF.x = (float) Math.cos(angle * (Math.PI / 180)) * radius;
            pointF.y = (float) Math.sin(angle * (Math.PI / 180)) * radius;
            Log.d(BaseQuickAdapter.TAG, pointF.toString());
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(configItems.get(i), "translationX", pointF.x, 0);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(configItems.get(i), "translationY", pointF.y, 0);
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(configItems.get(i), "alpha", 1, 0);

            AnimatorSet set = new AnimatorSet();
            set.setDuration(150);
            set.play(animatorAlpha).with(animatorX).with(animatorY);
            set.start();
        }
    }

    /**
     * Stops both click streams and clears the fields; a null or already disposed stream is
     * skipped, so a second call does nothing.
     */
    public void disposeSubscriptions() {
        if (connectSubscription != null && !connectSubscription.isDisposed()) {
            connectSubscription.dispose();
            connectSubscription = null;
        }
        if (backSubscription != null && !backSubscription.isDisposed()) {
            backSubscription.dispose();
            backSubscription = null;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeItem item) {
        switch (helper.getItemViewType()) {
            case 0:
                // Rebuilt on each bind so buildConfigItems' index-based icons and the fan start
                // from an empty list.
                configItems = new ArrayList<>();
                connectImage = helper.getView(R.id.img_connect);
                backImage = helper.getView(R.id.img_connect_back);
                configLayout = helper.getView(R.id.rl_connect_config);
                // Needs backImage set just above, because it re-adds it to the layout; frames get
                // a 50 dp text width and a 60 dp background. initConnectAnimators must also run
                // after the views are fetched.
                buildConfigItems(item.getData(), helper.getView(R.id.rl_connect_config),
                        DateUtils.dpToPx(BaseApplication.Companion.getTopActivity(), 50F),
                        DateUtils.dpToPx(BaseApplication.Companion.getTopActivity(), 50F));
                initConnectAnimators();
                // Connect button: fan out the config items
                connectSubscription = RxView.clicks(connectImage).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(o -> {
                    // Without a stored token the user is sent to login and nothing animates.
                    if (!AppPreferences.INSTANCE.hasToken()) {
                        LoginActivity.Companion.start(mContext);
                        return;
                    }
                    // Only the first device's queue flag is checked; an empty device list skips
                    // this and goes on to the animation.
                    if (!item.getData().isEmpty() && item.getData().get(0).isQueue()) {
                        listener.onQueueWait();
                        return;
                    }
                    connectImage.clearAnimation();
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(150);
                    // The listener is added after start(), which still works because the end
                    // callback arrives 150 ms later on this thread.
                    animatorSet.play(connectAnimator);
                    animatorSet.start();
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // After the slide the images swap visibility, and the hidden connect
                            // image's translation is reset so it is in place for the next fold.
                            connectImage.clearAnimation();
                            configLayout.clearAnimation();
                            backImage.setVisibility(View.VISIBLE);
                            connectImage.setVisibility(View.INVISIBLE);
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.setDuration(150);
                            animatorSet.play(imageResetAnimator);
                            animatorSet.start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    // These run at once, while the connect image is still sliding: the frame
                    // layout appears, the back image stays hidden until the slide ends, and the
                    // fan opens.
                    configLayout.setVisibility(View.VISIBLE);
                    backImage.setVisibility(View.INVISIBLE);
                    backImage.setImageResource(R.mipmap.ic_home_connect_back);
                    expandConfigItems();
                }, Throwable::printStackTrace);

                // Back button: collapse the config items again
                backSubscription = RxView.clicks(backImage).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(o -> {
                    // Folds the fan: the back image switches to the connect icon and slides right
                    // onto the connect image's spot while the frames collapse.
                    backImage.setImageResource(R.mipmap.ic_home_connect);
                    collapseConfigItems();
                    backImage.clearAnimation();
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(150);
                    animatorSet.play(backAlphaAnimator).with(backTranslateAnimator);
                    animatorSet.start();
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Once the back image is over the connect image's spot, the real
                            // connect image returns, configLayout (with the back image in it) is
                            // hidden, and the back translation is reset for the next opening.
                            connectImage.clearAnimation();
                            backImage.clearAnimation();
                            connectImage.setVisibility(View.VISIBLE);
                            configLayout.setVisibility(View.INVISIBLE);
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.setDuration(150);
                            animatorSet.play(backAlphaEndAnimator).with(backTranslateEndAnimator);
                            animatorSet.start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }, Throwable::printStackTrace);
                break;
            case 1:
                // Shows the time since the connection started, and routes taps on the reconnect
                // and offline buttons to the adapter's child-click listener.
                updateConnectTime(item, helper);
                helper.addOnClickListener(R.id.fl_home_reconnect).addOnClickListener(R.id.fl_home_offline);
                break;
            case 2:
                RecyclerView rvGameList = helper.getView(R.id.rv_connect_game_list);
                FrameLayout flContainer = helper.getView(R.id.fl_container);
                // Posted so the container has been laid out and its height can be read.
                rvGameList.post(() -> {
                    // Below 220 dp tall, only the first four games (one row of the four-column
                    // grid) are kept. The removal edits the item's own list, so the dropped games
                    // stay gone on later binds.
                    if (DateUtils.pxToDp(BaseApplication.Companion.getTopActivity(), flContainer.getHeight()) < 220) {
                        while (item.getGameData().size() > 4) {
                            item.getGameData().remove(item.getGameData().size() - 1);
                        }
                    }
                    HomeGameListAdapter gameListAdapter = new HomeGameListAdapter(item.getGameData());

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);

                    // This runs on each bind of the same RecyclerView, so the old decoration is
                    // removed to keep the 20 dp spacing from being added again.
                    for (int i = 0; i < rvGameList.getItemDecorationCount(); i++) {
                        rvGameList.removeItemDecorationAt(i);
                    }
                    rvGameList.addItemDecoration(new GridSpacingDecoration(DateUtils.dpToPx(mContext, 20F)));


                    rvGameList.setLayoutManager(gridLayoutManager);
                    rvGameList.setAdapter(gameListAdapter);

                    gameListAdapter.notifyDataSetChanged();

                    gameListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                        // The position indexes the trimmed list, which is the same list the inner
                        // adapter shows.
                        listener.onConfigSelected(item.getGameData().get(position));
                    });
                });
                break;
        }
    }

    /**
     * Elapsed time is now minus the start time, so getStartTime must be in epoch milliseconds. The
     * text is set once per bind and does not tick here, and the font asset is loaded again on
     * every call.
     */
    private void updateConnectTime(HomeItem item, BaseViewHolder helper) {
        String ttf = "fonts" + File.separator + "digital-7.ttf";
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), ttf);
        TextView tvTimer = helper.getView(R.id.tv_connect_time);
        tvTimer.setTypeface(typeface);
        elapsedTime = System.currentTimeMillis() - item.getConnectData().getStartTime();
        tvTimer.setText(formatElapsedTime(elapsedTime));
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Host callbacks: onQueueWait fires when the first device is queued, and onConfigSelected
     * fires for a tapped game or device frame.
     */
    public interface ActionListener {
        void onQueueWait();

        void onConfigSelected(GameListResult.GameItem item);

        void onConfigSelected(DeviceListResponse.DeviceItem item);
    }

    /**
     * Empties the layout and adds the back image back as its only child. Each device frame is then
     * inserted at index 0, below the back image and below the frames before it in drawing order,
     * and appended to configItems in data order.
     */
    private void buildConfigItems(List<DeviceListResponse.DeviceItem> data, RelativeLayout layout, int itemWidth, int itemHeight) {
        layout.clearAnimation();
        layout.removeAllViews();
        layout.addView(backImage, 0);

        for (DeviceListResponse.DeviceItem deviceItem : data) {
            FrameLayout top = new FrameLayout(mContext);
            layout.addView(top, 0);
            ImageView img = new ImageView(mContext);
            top.addView(img);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Aligning both edges with the back image sets each frame's width and resting place,
            // which the fan's translations start from.
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_connect_back);
            params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.img_connect_back);
            params.addRule(RelativeLayout.CENTER_VERTICAL, 0xffffffff);
            top.setLayoutParams(params);
            // The cast works because addView has just given the child default FrameLayout params;
            // before addView, getLayoutParams would return null.
            FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) img.getLayoutParams();
            // The background is 10 dp larger than the item, e.g. 60 × 60 dp for the 50 dp passed
            // by convert.
            imgParams.height = DateUtils.dpToPx(BaseApplication.Companion.getTopActivity(), 10F) + itemHeight;
            imgParams.width = DateUtils.dpToPx(BaseApplication.Companion.getTopActivity(), 10F) + itemWidth;
            imgParams.gravity = Gravity.CENTER;
            img.setLayoutParams(imgParams);

            img.setBackgroundResource(R.mipmap.ic_home_connect_config_bg);
            TextView text = new TextView(mContext);
            top.addView(text);
            FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) text.getLayoutParams();
            textParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            textParams.width = itemWidth;
            textParams.gravity = Gravity.CENTER;

            text.setLayoutParams(textParams);
            text.setText(deviceItem.getPcNetDesc());
            text.setGravity(Gravity.CENTER);
            text.setWidth(itemWidth);
            text.setTextSize(12);

            // The icon depends on how many items have been added so far
            switch (configItems.size()) {
                // configItems.size() equals this item's index because the frame is appended at the
                // end of the loop: 0 gets the free icon, 1 standard, 2 high, 3 plus, and any later
                // index standard again.
                case 0:
                    text.setCompoundDrawablePadding(DateUtils.dpToPx(BaseApplication.Companion.getTopActivity(), 2F));
                    text.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.mipmap.ic_home_connect_free), null, null);
                    break;
                case 1:
                    text.setPadding(0, 0, 0, DateUtils.dpToPx(BaseApplication.Companion.getTopActivity(), 1F));
                    text.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.mipmap.ic_home_connect_standard), null, null);
                    break;
                case 2:
                    text.setPadding(0, 0, 0, DateUtils.dpToPx(BaseApplication.Companion.getTopActivity(), 1F));
                    text.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.mipmap.ic_home_connect_high), null, null);
                    break;
                case 3:
                    text.setCompoundDrawablePadding(DateUtils.dpToPx(BaseApplication.Companion.getTopActivity(), 2F));
                    text.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.mipmap.ic_home_connect_plus), null, null);
                    break;
                default:
                    text.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.mipmap.ic_home_connect_standard), null, null);
                    break;
            }
            text.setHintTextColor(mContext.getResources().getColor(R.color.black56));
            // Only the text view takes the tap, not the whole frame, and it passes this device to
            // the listener.
            text.setOnClickListener((v) -> {
                listener.onConfigSelected(deviceItem);
            });
            configItems.add(top);
        }
        layout.invalidate();
    }

    /**
     * Folds the fan the way the back button does, for callers outside the adapter; it does nothing
     * until a connect row has been bound and has set backImage.
     */
    public void resetConnectState() {
        if (backImage == null) {
            return;
        }
        backImage.setImageResource(R.mipmap.ic_home_connect);
        collapseConfigItems();
        backImage.clearAnimation();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(150);
        animatorSet.play(backAlphaAnimator).with(backTranslateAnimator);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                connectImage.clearAnimation();
                backImage.clearAnimation();
                connectImage.setVisibility(View.VISIBLE);
                configLayout.setVisibility(View.INVISIBLE);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(150);
                animatorSet.play(backAlphaEndAnimator).with(backTranslateEndAnimator);
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Formats zero-padded HH:MM:SS with hours not capped at 24. For example, 3,723,000 ms gives
     * 01:02:03, and 90,000,000 ms (25 h) first loses 24 ms and gives 24:59:59.
     */
    private String formatElapsedTime(long time) {
        // Takes 24 ms off for every full day elapsed
        long remaining = time - time / (24 * 3600 * 1000) * 24;
        long hour = remaining / (3600 * 1000);
        // Minutes and seconds come from subtracting the larger units from whole totals rather than
        // from a modulo.
        long minute = remaining / (60 * 1000) - hour * 60;
        long second = (remaining / 1000) - hour * 3600 - minute * 60;

        return ((hour < 10) ? "0" + hour : "" + hour) +
                ":" + ((minute < 10) ? "0" + minute : "" + minute) +
                ":" + ((second < 10) ? "0" + second : "" + second);
    }
}
