/*
 * Hosts the main screen: a bottom RadioGroup of five tabs, each tied to a position from 0 to 4 and
 * to one fragment in a shared container. A tab change sets mPosition and calls setFragment, which
 * hides every tagged fragment and then shows or adds the chosen one in one transaction. mPosition
 * is saved with the instance state and restored on recreation. The live and advertorial tabs
 * appear only when the injected checkers report modules, and the group's weight sum is cut to
 * match the visible tabs.
 */
package com.pelralia.fuhuishun.view.main;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.injection.AppComponent;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.AdvertorialModuleChecker;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.BroadcastModuleChecker;
import com.pelralia.fuhuishun.engines_and_services.update.UpdateChecker;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.main.primary.ArticleFragment;
import com.pelralia.fuhuishun.view.main.primary.CompanyFragment;
import com.pelralia.fuhuishun.view.main.primary.IndexFragment;
import com.pelralia.fuhuishun.view.main.primary.LiveFragment;
import com.pelralia.fuhuishun.view.main.primary.UserFragment;

import javax.inject.Inject;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Asked by shouldShowLiveFragment whether the live tab is shown.
     */
    @Inject
    BroadcastModuleChecker broadcastService;
    /**
     * Asked by shouldShowArticleFragment whether the advertorial tab is shown and labelled.
     */
    @Inject
    AdvertorialModuleChecker articleService;

    public static final String POSITION = "position";
    private IndexFragment mIndexFragment;//首页
    private ArticleFragment mArticleFragment;//文章
    private LiveFragment mLiveFragment;//直播
    private CompanyFragment mCompanyFragment;//公司动态
    private UserFragment mUserFragment;//个人中心
    private RadioGroup mRadioGroup;
    /**
     * Index of the selected tab, 0 to 4; it indexes tabIds in initView and matches the values set
     * in onCheckedChanged.
     */
    private int mPosition = 0;//首页
    /**
     * Label for the advertorial tab, taken from the launching intent; null falls back to a fixed
     * label.
     */
    private String advName = null;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both checkers must be injected before initView queries them, or the visibility checks
        // would hit null fields.
        AppComponent.getInstance().activityComponent().inject(this);
        AppComponent.getInstance().serviceComponent().inject(this);
        advName = getIntent().getStringExtra("advName");
        // A saved position wins over the default 0, so rotation or process recreation returns to
        // the same tab.
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt(POSITION, 0);
        }
        super.onCreate(savedInstanceState);
        //  检查升级更新
        UpdateChecker.checkForUpdate(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //记录fragment的位置
        outState.putInt(POSITION, mPosition);
    }

    @Override
    protected void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_skip);//最底层的radioGroup
        // Order matches the positions in onCheckedChanged, so tabIds[2] is the article button for
        // position 2.
        int[] tabIds = {R.id.rb_home_page, R.id.rb_live, R.id.rb_article, R.id.rb_company_dynamic, R.id.rb_mine};
        // The tab is checked before the listener is attached, so no callback fires here and
        // setFragment is called explicitly below.
        mRadioGroup.check(tabIds[mPosition]);//恢复保存的位置，默认是第一个
        View liveRb = findViewById(R.id.rb_live);
        RadioButton articleRb = (RadioButton) findViewById(R.id.rb_article);
        setFragment(mPosition);
        mRadioGroup.setOnCheckedChangeListener(this);
        // The weight sum is 5 minus one for each hidden tab, so visible buttons share the full
        // width: both hidden gives 3, one hidden gives 4, none hidden gives 5.
        if (!shouldShowLiveFragment()) {
            if (!shouldShowArticleFragment()) {
                liveRb.setVisibility(View.GONE);
                articleRb.setVisibility(View.GONE);
                mRadioGroup.setWeightSum(3.0f);
            } else {
                liveRb.setVisibility(View.GONE);
                articleRb.setText(advName == null ? "软文" : advName);
                mRadioGroup.setWeightSum(4.0f);
            }
        } else {
            liveRb.setVisibility(View.VISIBLE);
            if (!shouldShowArticleFragment()) {
                articleRb.setVisibility(View.GONE);
                mRadioGroup.setWeightSum(4.0f);
            } else {
                articleRb.setVisibility(View.VISIBLE);
                articleRb.setText(advName == null ? "软文" : advName);
                mRadioGroup.setWeightSum(5.0f);
            }
        }
    }

    private boolean shouldShowLiveFragment() {
        return broadcastService.hasAnyBroadcastModule();
    }

    private boolean shouldShowArticleFragment() {
        return articleService.hasAnyAdvertorialModule();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id not listed leaves mPosition unchanged, so setFragment just re-shows the current
        // tab.
        switch (checkedId) {
            case R.id.rb_home_page:
                mPosition = 0;
                break;
            case R.id.rb_live:
                mPosition = 1;
                break;
            case R.id.rb_article:
                mPosition = 2;
                break;
            case R.id.rb_company_dynamic:
                mPosition = 3;
                break;
            case R.id.rb_mine:
                mPosition = 4;
                break;
        }
        setFragment(mPosition);
    }

    /**
     * Hiding everything first and then showing or adding one fragment in the same transaction
     * leaves exactly one known fragment visible. A position outside 0 to 4 commits a transaction
     * that only hides.
     */
    private void setFragment(int position) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(fragmentTransaction);
        switch (position) {
            case 0:
                // Looking the fragment up by tag reuses an instance the FragmentManager already
                // holds, including one it recreated after restoring state, so a second copy is not
                // added to the container.
                mIndexFragment = (IndexFragment) getSupportFragmentManager().findFragmentByTag("Index");
                if (mIndexFragment == null) {
                    mIndexFragment = new IndexFragment();
                    // The tag given here must equal the tag used in hideAllFragments, or this
                    // fragment could never be found and hidden later.
                    fragmentTransaction.add(R.id.fragment_primary, mIndexFragment, "Index");
                } else {
                    fragmentTransaction.show(mIndexFragment);
                }
                break;
            case 1:
                mLiveFragment = (LiveFragment) getSupportFragmentManager().findFragmentByTag("live");
                if (mLiveFragment == null) {
                    mLiveFragment = new LiveFragment();
                    fragmentTransaction.add(R.id.fragment_primary, mLiveFragment, "live");
                } else {
                    fragmentTransaction.show(mLiveFragment);
                }
                break;
            case 2:
                mArticleFragment = (ArticleFragment) getSupportFragmentManager().findFragmentByTag("article");
                if (mArticleFragment == null) {
                    mArticleFragment = new ArticleFragment();
                    fragmentTransaction.add(R.id.fragment_primary, mArticleFragment, "article");
                } else {
                    fragmentTransaction.show(mArticleFragment);
                }
                break;
            case 3:
                mCompanyFragment = (CompanyFragment) getSupportFragmentManager().findFragmentByTag("Dynamic");
                if (mCompanyFragment == null) {
                    mCompanyFragment = new CompanyFragment();
                    fragmentTransaction.add(R.id.fragment_primary, mCompanyFragment, "Dynamic");
                } else {
                    fragmentTransaction.show(mCompanyFragment);
                }
                break;
            case 4:
                mUserFragment = (UserFragment) getSupportFragmentManager().findFragmentByTag("user");
                if (mUserFragment == null) {
                    mUserFragment = new UserFragment();
                    fragmentTransaction.add(R.id.fragment_primary, mUserFragment, "user");
                } else {
                    fragmentTransaction.show(mUserFragment);
                }
                break;

        }
        // Hides and the show or add are applied together, so the container never shows two tabs at
        // once between steps.
        fragmentTransaction.commit();
    }

    /**
     * Refreshes every fragment field from the FragmentManager by tag instead of trusting the
     * fields, so instances created before recreation are still found and hidden; tags never added
     * yet return null and are skipped.
     */
    private void hideAllFragments(FragmentTransaction fragmentTransaction) {
        mIndexFragment = (IndexFragment) getSupportFragmentManager().findFragmentByTag("Index");
        mLiveFragment = (LiveFragment) getSupportFragmentManager().findFragmentByTag("live");
        mArticleFragment = (ArticleFragment) getSupportFragmentManager().findFragmentByTag("article");
        mCompanyFragment = (CompanyFragment) getSupportFragmentManager().findFragmentByTag("Dynamic");
        mUserFragment = (UserFragment) getSupportFragmentManager().findFragmentByTag("user");
        if (mIndexFragment != null) {
            fragmentTransaction.hide(mIndexFragment);
        }
        if (mCompanyFragment != null) {
            fragmentTransaction.hide(mCompanyFragment);
        }
        if (mUserFragment != null) {
            fragmentTransaction.hide(mUserFragment);
        }
        if (mLiveFragment != null) {
            fragmentTransaction.hide(mLiveFragment);
        }
        if (mArticleFragment != null) {
            fragmentTransaction.hide(mArticleFragment);
        }
    }
}
