/*
 * Shows one of two server-config pages in a WebView inside a BaseDialog. setType keeps the page
 * type in the fragment arguments, and convertView reads it when the view is built. The URLs are
 * taken from the SDK's server config at that same moment.
 */
package com.sysaria.sdk.external.dialog;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.basedialog.DialogViewHolder;
import com.sysaria.sdk.external.model.ServerConfigInfo;
import com.sysaria.sdk.external.util.ResourceHelper;

/**
 * Shows the privacy policy (type 1) or the user agreement (type 2) page of the server config.
 */
public class TermDialog extends BaseDialog {

    public static TermDialog newInstance() {
        TermDialog dialog = new TermDialog();
        // An empty bundle is attached now, so setType can write into it without calling
        // setArguments later.
        dialog.setArguments(new Bundle());
        return dialog;
    }

    /**
     * Kept in the arguments, so the page shown next time the dialog is shown follows it.
     */
    public void setType(int type) {
        getArguments().putInt("type", type);
    }

    @Override
    public void convertView(DialogViewHolder holder, final BaseDialog dialog) {
        // Wired before the config check, so the close button works even on a blank page.
        holder.setOnClickListener(ResourceHelper.getIdId("btn_close"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ServerConfigInfo configInfo = SZSDK.getInstance().getSdkDataManager().getConfigInfo();
        // Without a server config the page stays blank.
        if (configInfo == null) {
            return;
        }
        // Any type other than 1 picks the service URL, including 0 when setType was never called.
        String url = getArguments().getInt("type") == 1 ? configInfo.getPrivacyUrl() : configInfo.getServiceUrl();
        WebView webView = holder.getView(ResourceHelper.getIdId("web_view"));
        // With a WebViewClient set, links open inside the WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public int intLayoutId() {
        return ResourceHelper.getLayoutId("rgsdk_dialog_term");
    }
}
