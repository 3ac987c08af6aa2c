/*
 * One step of an express tracking timeline. It shows the status and full time in the given text
 * colour, sets the connecting line's visibility and the dot colour, and splits the time into a
 * date line and an HH:mm line.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.flyco.roundview.RoundRelativeLayout;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.TimeUtil;

public class ExpressInfoItem extends LinearLayout {


    public ExpressInfoItem(Context context) {
        super(context);
    }

    RoundRelativeLayout outSpot;

    TextView status, dateTime, date, time;
    LinearLayout xian;

    Context context;
    JSONObject object;

    public void initView(Context context, JSONObject object) {
        this.context = context;
        this.object = object;
        // Any failure, such as a bad colour string, an unparsable time or a short time string,
        // prints a stack trace. Views after the failing step keep their previous content.
        try {
            status.setText(object.getString("status"));
            status.setTextColor(Color.parseColor(object.getString("textColor")));

            dateTime.setText(object.getString("time"));
            dateTime.setTextColor(Color.parseColor(object.getString("textColor")));

            // The int is passed straight to setVisibility, so it must be 0 (VISIBLE), 4
            // (INVISIBLE) or 8 (GONE).
            xian.setVisibility(object.getIntValue("visibility"));
            outSpot.getDelegate().setBackgroundColor(Color.parseColor(object.getString("outSpotColor")));

            // The time is parsed with PublicUtil.getSdf("L") to epoch milliseconds, then formatted
            // back into a date by TimeUtil.
            String date1s = TimeUtil.getDateFromMillisecond(PublicUtil.getSdf("L").parse(object.getString("time")).getTime());
            date.setText(date1s);
            // Characters 11 to 15, which are the hours and minutes in a "yyyy-MM-dd HH:mm:ss"
            // string.
            time.setText(object.getString("time").substring(11, 16));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
