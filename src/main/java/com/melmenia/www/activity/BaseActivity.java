/*
 * Common base for the app's screens. onCreate binds ButterKnife, applies an immersive status bar
 * unless a subclass turns it off, and then calls three empty hooks for subclasses to fill.
 * finish() also hides the soft keyboard, reusing an InputMethodManager that is fetched lazily and
 * dropped in onDestroy.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;

public class BaseActivity extends AppCompatActivity {

    /**
     * 上下文
     */
    protected Activity mActivity;
    /**
     * Cached lazily by hideSoftKeyBoard. It is null again after onDestroy, and the next call then
     * fetches it anew.
     */
    private InputMethodManager mInputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // 绑定ButterKnife
        ButterKnife.bind(this);

        // 绑定沉浸式状态栏
        if (isImmersionBarEnabled()) {
            // Subclasses can return false from isImmersionBarEnabled to skip this step. The
            // default bar uses dark status bar text and enables keyboard handling.
            initImmersionBar();
        }
        // 初始化基本数据
        initBaseData();
        // 初始化基本视图
        initBaseView();
        // 设置基本监听
        setBaseListener();
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mInputMethodManager = null;
    }


    /**
     * 是否使用沉浸式状态栏
     *
     * @return boolean 默认使用
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * 初始化状态栏
     */
    protected void initImmersionBar() {
        // 默认使用沉浸式状态栏
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * 初始化基本数据
     */
    protected void initBaseData() {

    }

    /**
     * 初始化基本视图
     */
    protected void initBaseView() {

    }

    /**
     * 设置基本监听
     */
    protected void setBaseListener() {

    }

    /**
     * 重写{@link #finish()}，当关闭页面时，隐藏软键盘
     */
    @Override
    public void finish() {
        super.finish();
        // Every close through finish(), including the left() handlers of subclasses, also
        // dismisses any open keyboard.
        hideSoftKeyBoard();
    }

    /**
     * 关闭软键盘
     */
    public void hideSoftKeyBoard() {
        View localView = getCurrentFocus();
        if (mInputMethodManager == null) {
            mInputMethodManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        // getCurrentFocus() is null when no view has focus; there is then no window token to hide
        // from, so nothing happens.
        if (localView != null && mInputMethodManager != null) {
            mInputMethodManager.hideSoftInputFromWindow(
                    localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
