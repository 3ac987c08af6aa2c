/*
 * Shows a door pass as a QR code of the signed-in user's id and mobile plus the current time in
 * seconds. The pass is serialised to JSON and drawn into the image view, under a title and text
 * taken from the intent extras or their defaults. identity() and qrCode() are static helpers that
 * QRCodeMineActivity also calls, there without the time field.
 */
package com.melmenia.www.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melmenia.www.R;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

/**
 * Door pass (一码通): a QR code of the user's identity and the current time, which a door reader
 * can check. Shows the "title" and "text" extras.
 */
public class CodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        PublicUtil.initBarHeight(this, findViewById(R.id.outBar));
        findViewById(R.id.left).setOnClickListener(v -> finish());

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.title)).setText(PublicUtil.cnSt(intent.getStringExtra("title"), "一码通"));
        ((TextView) findViewById(R.id.text)).setText(PublicUtil.cnSt(intent.getStringExtra("text"), "一码通可用于扫码开门"));
        JSONObject pass = identity();
        // Integer division turns milliseconds into whole seconds and drops the remainder: 12345 ms
        // becomes 12.
        pass.put("time", System.currentTimeMillis() / 1000);
        ((ImageView) findViewById(R.id.image)).setImageBitmap(qrCode(pass.toJSONString()));
    }

    /**
     * The signed-in user as a code carries it: id and mobile.
     */
    static JSONObject identity() {
        JSONObject object = new JSONObject();
        // The id goes in with get(), so it keeps whatever JSON type the user object holds, while
        // mobile is read as a string.
        object.put("id", QuanStatic.user.get("id"));
        object.put("mobile", QuanStatic.user.getString("mobile"));
        return object;
    }

    /**
     * Draws text as a black and white QR code bitmap.
     */
    static Bitmap qrCode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
            // The size is read back from the matrix instead of being assumed to be 400, and the
            // pixel array is sized from it.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The index is row-major: with width 400, module (3, 2) lands at 2 * 400 + 3 =
                    // 803.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // On an encoding failure the stack trace is printed and null is returned, so both
            // callers pass null to setImageBitmap.
            e.printStackTrace();
            return null;
        }
    }

}
