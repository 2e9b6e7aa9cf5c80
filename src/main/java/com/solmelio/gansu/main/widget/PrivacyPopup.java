/*
 * Popup that shows a privacy page in a WebView, with agree and disagree buttons that both report
 * to one listener.
 */
package com.solmelio.gansu.main.widget;

import android.content.Context;
import android.view.View;

import com.solmelio.gansu.main.R;
import com.tencent.smtt.sdk.WebView;

import razerdp.basepopup.BasePopupWindow;

public class PrivacyPopup extends BasePopupWindow {
    private View.OnClickListener onResultClickListener;

    public PrivacyPopup(Context context, int width, int height, String url) {
        super(context, width, height);
        setContentView(R.layout.popup_privacy);
        ((WebView) findViewById(R.id.web_view)).loadUrl(url);
        // Each button's tag is a Boolean that is true only for agree, so the shared listener can
        // read the choice from v.getTag(). The listener is looked up at click time, so
        // setOnResultClickListener must be called before either button is tapped.
        for (int id : new int[]{R.id.btn_agree, R.id.btn_disagree}) {
            findViewById(id).setTag(id == R.id.btn_agree);
            findViewById(id).setOnClickListener(v -> onResultClickListener.onClick(v));
        }
    }

    public void setOnResultClickListener(View.OnClickListener listener) { onResultClickListener = listener; }
}
