/*
 * Reports online play time to the server on a repeating timer and reacts to the anti-addiction
 * reply. One shared instance owns a TimerHandler whose listener calls uploadOnlineTime on every
 * tick, including the immediate tick when the timer starts; the public start, pause, resume and
 * stop methods only log and forward to that timer. Each upload sends an OnlineTimeRequest filled
 * with device info and parses the JSON reply into AntiAddictionInfo. Depending on is_popup, it
 * then shows a dialog through the login plugin or stops the timer.
 */
package com.sysaria.sdk.external.util;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKInitHelper;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.login.SZLoginPlugin;
import com.sysaria.sdk.external.model.AntiAddictionInfo;
import com.sysaria.sdk.external.model.OnlineTimeRequest;
import com.sysaria.sdk.utils.JSONUtils;

import org.json.JSONObject;

public class GameDurationReporter {


    /**
     * Built once in the constructor; its tick listener is the only path that triggers an upload.
     */
    private TimerHandler timer;


    private GameDurationReporter() {
        reset();
        timer = new TimerHandler();
        timer.setListener(new TimerHandler.TimerListener() {
            @Override
            public void onTick(long ticks) {
                SGameLog.e(GameDurationReporter.class.getSimpleName(), "online time upload data start");
                uploadOnlineTime();
            }
        });
    }

    private void reset() {
    }

    private static GameDurationReporter instance;
    /**
     * Created lazily on the first call with no locking; every later call returns the same object,
     * so all callers drive one timer.
     */
    public static GameDurationReporter getInstance(){
        if(instance == null){
            instance = new GameDurationReporter();
        }
        return instance;
    }





    public void onStatusChanged(int status){
    }

    public void pauseTimer() {
        SGameLog.e(GameDurationReporter.class.getSimpleName(), "pauseTimer");
        timer.pause();
    }

    public void resumeTimer() {
        SGameLog.e(GameDurationReporter.class.getSimpleName(), "resumeTimer");
        timer.resume();
    }

    public void startTimer(){
        SGameLog.e(GameDurationReporter.class.getSimpleName(), "startTimer");
        timer.start();
    }

    public void stopTimer() {
        SGameLog.e(GameDurationReporter.class.getSimpleName(), "stopTimer");
        timer.stop();
    }

    public void onTick(long ticks){
        reset();
    }

    /**
     * Runs on each tick and gets its result through the listener; onError only logs, so the timer
     * keeps running and the next tick sends a fresh request.
     */
    private void uploadOnlineTime() {
        SZSDKInitHelper initHelper = SZSDK.getInstance().getSdkInitHelper();
        OnlineTimeRequest request = new OnlineTimeRequest();
        initHelper.fillDeviceInfo(request);

        SZSDK.getInstance().getSdkDataManager().uploadOnlineTime(request, new INetworkListener() {
            @Override
            public void onError(String error) {
                SGameLog.i("online time upload data onError:"+error);
            }

            @Override
            public void onFinished(JSONObject object) {
                SGameLog.e("online time upload data response: "+object.toString());
                AntiAddictionInfo info = parseResponse(object);
                int isPopup = info.getIsPopup();
                // is_popup 为 1 时停止计时
                if(isPopup == 0){
                    // With is_popup 0 a notice is shown at most once per login: it needs
                    // hasLoggedIn, clears it afterwards, and returns before the generic dialog.
                    // The text is msg1, surplus, 分钟 and msg2 joined, so surplus "30" reads msg1 +
                    // "30分钟" + msg2.
                    SGameLog.e(GameDurationReporter.class.getSimpleName(), "online time upload is_popup " +isPopup+" don't play dialog");
                    SZLoginPlugin loginPlugin = SZSDK.getInstance().getLoginPlugin();
                    if(loginPlugin!=null && loginPlugin.hasLoggedIn){
                        String title = ResourceHelper.getString("title_antiaddiction");
                        String msg1 = ResourceHelper.getString("text_antiaddiction_one");
                        String msg2 = ResourceHelper.getString("text_antiaddiction_two");
                        loginPlugin.showOnlineDialog(title,msg1+info.getSurplus()+"分钟"+msg2,false);
                        loginPlugin.hasLoggedIn = false;
                    }
                    return;
                }else if(isPopup == 1){
                    // Stopping removes pending ticks and sets stopped, so no further uploads
                    // happen until startTimer is called again.
                    timer.stop();
                }

                // Reached for is_popup 1 and for any other non-zero value; only 1 stopped the
                // timer and passes true as the last argument.
                SZLoginPlugin plugin = SZSDK.getInstance().getLoginPlugin();
                if(plugin != null){
                    plugin.showOnlineDialog(info.getTitle(),info.getMsg(),isPopup == 1);
                }
            }
        });
    }

    /**
     * Copies five reply keys into a new info object; for a null reply it returns a fresh object
     * without setting any field, never null.
     */
    private AntiAddictionInfo parseResponse(JSONObject object) {
        AntiAddictionInfo info = new AntiAddictionInfo();
        if(object != null){
            info.setIsPopup(JSONUtils.getInt(object,"is_popup"));
            info.setDuration(JSONUtils.getString(object,"duration"));
            info.setSurplus(JSONUtils.getString(object,"surplus"));
            info.setTitle(JSONUtils.getString(object,"title"));
            info.setMsg(JSONUtils.getString(object,"msg"));
        }
        return info;
    }




}
