/*
 * Fills its views through static helpers of LifePayCostActivity. onCreate passes outBar to
 * PublicUtil.initBarHeight, sets the welcome text and loads the houses into firstItems and
 * otherItems. right opens PaymentRecordActivity_.
 */
package com.melmenia.www.fragment;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.flyco.roundview.RoundLinearLayout;
import com.melmenia.www.activity.LifePayCostActivity;
import com.melmenia.www.activity.PaymentRecordActivity_;
import com.melmenia.www.utils.PublicUtil;

/**
 * Fragment twin of LifePayCostActivity. Its rows cast their context to LifePayCostActivity, so
 * it works only inside that activity.
 */
public class LifePayCostFragment extends Fragment {

    LinearLayout outBar;
    LinearLayout firstItems;
    LinearLayout otherItems;
    TextView welcome;
    RoundLinearLayout newPayCostItems;

    /**
     * The view fields must already be set, and getActivity must be non-null, so call this only
     * while the fragment is attached.
     */
    void onCreate() {
        PublicUtil.initBarHeight(getActivity(), outBar);
        welcome.setText(LifePayCostActivity.welcome());
        loadData();
    }

    /**
     * Public so the rows can be reloaded; loadHouses fills both containers from the current
     * activity.
     */
    public void loadData() {
        LifePayCostActivity.loadHouses(getActivity(), firstItems, otherItems);
    }

    void right() {
        startActivity(new Intent(getActivity(), PaymentRecordActivity_.class));
    }

}
