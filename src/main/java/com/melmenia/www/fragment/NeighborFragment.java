/*
 * Hosts two tabs, a share feed and an activity list, in a ViewPager driven by a NavigationTabStrip
 * inside an IndexActivity. onCreate builds the two child fragments, marks each with the origin
 * neighborFragment, sets up the pager and tab strip, and subscribes to EventBus until
 * onDestroyView. origin follows the selected tab title and goes to the send screen started by
 * left(). Activity results and black_success messages refresh the tab they concern through its
 * refreshLayout.
 */
package com.melmenia.www.fragment;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.melmenia.www.activity.IndexActivity;
import com.melmenia.www.activity.NeighborSendActivity_;
import com.melmenia.www.adapter.NeighborAdapter;
import com.melmenia.www.item.BlackMessage;
import com.melmenia.www.utils.PublicUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NeighborFragment extends Fragment {

    Context context;

    NavigationTabStrip navigationTabStrip;
    LinearLayout outBar;
    ViewPager viewPager;

    private static final String[] CHANNELS = new String[]{"邻里圈", "邻里活动"};
    private List<String> mDataList = Arrays.asList(CHANNELS);
    /**
     * Title of the selected tab; it starts at the first channel.
     */
    String origin="";

    NeighborAdapter adapter;
    List<Fragment> fragments = new ArrayList<>();
    NeighborShareFragment shareFragment;
    NeighborHuoDFragment huoDFragment;
    IndexActivity indexActivity;

    /**
     * Needs context to be an IndexActivity and the three view fields to be set before it runs,
     * because it casts and dereferences them.
     */
    void onCreate() {
        context = getActivity();
        indexActivity = (IndexActivity) context;
        PublicUtil.initBarHeight(indexActivity, outBar);

        origin = CHANNELS[0];
        fragments.clear();
        shareFragment = new NeighborShareFragment_();
        shareFragment.origin = "neighborFragment";
        fragments.add(shareFragment);

        huoDFragment = new NeighborHuoDFragment_();
        huoDFragment.origin = "neighborFragment";
        fragments.add(huoDFragment);


        // A limit of 4 exceeds the two pages, so neither child is destroyed when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(4);
        // The pager's fragments go through the activity's fragment manager, not this fragment's
        // child manager.
        adapter = new NeighborAdapter(indexActivity.getSupportFragmentManager(), fragments, mDataList);
        viewPager.setAdapter(adapter);

        initMagicIndicator();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    void initMagicIndicator() {
        navigationTabStrip.setTitles(CHANNELS);
        navigationTabStrip.setOnTabStripSelectedIndexListener(new NavigationTabStrip.OnTabStripSelectedIndexListener() {
            @Override
            public void onStartTabSelected(String title, int index) {

            }

            @Override
            public void onEndTabSelected(String title, int index) {
                // Keeps origin in step with the tab, so the next post carries the current channel.
                origin=CHANNELS[index];
                viewPager.setCurrentItem(index);
            }
        });
        // The strip starts on tab 0, matching origin's initial value.
        navigationTabStrip.setViewPager(viewPager, 0);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 refreshes the share tab and 2 the activity tab; any other code does
        // nothing.
        if (resultCode == 1) {
            shareFragment.refreshLayout.startRefresh();
        } else if (resultCode == 2) {
            huoDFragment.refreshLayout.startRefresh();
        }
    }

    void right() {
        indexActivity.outMessage();
    }

    void left() {
        // Request code 1024 routes the send screen's result back to onActivityResult, where its
        // result code picks the tab to refresh.
        Intent i = new Intent(context, NeighborSendActivity_.class);
        i.putExtra("origin",origin);
        i.putExtra("type","0,4");
        this.startActivityForResult(i, 1024);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlackMessage event) {
        // The numeric suffix picks which tab reloads. The items post from OkHttp's thread (the
        // Context overload of syncData), so the reload is delivered on the main thread.
        if (event.getmMsg().equals("black_success_1")) {
            //拉黑成功
            shareFragment.refreshLayout.startRefresh();
        }
        // Checked separately from the first message, so each suffix refreshes only its own tab.
        if (event.getmMsg().equals("black_success_2")) {
            //拉黑成功
            huoDFragment.refreshLayout.startRefresh();
        }
    }

}
