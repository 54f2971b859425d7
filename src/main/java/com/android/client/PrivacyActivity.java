/*
 * Gates the game behind a privacy consent dialog: a stored flag in the "_privacy_" preferences
 * decides whether onCreate goes straight to the game activity or shows a CheckIdDialog with an
 * intro message and a consent sentence holding two tappable links. Accepting stores the flag and
 * opens the game. Refusing only closes this activity, so the dialog appears again on the next
 * launch.
 */
package com.android.client;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.view.WindowManager;

import app.auth.ui.AgreementLinkSpan;
import app.auth.ui.CheckIdCallback;
import app.auth.ui.ConsentListener;
import app.auth.ui.PolicyLinkSpan;

import com.norvomex.auth.IvyAuthFacade;
import com.norvomex.checkid.CheckIdDialog;

public class PrivacyActivity extends Activity {

    private void toGameActivity() {
        // The game activity is resolved by class name at run time, and finish runs only after
        // startActivity returns, so if the class cannot be found this screen stays open and the
        // error is only printed.
        try {
            startActivity(
                new Intent(this, Class.forName("com.android.client.UnityPlayerActivity"))
            );
            finish();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(
            com.norvomex.sdk.common.R.layout.activity_first
        );
        final SharedPreferences sp = getSharedPreferences(
            "_privacy_",
            MODE_MULTI_PROCESS
        );
        // Only the stored value 1 counts as accepted; a missing entry reads as 0 and shows the
        // dialog.
        final boolean isAccepted = sp.getInt("_accepted", 0) == 1;
        if (isAccepted) {
            toGameActivity();
            return;
        }
        final IvyAuthFacade facade = IvyAuthFacade.Singleton.INSTANCE.facade;
        final ConsentListener listener = new ConsentListener() {
            @Override
            public void onAccept() {
                // apply writes asynchronously, and the game activity is started without waiting
                // for the write to finish.
                sp.edit().putInt("_accepted", 1).apply();
                toGameActivity();
            }

            @Override
            public void onRefuse() {
                finish();
            }
        };

        final SpannableStringBuilder consentText = new SpannableStringBuilder();
        consentText.append("2.您点击“同意”的行为即表示您已阅读完毕并同意《用户协议》及《隐私政策》的全部内容。");
        // Each range needs its own span object, because setting the same span instance again on a
        // Spannable moves it instead of adding a second copy.
        final ForegroundColorSpan privacyColor = new ForegroundColorSpan(Color.parseColor("#00FF00"));

        final ForegroundColorSpan agreementColor = new ForegroundColorSpan(Color.parseColor("#00FF00"));
        // 25..29 covers 用户协议, 32..36 covers 隐私政策 in the text above
        consentText.setSpan(new PolicyLinkSpan(facade, this), 25, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        consentText.setSpan(agreementColor, 25, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        consentText.setSpan(new AgreementLinkSpan(facade, this), 32, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        consentText.setSpan(privacyColor, 32, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        final String intro = "感谢您选择我们的游戏！我们非常重视您的个人信息和隐私保护。我们会遵循正当、合法、必要的原则收集和使用必要的信息。" +
                "1.基于您的授权我们可能会申请位置信息；申请电话权限；申请存储权限；用于游戏好友的交流互动；用于识别手机设备信息和运营商网络；用于您启动、加载游戏、缓存相关文件。";
        CheckIdDialog dialog = new CheckIdDialog(this);
        dialog.messageVisible = true;
        dialog.messageText = intro;
        dialog.contentVisible = true;
        dialog.richContent = consentText;
        dialog.cancelVisible = true;
        dialog.cancelText = "拒绝";
        dialog.confirmVisible = true;
        dialog.confirmText = "同意";
        dialog.listener = new CheckIdCallback(facade, listener);
        dialog.show();
    }
}
