/*
 * Shows the bundled asset herald.jpg in a LargeImageView, with a back button that closes the
 * screen.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.widget.LinearLayout;

import com.melmenia.www.R;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.InputStreamBitmapDecoderFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.io.IOException;

@EActivity(R.layout.activity_herald)
public class HeraldActivity extends BaseActivity {

    Context context;

    @AfterViews
    void onCreate() {
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        PublicUtil.initBarHeight(this,(LinearLayout) findViewById(R.id.outBar));
        // If the asset cannot be opened, the stack trace is printed and the view stays empty.
        try {
            largeImageView.setImage(new InputStreamBitmapDecoderFactory(getAssets().open("herald.jpg")));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Bound before onCreate() runs, even though it is declared after it.
     */
    @ViewById
    LargeImageView largeImageView;

    @Click
    void left() {
        finish();
    }
}
