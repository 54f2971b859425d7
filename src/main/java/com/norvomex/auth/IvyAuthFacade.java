/*
 * Shows the privacy guide or the user agreement in a dialog: showPolicyDialog picks privacy.html
 * or user_agreement.html by isPolicy, reads it from the root of the app assets, and renders it as
 * HTML in a WebView inside an AlertDialog. The close button dismisses the dialog and passes the
 * WebView to the given listener. When the file is absent, a short message naming it is shown
 * instead.
 */
package com.norvomex.auth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.auth.ui.PolicyLinkSpan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 验证外观接口
 */
public class IvyAuthFacade {
    public enum Singleton {
        INSTANCE;
        public final IvyAuthFacade facade;
        Singleton(){
            // The constructor ignores its argument, so passing null here has no effect on the
            // facade.
            facade = new IvyAuthFacade(null);
        }
    }
    public IvyAuthFacade(PolicyLinkSpan linkSpan) {
    }

    public void showPolicyDialog(Context context, boolean isPolicy, View.OnClickListener listener) {

        // 使用AlertDialog显示（也可以自定义dialog样式）
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(isPolicy ? "隐私保护指引概要":"示例游戏许可及服务协议");

        // 创建webView
        final WebView webView = new WebView(context);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);//设置软件加速
        // 覆盖WebView默认通过第三方或者浏览器打开网页的行为，使得网页可以在WebView中打开
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

        });

        String fileName = isPolicy ? "privacy.html" : "user_agreement.html";
        String result = String.format("<p>file assets/%s not exist!</p>", fileName);
        AssetManager assets = context.getAssets();
        boolean isExistAssetFile = false;
        try {
            // Only the assets root is listed and the name must match exactly, so a file in a
            // subfolder counts as absent.
            String[] fileNames = assets.list("");
            for (int i = 0; i < fileNames.length; i++) {
                if (fileNames[i].equals(fileName.trim())){
                    System.out.println(fileName+"存在");
                    isExistAssetFile = true;
                    break;
                }
            }
        } catch (IOException e) {
            isExistAssetFile = false;
        }
        if (isExistAssetFile) {
            // 读取失败时显示空内容
            result = "";
            try {
                InputStream inputStream = context.getResources().getAssets().open(fileName);
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                String content = "";
                while ((line = reader.readLine()) != null) {
                    // readLine drops line breaks, so lines are joined directly; "hello" on one
                    // line and "world" on the next become "helloworld".
                    content += line;
                }
                reader.close();
                result = content;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With a null base URL, relative links or images in the page are not resolved against the
        // assets folder.
        webView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);

        // 设置对话框视图为 WebView 对象
        builder.setView(webView);
        // 设置对话框按钮动作处理
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The listener may be null; when it is present, it receives the WebView as the
                // clicked view.
                if(listener != null) {
                    listener.onClick(webView);
                }
            }
        });
        builder.show();
    }


}
