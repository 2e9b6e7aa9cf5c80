package com.solmelio.gansu.main.widget;

import android.content.Context;
import android.view.View;

import com.solmelio.gansu.main.R;
import com.tencent.smtt.sdk.WebView;

import razerdp.basepopup.BasePopupWindow;

/**
 * The privacy summary page with its agree and disagree buttons; the clicked button's tag tells
 * which (Boolean.TRUE for agree).
 */
public class PrivacyPopup extends BasePopupWindow {
    private View.OnClickListener onResultClickListener;

    public PrivacyPopup(Context context, int width, int height, String url) {
        super(context, width, height);
        setContentView(R.layout.popup_privacy);
        ((WebView) findViewById(R.id.web_view)).loadUrl(url);
        findViewById(R.id.btn_agree).setTag(Boolean.TRUE);
        findViewById(R.id.btn_disagree).setTag(Boolean.FALSE);
        for (int id : new int[]{R.id.btn_agree, R.id.btn_disagree}) {
            findViewById(id).setOnClickListener(v -> {
                if (onResultClickListener != null) onResultClickListener.onClick(v);
            });
        }
    }

    public void setOnResultClickListener(View.OnClickListener listener) {
        onResultClickListener = listener;
    }
}
