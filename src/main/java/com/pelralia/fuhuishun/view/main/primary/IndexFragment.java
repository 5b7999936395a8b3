/*
 * Builds the home screen: a banner of news cover images above a child fragment chosen from the
 * logged-in user's role ids. initView inflates the layout, commits a child transaction that places
 * one role-specific fragment into fragment_secondary, then requests the cover images. The role
 * string is first mapped to a numeric tag, and the tag to a fragment. The banner loading mirrors
 * the company screen, with taps opening the news detail screen for the image's id.
 */
package com.pelralia.fuhuishun.view.main.primary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.utils.Constants;
import com.pelralia.fuhuishun.view.main.BaseFragment;
import com.pelralia.fuhuishun.view.main.NewsDetailActivity;
import com.pelralia.fuhuishun.view.main.index_container.CityManagerFragment;
import com.pelralia.fuhuishun.view.main.index_container.EarthTeacherFragment;
import com.pelralia.fuhuishun.view.main.index_container.HeaderFragment;
import com.pelralia.fuhuishun.view.main.index_container.InvestmentDeptFragment;
import com.pelralia.fuhuishun.view.main.index_container.LecturerFragment;
import com.pelralia.fuhuishun.view.main.index_container.ProTeacherFragment;
import com.pelralia.fuhuishun.view.main.index_container.ProvinceManagerFragment;
import com.pelralia.fuhuishun.view.main.index_container.ProxyFragment;
import com.pelralia.fuhuishun.view.main.index_container.ShareHolderFragment;
import com.pelralia.fuhuishun.view.main.index_container.WitAssistantFragment;
import com.pelralia.fuhuishun.view.main.index_container.WitPusherFragment;
import com.pelralia.fuhuishun.widget.FlyBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IndexFragment extends BaseFragment{

    private FlyBanner banner;
    private List<String> mPicList=new ArrayList<>();
    private List<String> mPurls=new ArrayList<>();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        View view=inflater.inflate(R.layout.fragment_index,null);
        this.banner= (FlyBanner) view.findViewById(R.id.banner);

        inflatFragment();
        init();
        return view;
    }
    private void inflatFragment() {
        // All eleven fragments are created up front, but at most one, the one chosen by roleTag,
        // is placed.
        HeaderFragment headerFragment = new HeaderFragment();
        ProvinceManagerFragment provinceFragment = new ProvinceManagerFragment();
        CityManagerFragment cityFragment = new CityManagerFragment();
        WitPusherFragment witPusherFragment = new WitPusherFragment();
        WitAssistantFragment witAsistantFragment = new WitAssistantFragment();
        LecturerFragment lecturerFragment = new LecturerFragment();
        EarthTeacherFragment earthFragment = new EarthTeacherFragment();
        ProTeacherFragment proFragment = new ProTeacherFragment();
        ShareHolderFragment shareHolderFragment = new ShareHolderFragment();
        ProxyFragment proxyFragment = new ProxyFragment();
        InvestmentDeptFragment investFragment = new InvestmentDeptFragment();
        FragmentTransaction fragmentManager = getChildFragmentManager().beginTransaction();
        // Roles come from the LoginUser singleton; an empty or null string leaves roleTag at -1.
        String roles = LoginUser.getInstance().getRoleIds();
        String[] roleArray = Constants.roleIds;
        int roleTag = -1;
        if (!TextUtils.isEmpty(roles)){
            // A string starting with moreRoles is matched by containment against fixed ids, tried
            // in order so the first matching branch wins: the pair of ids gives 12, else the next
            // id gives 13, else the last gives 14; if none is contained the tag stays -1.
            if (roles.startsWith("moreRoles")) {
                if (roles.contains("57e626410afee9c2de98f2e4") && roles.contains("57e6264d0afee9c2de98f2e5")){
                    roleTag = 12;
                }else if (roles.contains("57eb688da459971ec8371f00")){
                    roleTag = 13;
                }else if (roles.contains("5865fd370cf238ea86a8b9ce")){
                    roleTag = 14;
                }
            }else {
                // Any other string must equal an entry of Constants.roleIds exactly, and the tag
                // is that entry's index; for example, a string equal to roleIds[5] gives tag 5 and
                // so CityManagerFragment.
                for (int i = 0; i < roleArray.length; i++) {
                    if (roleArray[i].equals(roles)){
                        roleTag = i;
                        break;
                    }
                }
            }

        }
        // Some tags share a fragment: 2 and 10 show HeaderFragment, 3 and 12 EarthTeacherFragment,
        // 9 and 14 ProxyFragment. A tag with no case, such as -1, puts nothing in
        // fragment_secondary, and the transaction is still committed.
        switch (roleTag) {
            case 0:
                fragmentManager.replace(R.id.fragment_secondary, lecturerFragment);

                break;
            case 1:
                fragmentManager.replace(R.id.fragment_secondary, witAsistantFragment);
                break;
            case 2:
            case 10:
                fragmentManager.replace(R.id.fragment_secondary, headerFragment);
                break;
            case 3:
                fragmentManager.replace(R.id.fragment_secondary,earthFragment);
                break;
            case 12:
                fragmentManager.replace(R.id.fragment_secondary,earthFragment);
                break;
            case 14:
                fragmentManager.replace(R.id.fragment_secondary,proxyFragment);
                break;
            case 13:
                fragmentManager.replace(R.id.fragment_secondary,proFragment);
                break;
            case 4:
                fragmentManager.replace(R.id.fragment_secondary,provinceFragment);
                break;
            case 5:
                fragmentManager.replace(R.id.fragment_secondary,cityFragment);
                break;
            case 6:
                fragmentManager.replace(R.id.fragment_secondary,witPusherFragment);
                break;
            case 9:
                fragmentManager.replace(R.id.fragment_secondary,proxyFragment);
                break;
            case 11:
                // investment
                fragmentManager.replace(R.id.fragment_secondary,investFragment);
                break;
            case 8:
                // shareholder
                fragmentManager.replace(R.id.fragment_secondary,shareHolderFragment);
                break;
        }
        fragmentManager.commit();
    }

    private void init() {
        // Same request as the company banner: values become image URLs under the uploads path,
        // keys become the news ids opened on tap.
        RequestHelper.get("http://api.example/api/news/getCover", ApiParams.getInstance().buildBaseParams(), new VolleyCallback<Map<String,String>>(mContext) {
            @Override
            public void onVolleySuccess(Map<String,String> data) {
                super.onVolleySuccess(data);
                if (data != null) {
                    mPicList.clear();
                    mPurls.clear();
                    for (Map.Entry<String,String> entry : data.entrySet()) {
                        mPicList.add("http://api.example/UploadedFile/" + entry.getValue());
                        // Same banner loading as the company screen; mPurls is cleared with
                        // mPicList, so click targets match the current images.
                        mPurls.add(entry.getKey());
                    }
                    banner.setImagesUrl(mPicList);
                    banner.setOnItemClickListener(new FlyBanner.BannerItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Intent intent = new Intent(mContext, NewsDetailActivity.class);
                            // Position indexes mPurls, which holds the ids in the same order as
                            // the images in mPicList.
                            intent.putExtra("newId", mPurls.get(position));
                            intent.putExtra("from",1);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
        });
    }



    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
