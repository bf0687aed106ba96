/*
 * Shows an auto-playing Banner carousel. initData fills the image and title lists. onCreate then
 * hands the lists over, sets the style, indicator, animation and a 2000 ms delay, and supplies a
 * Glide-backed image loader and a click toast. start is called last, after every setting is in
 * place.
 */
package com.lanlarel.huangHeSurvey.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanlarel.huangHeSurvey.R;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerTestActivity extends Activity {
    /**
     * Filled by initData with one title for each image, in matching order.
     */
    private List<String> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private Banner banner;

    private void initData() {
        images.add("http://upload-images.jianshu.io/upload_images/944365-fce0609759cad842.png?imageMogr2/auto-orient/strip%7CimageView2/2/w/1240");
        titles.add("十大星级品牌联盟，全场2折起");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banner_test);
        banner = ((Banner) findViewById(R.id.banner_test));
        // Runs before setBannerTitles and setImages, so the banner receives lists that are already
        // filled.
        initData();
        //设置banner样式
        banner.setBannerStyle(5);
        //设置指示器的位置
        banner.setIndicatorGravity(6);
        //设置bannner动画样式
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.setBannerTitles(titles);
        //是否自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(2000);
        //设置数据源
        banner.setImages(images);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Glide loads the path, here a URL string, into the page's ImageView.
                Glide.with(context).load(path).into(imageView);
            }
        });
        //设置banner监听器
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                Toast.makeText(getApplicationContext(), "你点击了：" + position, Toast.LENGTH_LONG).show();
            }
        });
        //开始轮播
        banner.start();
    }
}
