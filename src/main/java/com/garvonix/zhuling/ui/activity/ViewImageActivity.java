/*
 * Shows a list of images full screen in a swipeable pager, starting at the index passed in the
 * launching intent. onCreate styles the status bar and toolbar, loadData reads the image list and
 * start index into static fields, and findViews builds the pager, whose adapter reads that same
 * static list. Each page either decodes inline base64 data or loads the path through Glide, and
 * tapping any image closes the screen.
 */
package com.garvonix.zhuling.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.garberio.appcore.statusbar.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvonix.zhuling.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 用来查看大图的
 */
public class ViewImageActivity extends Activity {

    private ViewPager mViewPager; // 图片浏览控件
    /**
     * Static, so the value is shared by every instance of this screen; it is overwritten on each
     * create and on each page change.
     */
    private static int currentViewPosition = 0;// 当前查看图片位置
    private TextView mTextViewCurrentViewPosition;// 当前查看图片在List中位置
    private static String TAG = ViewImageActivity.class.getName();
    /**
     * Static list read by the adapter; only loadData assigns it.
     */
    private static ArrayList<String> imagePathList = null; // 图片路径
    private ProgressBar spinner = null;
    public Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_view);
        mContext=this;
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.black));
        // The toolbar id comes from the picture library's resources, so the layout must contain a
        // view with that id or this call fails.
        findViewById(com.luck.picture.lib.R.id.toolbar).setBackgroundColor(getResources().getColor(R.color.black));
        ((Toolbar)findViewById(com.luck.picture.lib.R.id.toolbar)).setNavigationIcon(R.mipmap.ic_white_back);
        ((Toolbar)findViewById(com.luck.picture.lib.R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tvSure).setVisibility(View.GONE);

        // loadData must run before findViews, because findViews and the adapter read the list and
        // start index that it sets.
        loadData();
        findViews();
    }

    /**
     * 获取传递过来的图片信息
     */
    private void loadData() {
        Bundle bundle = getIntent().getExtras();
        imagePathList = bundle.getStringArrayList("image_list");
        // finish does not end onCreate, so findViews still runs afterwards; the null checks in
        // findViews and getCount keep it from failing when the list is missing.
        if (imagePathList == null) {
            Toast.makeText(this, "image path list is null!", Toast.LENGTH_SHORT).show();
            finish();
        }

        // 记录好所选择图片
        currentViewPosition = bundle.getInt("image_index");

    }

    /**
     * 绑定控件
     */
    public void findViews() {
        mViewPager = (ViewPager) findViewById(R.id.image_view_vp);
        mTextViewCurrentViewPosition = (TextView) findViewById(R.id.image_which);

        mViewPager.setAdapter(new SamplePagerAdapter());
        spinner = (ProgressBar) findViewById(R.id.loading);

        // 如果选择的图片超过一张时，才显示指示
        if (imagePathList != null && imagePathList.size() > 1) {
            // Keeps up to four pages alive on each side of the current one, so nearby images are
            // not reloaded while swiping.
            mViewPager.setOffscreenPageLimit(4);
            // The listener and counter are set only for two or more images; with a single image
            // the counter keeps its layout text.
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrollStateChanged(int arg0) {
                }

                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                public void onPageSelected(int arg0) {
                    currentViewPosition = arg0;
                    // Turns the zero based page into a one based counter, e.g. page 2 of 5 shows
                    // "3/5".
                    mTextViewCurrentViewPosition.setText((currentViewPosition + 1) + "/" + imagePathList.size());
                }
            });

            // 设置当前图片
            mViewPager.setCurrentItem(currentViewPosition);
            // Shows the counter for the starting image before any swipe happens.
            mTextViewCurrentViewPosition.setText((currentViewPosition + 1) + "/" + imagePathList.size());
        }

    }

    /**
     * 图片适配器
     */
    private class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Returning 0 for a missing list leaves the pager empty instead of failing.
            if (imagePathList == null) {
                return 0;
            }
            return imagePathList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Trimmed so that surrounding whitespace does not affect the marker search or the
            // Glide load.
            String url = imagePathList.get(position).trim();
            final String totalBase64 = "base64,";
            // Any string containing the marker counts as inline data, and only the text after it
            // is decoded; for "data:image/png;base64,XYZ" the marker sits at index 15 and decoding
            // starts at index 22.
            int index = url.indexOf(totalBase64);
            if (-1 != index) {
                byte[] bitmapArray;
                bitmapArray = Base64.decode(url.substring(index + totalBase64.length()), Base64.DEFAULT);
                // decodeByteArray returns null for bytes that are not an image, which leaves the
                // page blank.
                photoView.setImageBitmap(BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length));
            } else {
                // Any other string goes to Glide as a path or URL, scaled to fit within the view.
                Glide.with(ViewImageActivity.this)
                        .load(url)
                        .apply(new RequestOptions().fitCenter())
                        .into(photoView);
            }

            // Set the OnViewTapListener on the photoView
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                // A tap anywhere on an image closes the screen; mContext holds this activity, set
                // in onCreate.
                @Override
                public void onViewTap(View view, float x, float y) {
                    ((Activity) mContext).finish();
                }
            });
            photoView.setScaleType(ImageView.ScaleType.CENTER);

            // The page view is added here and removed in destroyItem, and the view itself is
            // returned as the page key.
            container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, so an identity check matches each view to its
            // page.
            return view == object;
        }

    }
}
