package com.sysaria.sdk.external.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.config.SZSDKConstant;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.dialog.presenter.DataManagerPresenter;
import com.sysaria.sdk.external.model.ServerConfigInfo;
import com.sysaria.sdk.external.mvp.BasePresenter;
import com.sysaria.sdk.external.mvp.MvpView;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.external.widget.RGToast;

import java.util.List;

public class ForgetPasswordTemplate extends BaseDialogView implements View.OnClickListener,MvpView {
    TextView versionText;
    UserCenterDialog userCenterDialog;
    DataManagerPresenter presenter;
    WebView webView;

    public ForgetPasswordTemplate() {

    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayoutId("rgsdk_dialog_custom_service");
    }

    @Override
    public void convertView(View view, BaseDialog baseDialog) {
        versionText = view.findViewById(ResourceHelper.getIdId("tv_version_name"));
        userCenterDialog = (UserCenterDialog) baseDialog;
        versionText.setText("v" + SZSDKConstant.SDK_VERSION);

        View close = view.findViewById(ResourceHelper.getIdId("fl_close"));
        View back = view.findViewById(ResourceHelper.getIdId("fl_back"));

        webView = view.findViewById(ResourceHelper.getIdId("web_view"));

        if (userCenterDialog.isLoginLayout()) {
            close.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
        } else {
            close.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);
        }

        close.setOnClickListener(this);
        back.setOnClickListener(this);


        // initWebView runs in a later UI-thread message, not while this view is still being bound.
        versionText.post(new Runnable() {
            @Override
            public void run() {
                initWebView();
            }
        });
    }

    /**
     * Copies the text as plain clip data and confirms with a toast; does nothing when the dialog
     * has no activity.
     */
    private void copyText(String text) {
        Activity activity = userCenterDialog.getActivity();
        if (activity != null) {
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("text", text);
            clipboardManager.setPrimaryClip(clipData);
            RGToast.showToast(activity, ResourceHelper.getString("text_copy_success"));
        }
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应显示网页手机端
        webSettings.setLoadWithOverviewMode(true);//自适应屏幕
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                SGameLog.i("onReceivedSslError:" + error);
                // super keeps WebViewClient's default handling for certificate errors, which
                // cancels the load; the error is only logged.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) return false;

                return filterUrl(url);
            }
        });


        ServerConfigInfo configInfo = SZSDK.getInstance().getSdkDataManager().getConfigInfo();
        // With no config or an empty service URL, the page stays blank.
        if (configInfo == null || TextUtils.isEmpty(configInfo.getServiceUrl())) {
            return;
        }
        String url = configInfo.getServiceUrl();
        webView.loadUrl(url);
    }

    private boolean filterUrl(String url) {
        SGameLog.i("filterUrl:" + url);
        // A failed launch, such as no app handling the scheme, still returns true, so the WebView
        // never loads the link itself.
        try {
            if (url.startsWith("mqqwpa://") || url.startsWith("tel:")) {
                //手机QQ,tel
                Activity activity = userCenterDialog.getActivity();
                if (activity != null) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            } else if (url.startsWith("szsdk://")) {
                //JS回调
                doJSAction(url);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        return false;
    }

    public void doJSAction(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();//获取 url 路径
        String authority = uri.getAuthority();//根据 authority 决定要做的操作
        SGameLog.d("uri:" + uri.toString());
        SGameLog.d("authority:" + authority);
        SGameLog.d("path:" + path);
        if ("copy".equals(authority)) {
            String qq = uri.getQueryParameter("qq");
            if (!TextUtils.isEmpty(qq)) {
                copyText(qq);
            }
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null){
            presenter = new DataManagerPresenter();
            presenter.attachView(this);
        }
        return presenter;
    }

    @Override
    public void initData() {
        getPresenter();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceHelper.getIdId("fl_close")) {
            userCenterDialog.dismiss();
            return;
        } else if (view.getId() == ResourceHelper.getIdId("fl_back")) {
            userCenterDialog.switchTemplate(DialogTemplateType.LOGIN_LAYOUT);
            return;
        }
    }

    @Override
    public void onDestroy() {
        if (presenter!= null)presenter.detachView();

        userCenterDialog = null;
    }

    public void onGetCustomerSuccess(List<Object> list, String s) {
        //获取客服信息
    }

    public void onGetCustomerFail(String s) {
        //获取客服信息失败
    }
}
