/*
 * Shows one row of a step ranking from a JSON object: a medal image for ranks one to three or the
 * rank number otherwise, then the avatar, user name and step count. The view fields stay null
 * until StepRankingItem_ binds them, so instances come from StepRankingItem_.build and initView
 * runs after that.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.utils.GlideApp;
import com.melmenia.www.utils.PublicUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class StepRankingItem extends LinearLayout{
    TextView ranking,username,step_num;
    CircleImageView avatar;
    ImageView imgSort;
    Context context;
    JSONObject object;

    public StepRankingItem(Context context) {
        super(context);
    }

    public void initView(Context context, JSONObject object){
        this.context=context;
        this.object=object;
        // A missing ranking gives 0 from getIntValue, so it takes the branch that shows the number
        // text.
        int rank=object.getIntValue("ranking");
        // the top three get a medal image instead of the number
        if(1==rank||2==rank||3==rank){
            imgSort.setVisibility(View.VISIBLE);
            if(1==rank){imgSort.setImageResource(R.mipmap.step_ranking_one);}
            else if(2==rank){imgSort.setImageResource(R.mipmap.step_ranking_two);}
            else{imgSort.setImageResource(R.mipmap.step_ranking_thr);}
            ranking.setVisibility(View.GONE);
        }else{
            imgSort.setVisibility(View.GONE);
            ranking.setVisibility(View.VISIBLE);
            ranking.setText(object.getString("ranking"));
        }
        // The image load starts only when PublicUtil.ckSt accepts the avatar value; otherwise
        // avatar is left untouched.
        if(PublicUtil.ckSt(object.getString("avatar"))){
            GlideApp.with(context).load(PublicUtil.imgurl(object.getString("avatar"))).into(avatar);
        }
        username.setText(object.getString("username"));
        // A step_num of 1200 is shown as 1200步.
        step_num.setText(object.getString("step_num")+"步");
    }
}
