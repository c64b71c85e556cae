/*
 * Drives the account login page inside a UserCenterDialog. convertView binds the widgets and click
 * handlers, and initData fills the fields from stored values and builds the saved-account
 * drop-down. Clicks either switch the host dialog to another page template or go to
 * LoginPresenter, which answers through onLoginSuccess or onLoginError. convertView must run
 * before initData, because initData reads the activity through the host dialog. initData must run
 * before any login click, because performLogin uses the presenter that getPresenter creates there.
 * onDestroy detaches the presenter and clears the host reference.
 */
package com.sysaria.sdk.external.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.dialog.callback.LoginView;
import com.sysaria.sdk.external.dialog.presenter.LoginPresenter;
import com.sysaria.sdk.external.login.SZLoginPlugin;
import com.sysaria.sdk.external.model.AccountInfo2;
import com.sysaria.sdk.external.mvp.BasePresenter;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.external.widget.RGToast;
import com.sysaria.sdk.utils.AndroidUtils;
import com.sysaria.sdk.utils.CommonUtils;
import com.sysaria.sdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginDialog extends BaseDialogView implements View.OnClickListener , LoginView {



    private Button confirmButton;
    private ImageView dropDownIcon;
    private FrameLayout expandLayout;
    private TextView registerText;
    private TextView forgetPwdText;
    private ListView accountListView;
    private EditText usernameInput;
    private EditText passwordInput;


    private LoginPresenter loginPresenter;
    private UserCenterDialog dialog;
    /**
     * Tracks whether the account list is shown; it starts false, so the first toggleAccountList
     * call expands the list.
     */
    private boolean expandState;
    /**
     * Local copy of the plugin's saved accounts; the adapter reads this same list instance, so
     * removals here show up after notifyDataSetChanged.
     */
    private List<AccountInfo2> accountsList;
    private AccountListAdapter accountListAdapter;


    /**
     * 绑定视图并设置点击事件
     */

    @Override
    public void convertView(View view, BaseDialog dialog) {
        // The host must be a UserCenterDialog or this cast throws ClassCastException; the
        // reference is used for page switching, loading, toasts and the activity.
        this.dialog = (UserCenterDialog) dialog;

        confirmButton = view.findViewById(ResourceHelper.getIdId("szsdk_login_btn_confirm"));
        expandLayout = view.findViewById(ResourceHelper.getIdId("szsdk_login_fl_expand"));
        dropDownIcon = view.findViewById(ResourceHelper.getIdId("szsdk_login_iv_drop_down"));
        registerText = view.findViewById(ResourceHelper.getIdId("szsdk_login_tv_register_user"));
        forgetPwdText = view.findViewById(ResourceHelper.getIdId("szsdk_login_tv_forget_pwd"));
        accountListView = view.findViewById(ResourceHelper.getIdId("szsdk_login_list_view"));
        usernameInput = view.findViewById(ResourceHelper.getIdId("szsdk_login_edt_username"));
        passwordInput = view.findViewById(ResourceHelper.getIdId("szsdk_login_edt_password"));
        //三方登录的视图
        ImageView tplFacebookBtn = view.findViewById(ResourceHelper.getIdId("szsdk_login_fb_iv"));
        ImageView tplGoogleBtn = view.findViewById(ResourceHelper.getIdId("szsdk_login_google_iv"));

        confirmButton.setOnClickListener(this);
        expandLayout.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        tplFacebookBtn.setOnClickListener(this);
        tplGoogleBtn.setOnClickListener(this);

        //通过布局文件获取该view并设置事件：
        view.findViewById(ResourceHelper.getIdId("szsdk_login_fl_customer")).setOnClickListener(this);

        //ListView的点击事件
        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a saved account copies its username and password into the inputs and
                // then collapses the list, which must be open for a row to be tapped.
                AccountInfo2 userRecord = accountsList.get(i);
                usernameInput.setText(userRecord.getUsername());
                passwordInput.setText(userRecord.getPassword());
                toggleAccountList();
            }
        });

    }

    @Override
    public void onLoginError(String msg) {
        // dialog is null after onDestroy, so a late error from the presenter is dropped instead of
        // reaching a closed host.
        if (this.dialog!=null){
            RGToast.showToast(this.dialog.getActivity(),msg);
            this.dialog.dismissLoading();
        }
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayoutId("rgsdk_dialog_login_v2");
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily and attached once; later calls return the same instance, so the view is
        // never attached twice.
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter();
            loginPresenter.attachView(this);
        }
        return loginPresenter;
    }

    @Override
    public void initData() {
        String savedUsername = getSavedUsername();
        usernameInput.setText(savedUsername);
        // Puts the cursor after the restored name so typing continues at its end.
        usernameInput.setSelection(savedUsername.length());
        passwordInput.setText(getSavedPassword());
        List<AccountInfo2> savedAccounts = SZSDK.getInstance().getLoginPlugin().getSavedAccounts();
        // Copied into a new ArrayList so deleting rows changes only this local list; the plugin's
        // stored accounts are updated separately through removeSavedAccount.
        accountsList = new ArrayList<AccountInfo2>(savedAccounts);
        accountListAdapter = new AccountListAdapter(accountsList, dialog.getActivity());
        accountListAdapter.setDeleteListener(new AccountListAdapter.AccountDeleteListener() {

            @Override
            public void onItemDelete(int position) {
                // Removes the stored account by username first, then the row, then refreshes the
                // list; if the plugin is null nothing changes. Example: deleting row 1 of [a, b,
                // c] removes b from storage and leaves rows a and c.
                SZLoginPlugin loginPlugin = SZSDK.getInstance().getLoginPlugin();
                if (loginPlugin != null) {
                    loginPlugin.removeSavedAccount(accountsList.get(position).getUsername());
                    accountsList.remove(position);
                    accountListAdapter.notifyDataSetChanged();
                }
            }
        });
        accountListView.setAdapter(accountListAdapter);
        // Creates and attaches the presenter now so that performLogin can use it on the first
        // click.
        getPresenter();
    }

    @Override
    public void onClick(View view) {
        // Each branch compares the clicked view with an id resolved by name at click time; the
        // three login entry points pass type 0 for account and password, and 1 or 2 for the two
        // third-party buttons.
        if (view.getId() == ResourceHelper.getIdId("szsdk_login_btn_confirm")) {//确认
            performLogin(0);
        }else if (view.getId() == ResourceHelper.getIdId("szsdk_login_fl_customer")) {//跳转忘记密码1
            dialog.switchTemplate(DialogTemplateType.FORGET_PASSWORD_LAYOUT);
        }else if (view.getId() == ResourceHelper.getIdId("szsdk_login_tv_register_user")) {//跳转注册
            dialog.switchTemplate(DialogTemplateType.REGISTER_LAYOUT);
        }else if (view.getId() == ResourceHelper.getIdId("szsdk_login_tv_forget_pwd")) {//跳转忘记密码2
            dialog.switchTemplate(DialogTemplateType.GET_SMS_PWD);
        }else if (view.getId() == ResourceHelper.getIdId("fl_back")) {//关闭/返回
            // Back returns to the user center while the host shows another page, and closes the
            // host only when isLoginLayout reports the login page.
            if(!dialog.isLoginLayout()) {
                dialog.switchTemplate(DialogTemplateType.USER_CENTER_LAYOUT);
            }else {
                dialog.dismiss();
            }
        }else if (view.getId() == ResourceHelper.getIdId("szsdk_login_fl_expand")) {//展开账号列表
            // With no saved accounts the drop-down never opens, so an empty list is never shown.
            if (CommonUtils.isEmptyArray(accountsList)) {
                return;
            }
            toggleAccountList();
        }else if (view.getId() == ResourceHelper.getIdId("szsdk_login_fb_iv")) {//三方登录-FB登录
            performLogin(1);
        }else if (view.getId() == ResourceHelper.getIdId("szsdk_login_google_iv")) {//三方登录-谷歌登录
            performLogin(2);
        }
    }

    @Override
    public void onDestroy() {
        // Detaches before clearing so the presenter stops calling back into this view.
        if (loginPresenter!=null)loginPresenter.detachView();
        loginPresenter = null;
        dialog=null;
    }

    private void performLogin(int loginType) {
        String username = null;
        String password = null;
        // Only type 0 reads and checks the inputs and shows loading; types 1 and 2 reach the
        // presenter with null username and password.
        if (loginType==0){
            username = usernameInput.getText().toString().trim();
            password = passwordInput.getText().toString().trim();
            // Checks run in order: both fields present, then username format, then password
            // format; the first failure shows its toast and returns, so loading is never shown for
            // bad input.
            if (username.isEmpty() || password.isEmpty()) {
                RGToast.showToast(dialog.getActivity(), ResourceHelper.getString("msg_username_pwd_nil"));
                return;
            }
            //在登录的时候，需要验证账号密码。
            if (!AndroidUtils.checkLoginUsernameValid(username)) {
                RGToast.showToast(dialog.getActivity(), ResourceHelper.getString("msg_invalid_username"));
                return;
            }
            if (!AndroidUtils.checkPasswordValid(password)) {
                RGToast.showToast(dialog.getActivity(), ResourceHelper.getString("msg_invalid_password"));
                return;
            }
            if (dialog != null) {
                dialog.showLoading();
            }
        }
        loginPresenter.login(loginType,username,password);
    }


    /**
     * Flips between collapsed (drop-down icon, list gone) and expanded (drop-up icon, list
     * visible); icon and visibility are chosen from the old state before the flag is inverted.
     */
    private void toggleAccountList() {
        if (expandState) {
            dropDownIcon.setImageResource(ResourceHelper.getDrawableId("rgsdk_ic_dropdown"));
            accountListView.setVisibility(View.GONE);
        } else {
            dropDownIcon.setImageResource(ResourceHelper.getDrawableId("rgsdk_ic_dropup"));
            accountListView.setVisibility(View.VISIBLE);
        }
        expandState = !expandState;
    }

    //登录成功的回调
    @Override
    public void onLoginSuccess(String username,String password) {
        // Hides loading and closes the whole host dialog; nothing happens if onDestroy has already
        // cleared the host.
        if (this.dialog!=null) {
            dialog.dismissLoading();
            dialog.dismiss();
        }
    }

    /**
     * Reads through SPUtils using the host's activity, defaulting to an empty string; the host
     * must be set, so this works only between convertView and onDestroy.
     */
    public String getSavedUsername() {
        return (String) SPUtils.get(dialog.getActivity(), "loginUserName", "");
    }

    public String getSavedPassword() {
        return (String) SPUtils.get(dialog.getActivity(), "loginPassword", "");
    }


    /**
     * Adapter over the same list instance the dialog holds; it shows each account's username and
     * forwards delete taps to AccountDeleteListener with the row position.
     */
    public static class AccountListAdapter extends BaseAdapter {

        AccountDeleteListener deleteListener;
        private List<AccountInfo2> accounts;
        private LayoutInflater inflater;

        public AccountListAdapter(List<AccountInfo2> accountList, Context context) {
            this.inflater = LayoutInflater.from(context);
            this.accounts = accountList;
        }

        public void setDeleteListener(
                AccountDeleteListener deleteListener) {
            this.deleteListener = deleteListener;
        }

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View-holder reuse: a row is inflated only when no recycled view is passed in, and
            // its child views are cached in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(ResourceHelper.getLayoutId("rgsdk_list_user_item"), null);
                holder.nameText = convertView.findViewById(ResourceHelper.getIdId("tv_name"));
                holder.deleteButton = convertView.findViewById(ResourceHelper.getIdId("fl_close"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText(accounts.get(position).getUsername());
            // The click listener is replaced on every bind, so a recycled row reports the position
            // it shows now, not the one it was first created for.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SGameLog.i("onClick:" + position);
                    if (deleteListener != null) {
                        deleteListener.onItemDelete(position);
                    }
                }
            });
            return convertView;
        }

        public interface AccountDeleteListener {
            void onItemDelete(int position);
        }

    }

    /**
     * Caches one row's name label and delete button so that getView skips repeated lookups.
     */
    public static class ViewHolder {
        public FrameLayout deleteButton;
        public TextView nameText;
    }


}
