package com.netease.nis.captcha;

import android.content.Context;

/** Stand-in for NetEase captcha's CaptchaConfiguration: the captcha id, its listener and context. */
public class CaptchaConfiguration {
    final Context context;
    final String captchaId;
    final CaptchaListener listener;

    CaptchaConfiguration(Context context, String captchaId, CaptchaListener listener) {
        this.context = context;
        this.captchaId = captchaId;
        this.listener = listener;
    }

    public static class Builder {
        private String captchaId;
        private CaptchaListener listener;

        public Builder captchaId(String captchaId) {
            this.captchaId = captchaId;
            return this;
        }

        public Builder listener(CaptchaListener listener) {
            this.listener = listener;
            return this;
        }

        public CaptchaConfiguration build(Context context) {
            return new CaptchaConfiguration(context, captchaId, listener);
        }
    }
}
