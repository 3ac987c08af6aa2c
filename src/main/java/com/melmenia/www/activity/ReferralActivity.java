/*
 * Shows a four-page swipeable image banner. When the user taps the enter or skip control, it sets
 * the stored "isfirst" setting to "0" and opens the login screen. The ReferralActivity_ subclass
 * binds the views and calls onCreate() after the layout is set, so the @ViewById fields are null
 * until then. Each page change repaints the four indicator layouts: all are reset to the default
 * color, then the one for the selected page gets the highlight color. Back presses must come twice
 * within two seconds, and leaving goes to the home screen rather than finishing the activity.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGABannerUtil;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;

import com.flyco.roundview.RoundLinearLayout;
import com.melmenia.www.R;
import com.melmenia.www.model.BaseModel;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.j256.ormlite.dao.Dao;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
@EActivity(R.layout.activity_referral)
public class ReferralActivity extends AppCompatActivity {


    Context context;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 means
     * the first press always shows the hint.
     */
    private long exitTime = 0;

    @ViewById
    BGABanner mContentBanner;

    @ViewById
    RoundLinearLayout outPoint01;

    @ViewById
    RoundLinearLayout outPoint02;

    @ViewById
    RoundLinearLayout outPoint03;

    @ViewById
    RoundLinearLayout outPoint04;

    /**
     * Runs only after the subclass has assigned every view field; it also stores the database
     * helper in the shared QuanStatic field that the enter/skip handler reads.
     */
    @AfterViews
    void onCreate(){
        context = ReferralActivity.this;
        QuanStatic.dataHelper = DBHelper.getHelper(ReferralActivity.this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // The enter button and the skip text both lead to this one handler, so skipping the guide
        // also clears the first-run flag.
        mContentBanner.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, R.id.tv_guide_skip, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {//点击进入或者跳过之后

                try {
                    Dao<BaseModel, String> dao = QuanStatic.dataHelper.getDao(BaseModel.class);
                    // Looks up the settings row with type "def" and code "isfirst"; queryForFirst
                    // returns null when nothing matches, and the exception from calling setValue
                    // on null is caught below.
                    BaseModel isfirst = dao.queryBuilder()
                            .where()
                            .eq("type","def")
                            .and()
                            .eq("code","isfirst")
                            .queryForFirst();

                    isfirst.setValue("0");
                    dao.update(isfirst);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Runs whether or not the update succeeded; finish() takes the guide off the back
                // stack, so back from login does not return here.
                startActivity(new Intent(context,LoginActivity_.class));
                finish();
            }
        });

        // 动态添加引导页图片
        BGALocalImageSize localImageSize = new BGALocalImageSize(1080, 1920, 320, 640);
        // The order of this list sets the positions passed to onPageSelected, so the four images
        // map to indicators 0 through 3.
        List<View> views = new ArrayList<>();
        views.add(BGABannerUtil.getItemImageView(this, R.mipmap.referral1, localImageSize,ImageView.ScaleType.CENTER_CROP));
        views.add(BGABannerUtil.getItemImageView(this, R.mipmap.referral2, localImageSize,ImageView.ScaleType.CENTER_CROP));
        views.add(BGABannerUtil.getItemImageView(this, R.mipmap.referral3, localImageSize,ImageView.ScaleType.CENTER_CROP));
        views.add(BGABannerUtil.getItemImageView(this, R.mipmap.referral4, localImageSize,ImageView.ScaleType.CENTER_CROP));
        mContentBanner.setData(views);

        mContentBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resetting all four first leaves exactly one highlighted; position 3, and any
                // higher position, falls through to outPoint04.
                defaultPointSetting();
                if(position == 0){
                    outPoint01.getDelegate().setBackgroundColor(Color.parseColor("#6D8FB0"));
                }else if(position == 1){
                    outPoint02.getDelegate().setBackgroundColor(Color.parseColor("#6D8FB0"));
                }else if(position == 2){
                    outPoint03.getDelegate().setBackgroundColor(Color.parseColor("#6D8FB0"));
                }else{
                    outPoint04.getDelegate().setBackgroundColor(Color.parseColor("#6D8FB0"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Applied again on every resume, not only on first display.
        mContentBanner.setBackgroundResource(android.R.color.white);
    }

    void defaultPointSetting(){
        outPoint01.getDelegate().setBackgroundColor(Color.parseColor("#CCCCCC"));
        outPoint02.getDelegate().setBackgroundColor(Color.parseColor("#CCCCCC"));
        outPoint03.getDelegate().setBackgroundColor(Color.parseColor("#CCCCCC"));
        outPoint04.getDelegate().setBackgroundColor(Color.parseColor("#CCCCCC"));
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms shows the hint and stores 10000; a second press at 11500 ms
        // (1500 is not above 2000) sends the home intent; a press at 12500 ms (2500 > 2000) would
        // show the hint again instead.
        if ((System.currentTimeMillis()-exitTime) > 2000) {
            PublicUtil.toast(getApplicationContext(),"再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            // Going to the home screen leaves this activity alive in its task rather than calling
            // finish().
            Intent it = new Intent(Intent.ACTION_MAIN);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.addCategory(Intent.CATEGORY_HOME);
            startActivity(it);
        }

    }
}
