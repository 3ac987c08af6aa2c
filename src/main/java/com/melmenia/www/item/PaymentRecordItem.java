/*
 * Shows one payment record as a row, with a fixed badge avatar, a title joined from type_name and
 * user_name, the amount with a leading minus, and a converted date. Views are bound by
 * PaymentRecordItem_, so rows must be built through it.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_payment_record)
public class PaymentRecordItem extends LinearLayout {

    @ViewById
    AvatarImageView itemAvatar;
    @ViewById
    TextView title;
    @ViewById
    TextView money;
    @ViewById
    TextView date;

    Context context;
    JSONObject object;

    public PaymentRecordItem(Context context) {
        super(context);
    }

    public void initView(Context context, JSONObject object) {
        this.context = context;
        this.object = object;
        // Wraps the shared QuanStatic.indexColor back to 0 once it reaches the length of
        // AvatarImageView.COLORS; the avatar below does not use that index and always gets the
        // same text and color.
        if (QuanStatic.indexColor == AvatarImageView.COLORS.length) {
            QuanStatic.indexColor = 0;
        }
        itemAvatar.setTextAndColor("费", Color.parseColor("#F0AA1A"));
        String tit = object.getString("type_name") + "-" + object.getString("user_name");
        title.setText(tit);
        // Prefixes the raw money string, e.g. "30" becomes "-30"; a value already negative would
        // show two minus signs.
        money.setText("-" + object.getString("money"));
        date.setText(PublicUtil.stampToDate(object.getString("date")));

    }
}
