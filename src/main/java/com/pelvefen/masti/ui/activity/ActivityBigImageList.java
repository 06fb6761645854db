/*
 * Full-screen pager over a list of images. start packs the list, the starting position and a
 * moment id into the intent. onCreate hands them to MomentImagePagerAdapter, which is also
 * registered as the pager's page change listener, and then shows the requested page.
 */
package com.pelvefen.masti.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.pelvefen.masti.R;
import com.pelvefen.masti.ui.adatper.MomentImagePagerAdapter;
import com.prilelor.livevoice.ui.base.BaseActivity;

import java.io.Serializable;
import java.util.List;

public class ActivityBigImageList extends BaseActivity {
    /**
     * The list is cast to Serializable, so passing a list type that is not serializable throws
     * ClassCastException here.
     */
    public static void start(Context context, List imgList, String moentId, int nPos){
        Intent intent = new Intent(context, ActivityBigImageList.class);
        intent.putExtra("extra_big_image_list", (Serializable) imgList);
        intent.putExtra("extra_big_image_pos", nPos);
        intent.putExtra("extra_big_image_fun_id",moentId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, which is why it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_big_image_list);

        LinearLayout allLayout = (LinearLayout) findViewById(R.id.big_image_layout);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.big_image_vp);
        final MomentImagePagerAdapter mMomentImageListAdapter = new MomentImagePagerAdapter();
        viewPager.addOnPageChangeListener(mMomentImageListAdapter);
        // Keeps one page built on each side of the current one.
        viewPager.setOffscreenPageLimit(1);

        Intent intent = getIntent();
        int pos = intent.getIntExtra("extra_big_image_pos",0);
        mMomentImageListAdapter.setData((List) intent.getSerializableExtra("extra_big_image_list"),
                allLayout,
                intent.getStringExtra("extra_big_image_fun_id"));
        viewPager.setAdapter(mMomentImageListAdapter);
        // Set after the adapter so that the pages exist. ViewPager clamps a position past the end
        // of the list to the last page, and a missing extra starts at 0.
        viewPager.setCurrentItem(pos);
    }


}
