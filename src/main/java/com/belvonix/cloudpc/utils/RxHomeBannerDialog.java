/*
 * Dialog showing a banner image with a close button. The constructor inflates the layout and sizes
 * the image from the screen width. The image comes either from a URL loaded without caching or
 * from a bundled default, and callers attach listeners for the banner and the close button.
 */
package com.belvonix.cloudpc.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.common.BaseApplication;

public class RxHomeBannerDialog extends RxDialog {

    private ImageView cancelImage;
    private ImageView bannerImage;

    public RxHomeBannerDialog(Activity context) {
        super(context);
        initViews();
    }

    public void setBannerListener(View.OnClickListener listener) {
        bannerImage.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelImage.setOnClickListener(listener);
    }

    private void initViews() {
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_advertising, null);
        cancelImage = (ImageView) customView.findViewById(R.id.img_cancel);
        bannerImage = (ImageView) customView.findViewById(R.id.img_advertising);

        ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
        android.view.WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            // The image width is four fifths of the screen: 1080 px gives 1080 - 216 = 864 px.
            int dialogWidth = screenWidth - (int) (screenWidth / 5.0);
            params.width = dialogWidth; //图片宽度
            // The height comes from three fifths of the screen width times the factor, not from
            // the image width. A 1080 px screen gives (1080 - 432) * 1.777…, close to 1152, and
            // the int cast drops any fraction.
            params.height = (int) ((screenWidth - (int) (screenWidth / 2.5)) * 1.7777777777777777);  //图片高度
            bannerImage.setLayoutParams(params);
        }
        setContentView(customView);
    }

    public void loadBannerImage(String image){
        // Uses the application context, so Glide ties the request to the application's lifecycle
        // rather than the dialog's. The uncached load shows a picture replaced at the same URL.
        ImageLoader2.loadUncached(BaseApplication.Companion.getContext(),image,bannerImage);
    }

    public void showDefaultBanner(){
        // Sets a bundled image directly; a load still pending from loadBannerImage can replace it
        // when it finishes.
        bannerImage.setImageResource(R.mipmap.ic_luck_draw);
    }
}
