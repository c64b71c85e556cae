/*
 * Signs players in through Facebook or Google Sign-In, trades the result for a Firebase user, and
 * hands that user's uid either to the SDK login plugin or to the caller's callback. thirdLogin
 * stores the chosen type and callback, then starts the Facebook login flow or the Google sign-in
 * activity. The activity result comes back through onActivityResult, which uses resultType to send
 * it to the Facebook CallbackManager or to Google's account parsing. Both routes end in
 * signInWithCredential and then thirdPlatformCallbackResult, which reads loginType and
 * thirdPlatformCallback, so thirdLogin must run before a result arrives. init must run first
 * because it builds mGoogleSignInClient and mAuth; login reuses a saved Firebase session when a
 * preference flag is set, and logout signs out and clears both preference keys.
 */
package com.sysaria.sdk.external.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.sysaria.sdk.base.IActivity;
import com.sysaria.sdk.base.ILoginPlugin;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.login.SZLoginPlugin;
import com.sysaria.sdk.utils.ResourceUtils;
import com.sysaria.sdk.utils.SPUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseLogin implements ILoginPlugin, IActivity {

    private final String TAG = "FirebaseLogin";
    /**
     * Activity given at construction; every method except logout uses it instead of the Activity
     * argument it receives.
     */
    private Activity mActivity;
    /**
     * Set by thirdLogin; thirdPlatformCallbackResult sends it 10000 with a JSON payload on success
     * or 10001 with a null message on failure, and drops the result while this is still null.
     */
    private IPluginCallback thirdPlatformCallback;
    private FirebaseAuth mAuth;
    /**
     * Created anew on each Facebook login; onActivityResult forwards activity results to it.
     */
    private CallbackManager mCallbackManager;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code for the Google sign-in activity; on the Google route onActivityResult ignores
     * any other code.
     */
    private int GOOGLE_LOGIN = 1010;
    /**
     * Only thirdLogin sets this, to 1 or 2; while it is still 0, onActivityResult ignores every
     * result.
     */
    private int resultType;//结果返回类型
    /**
     * Type from the last thirdLogin call; thirdPlatformCallbackResult maps 1 to "fb", 2 to
     * "google" and anything else to an empty ext.
     */
    private int loginType;

    public FirebaseLogin(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void init(Activity context, IPluginCallback callback) {

        // Requests an ID token, which firebaseAuthWithGoogle later turns into a Firebase
        // credential, plus the email; the server client id is read from a string resource found by
        // name through ResourceUtils.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(mActivity.getString(ResourceUtils.getStringByName(mActivity, "default_web_client_id")))
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
        mAuth = FirebaseAuth.getInstance();

    }

    @Override
    public void login(Activity context, IPluginCallback callback, SZRoleInfo roleInfo) {

        // The saved-session path runs only when the preference flag is true and init has already
        // created mAuth; otherwise control falls through to autoLogin.
        boolean thirdPlatformLoggedIn = (boolean) SPUtils.get(mActivity, "sp_third_platform_login", false);
        if (thirdPlatformLoggedIn && mAuth != null) {//用户第三方成功登录过
            FirebaseUser user = mAuth.getCurrentUser();
            if (user != null) {
                String name = user.getDisplayName();
                String email = user.getEmail();
                String providerId = user.getProviderId();
                String tenantId = user.getTenantId();
                String userId = user.getUid();

                SGameLog.e(TAG, "google channel auto login uid:" + userId + ", email:" + email + ", displayName:" + name
                        + ", providerId:" + providerId + ", tenantId:" + tenantId);

                if (!TextUtils.isEmpty(userId)) {
                    SZLoginPlugin loginPlugin = SZSDK.getInstance().getLoginPlugin();
                    // The saved login way picks ext: 2 gives "google", 1 gives "fb", and the
                    // default 0 (also what logout writes) leaves it empty. For example, way 1 with
                    // uid u calls loginWithThirdPlatform(u, u, "fb", 1, ...), with the uid sent as
                    // both id and token.
                    int loginIdType = (int) SPUtils.get(mActivity, "sp_third_platform_login_way", 0);
                    String ext = "";
                    if (loginIdType == 2) {//google
                        ext = "google";
                    } else if (loginIdType == 1) {//facebook
                        ext = "fb";
                    }
                    loginPlugin.loginWithThirdPlatform(userId, userId, ext, loginIdType, SZSDK.getInstance().getLoginCallback());
                    // Returning here skips the autoLogin fallback below.
                    return;
                }
            }
        }

        // Reached when the flag is off, no Firebase user is signed in, or the uid is empty; the
        // result goes to the SDK's global login callback, not to the callback argument.
        SZSDK.getInstance().getLoginPlugin().autoLogin(mActivity, new IPluginCallback() {
            @Override
            public void onFinished(int flag, String msg) {
                SZSDK.getInstance().getLoginCallback().onFinished(flag, msg);
            }
        });
    }

    @Override
    public void exit(Activity activity, IPluginCallback callback) {

    }

    @Override
    public void logout(Activity activity, IPluginCallback callback) {

        // Firebase sign-out happens only when the flag says a third-party login succeeded;
        // performLogout runs either way with the caller's callback.
        boolean thirdPlatformLoggedIn = (boolean) SPUtils.get(activity, "sp_third_platform_login", false);
        if (thirdPlatformLoggedIn) {//用户第三方成功登录过
            FirebaseAuth.getInstance().signOut();
        }

        SZSDK.getInstance().getLoginPlugin().performLogout(activity, callback);

        // Both keys are reset after performLogout, so the next login goes to autoLogin until
        // something sets the flag true again.
        SPUtils.put(activity, "sp_third_platform_login", false);
        SPUtils.put(activity, "sp_third_platform_login_way", 0);
    }

    /**
     * Signs in to Firebase with a Google ID token; success and failure both end in
     * thirdPlatformCallbackResult, with the current Firebase user or with null. The listener is
     * tied to the activity, so it is removed if that activity stops first.
     */
    private void firebaseAuthWithGoogle(final Activity activity, final String idToken) {
        try {
            AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
            mAuth.signInWithCredential(credential)
                    .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            SGameLog.e(TAG, "google channel signInWithCredential:task");
                            if (task.isSuccessful()) {
                                // Sign in success, pass the signed-in user on
                                SGameLog.e(TAG, "google channel signInWithCredential:success");
                                FirebaseUser user = mAuth.getCurrentUser();
                                thirdPlatformCallbackResult(user);
                            } else {
                                SGameLog.e(TAG, "google channel signInWithCredential:failure " + task.getException().getMessage());
                                thirdPlatformCallbackResult(null);
                            }
                        }
                    });
        } catch (Exception ex) {
            // Any exception thrown while building the credential or starting the sign-in is
            // reported as a failure (10001).
            SGameLog.e(TAG, "google channel google login auth exception " + ex.getMessage());
            thirdPlatformCallbackResult(null);
        }
    }

    private void facebookLogin(final Activity activity) {

        // Because a new manager is made per call, onActivityResult forwards only to the most
        // recent login's callback.
        mCallbackManager = CallbackManager.Factory.create();
        // The callback is registered right after the login starts; the result only comes back once
        // the login activity returns through onActivityResult, and by then the callback is in
        // place.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                SGameLog.e(TAG, "google facebook success");
                // Success moves on to the Firebase credential exchange; cancel and error both
                // report null, which becomes 10001.
                handleFacebookAccessToken(activity, loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                SGameLog.e(TAG, "google facebook cancel");
                thirdPlatformCallbackResult(null);
            }

            @Override
            public void onError(FacebookException exception) {
                SGameLog.e(TAG, "google facebook onError");
                thirdPlatformCallbackResult(null);
            }
        });

    }

    private void googleLogin(final Activity activity) {
        // With no client (init never ran), the loading dialog is dismissed and the callback is
        // never called.
        if (mGoogleSignInClient != null) {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            // The result returns through onActivityResult with request code GOOGLE_LOGIN.
            activity.startActivityForResult(signInIntent, GOOGLE_LOGIN);
        } else {
            SZSDK.getInstance().dismissLoadingDialog();
        }
    }

    private void handleFacebookAccessToken(final Activity activity, AccessToken token) {

        SGameLog.e(TAG, "google channel handleFacebookAccessToken");

        // Same completion handling as the Google path: the current Firebase user on success, null
        // on failure.
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, pass the signed-in user on
                            SGameLog.e(TAG, "google channel signInWithCredential:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            thirdPlatformCallbackResult(user);
                        } else {
                            SGameLog.e(TAG, "google channel signInWithCredential:failure " + task.getException().getMessage());
                            thirdPlatformCallbackResult(null);
                        }
                    }
                });
    }

    /**
     * Builds the final result: a non-null user gives code 10000 with JSON {uid, token, ext}, where
     * token repeats the uid, and null gives 10001 with a null message. For example, loginType 2
     * and uid "abc" give {"uid":"abc","token":"abc","ext":"google"}.
     */
    private void thirdPlatformCallbackResult(FirebaseUser user) {

        if (user != null) {

            String userId = user.getUid();

            SGameLog.e(TAG, "google channel thirdPlatformCallbackResult" + " userId:" + userId);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", userId);
                jsonObject.put("token", userId);
                String ext = "";
                if (loginType == 1) {//facebook
                    ext = "fb";
                } else if (loginType == 2) {//google
                    ext = "google";
                }
                jsonObject.put("ext", ext);

            } catch (JSONException e) {
                // A JSONException leaves the object partly filled, and it is still sent with
                // 10000.
                e.printStackTrace();
            }

            if (thirdPlatformCallback != null) {
                thirdPlatformCallback.onFinished(10000, jsonObject.toString());
            }

        } else {
            if (thirdPlatformCallback != null) {
                thirdPlatformCallback.onFinished(10001, null);
            }
        }

    }

    @Override
    public void onCreate(Activity context) {

    }

    @Override
    public void onStart(Activity context) {

    }

    @Override
    public void onRestart(Activity context) {

    }

    @Override
    public void onResume(Activity context) {

    }

    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void onStop(Activity context) {

    }

    @Override
    public void onDestroy(Activity context) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultType, set by thirdLogin, picks the route; the Facebook route passes every request
        // code to the CallbackManager, and the Google route also needs requestCode GOOGLE_LOGIN.
        if (resultType == 1) {//facebook
            SGameLog.e(TAG, "google channel onActivityResult fb");

            if (mCallbackManager != null) {
                mCallbackManager.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultType == 2) {//google
            if (requestCode == GOOGLE_LOGIN) {
                //google auth
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    // getResult throws ApiException when sign-in failed or was cancelled; that
                    // case and a null account both report failure.
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    if (account != null) {
                        SGameLog.e(TAG, "google channel onActivityResult firebaseAuthWithGoogle displayName:" + account.getDisplayName());
                        firebaseAuthWithGoogle(mActivity, account.getIdToken());
                    } else {
                        thirdPlatformCallbackResult(null);
                    }
                } catch (ApiException e) {
                    SGameLog.e(TAG, "google channel login failed " + e.getMessage() + " " + e.getStatusCode());
                    thirdPlatformCallbackResult(null);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void thirdLogin(int type, Activity context, IPluginCallback callback, SZRoleInfo roleInfo) {
        SGameLog.e(TAG, "google thirdLogin type:" + type);

        // Type and callback are stored before the flow starts because the later callbacks read
        // them. Any type other than 1 or 2 is stored too, but then nothing starts and no result is
        // ever reported.
        loginType = type;

        thirdPlatformCallback = callback;

        if (type == 1) {//facebook
            SZSDK.getInstance().showLoadingDialog(mActivity);
            resultType = type;
            facebookLogin(mActivity);
        } else if (type == 2) {//google
            SZSDK.getInstance().showLoadingDialog(mActivity);
            resultType = type;
            googleLogin(mActivity);
        }
    }
}
