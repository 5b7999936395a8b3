/*
 * Shows a first-run guide as a swipeable banner of four images, with a skip link that crossfades
 * into an enter button as the user nears the last page. Either control records first
 * initialisation in AppPreferences, opens LoginActivity and closes the guide.
 */
package com.pelralia.fuhuishun.view.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.utils.AppPreferences;
import com.pelralia.fuhuishun.view.BaseActivity;

import java.util.Arrays;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvSkip;
    private Button btnEnter;
    private BGABanner bannerBg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        tvSkip = (TextView) findViewById(R.id.tv_guide_skip);
        btnEnter = (Button) findViewById(R.id.btn_guide_enter);
        bannerBg = (BGABanner) findViewById(R.id.banner_guide_background);
        tvSkip.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
        processLogic();
    }

    private void processLogic() {
        bannerBg.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        bannerBg.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                ((ImageView) itemView).setImageResource((int) model);
            }
        });
        bannerBg.setData(Arrays.asList(R.drawable.one, R.drawable.two, R.drawable.three,R.drawable.four), null);
        setListener();
    }

    private void setListener() {
        bannerBg.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page at the left of the scroll; with four items this branch runs
                // while moving from the third page to the fourth. At offset 0.3 the enter button
                // has alpha 0.3 but stays hidden, and the skip link has alpha 0.7.
                if (position == bannerBg.getItemCount() - 2) {
                    ViewCompat.setAlpha(btnEnter, positionOffset);
                    ViewCompat.setAlpha(tvSkip, 1 - positionOffset);

                    // Past the halfway point the controls swap visibility, so only one is tappable
                    // at a time.
                    if (positionOffset > 0.5f) {
                        btnEnter.setVisibility(View.VISIBLE);
                        tvSkip.setVisibility(View.GONE);
                    } else {
                        btnEnter.setVisibility(View.GONE);
                        tvSkip.setVisibility(View.VISIBLE);
                    }
                } else if (position == bannerBg.getItemCount() - 1) {
                    tvSkip.setVisibility(View.GONE);
                    btnEnter.setVisibility(View.VISIBLE);
                    // Resets alpha to full in case the scroll ended with a partial fade value.
                    ViewCompat.setAlpha(btnEnter, 1.0f);
                } else {
                    tvSkip.setVisibility(View.VISIBLE);
                    ViewCompat.setAlpha(tvSkip, 1.0f);
                    btnEnter.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerBg.setBackgroundResource(android.R.color.white);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_guide_skip:
            case R.id.btn_guide_enter:
                AppPreferences mPreferences = new AppPreferences(mContext);
                // Both controls take the same path, so skipping counts the same as finishing the
                // guide.
                mPreferences.setFirstInit(true);
                startActivity(new Intent(GuideActivity.this,LoginActivity.class));
                // Finishing removes the guide from the back stack, so back from login does not
                // return here.
                finish();
                break;
        }
    }
}
