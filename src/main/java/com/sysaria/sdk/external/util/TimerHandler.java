/*
 * Runs a repeating timer on an Android Handler: start posts message 1000, which ticks the listener
 * at once and schedules message 1002. Each 1002 ticks again and reschedules itself every loopTime
 * milliseconds. The running, paused and stopped flags gate start, pause, resume and the periodic
 * tick, and stop clears every pending message.
 */
package com.sysaria.sdk.external.util;

import android.os.Handler;
import android.os.Message;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.model.ServerConfigInfo;

import java.lang.ref.WeakReference;

/**   
 * 暂停时不会触发回调
 */

public class TimerHandler {
    private TimerMessageHandler handler;



    private boolean running;
    private boolean paused;
    private boolean stopped;

    /**
     * Static, so all instances share the last interval set by start; the value is in milliseconds.
     */
    private static int loopTime; //600s
    public TimerHandler(){
        handler = new TimerMessageHandler(this);

    }


    private static class TimerMessageHandler extends Handler{

        /**
         * A weak reference, so queued messages do not keep the timer alive; once it is collected,
         * the chain of ticks ends.
         */
        WeakReference<TimerHandler> owner;

        public TimerMessageHandler(TimerHandler owner){
            this.owner = new WeakReference<TimerHandler>(owner);
        }

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                // The first tick fires without checking paused, and then the first periodic tick
                // is scheduled.
                case 1000:
                    removeMessages(1002);
                    TimerHandler theOwner = owner.get();
                    if(theOwner == null) return;
                    if(theOwner.listener!=null) {
                        theOwner.listener.onTick(0);
                    }
                    sendEmptyMessageDelayed(1002,loopTime);
                    break;
                case 1001:
                    removeMessages(1002);
                    break;
                // Removing first keeps at most one 1002 queued, so an immediate resume cannot
                // double the rate; the paused and stopped checks end the chain instead of
                // rescheduling.
                case 1002:
                    removeMessages(1002);
                    theOwner = owner.get();
                    if(theOwner == null) return;
                    if(theOwner.paused)return;
                    if(theOwner.stopped) return;
                    if(theOwner.listener!=null) {
                        theOwner.listener.onTick(0);
                    }
                    sendEmptyMessageDelayed(1002,loopTime);
                    break;
            }
        }
    }



    public void start(){
        if(running){
            return;
        }
        // Defaults to 600000 ms (ten minutes); only a positive server interval overrides it, and
        // that value is used as milliseconds directly.
        loopTime = 600*1000;

        ServerConfigInfo szConfigInfo = SZSDK.getInstance().getSdkDataManager().getConfigInfo();
        if(szConfigInfo != null){
            int time = szConfigInfo.getReportOnlineInterval();
            if( time > 0){
                loopTime = time;
                SGameLog.e("TimerHandler","online time loop time from init "+loopTime);
            }
        }
        SGameLog.e("TimerHandler","time manager start");
        handler.sendEmptyMessage(1000);
        this.running = true;
        this.stopped = false;
    }

    /**
     * Resets all flags and drops every message kind, so a later start rereads the interval and
     * ticks at once.
     */
    public void stop(){
        SGameLog.i("TimerHandler","stop");
        running = false;
        paused = false;
        stopped = true;
        handler.removeMessages(1000);
        handler.removeMessages(1001);
        handler.removeMessages(1002);
    }

    /**
     * The pending tick is dropped, so time already waited toward the next interval is lost.
     */
    public void pause(){
        if(!running){
            return;
        }
        SGameLog.i("TimerHandler","pause");
        paused = true;
        handler.removeMessages(1002);
    }

    /**
     * Ticks immediately and restarts the full interval from now.
     */
    public void resume(){
        if(running && paused){
            SGameLog.i("TimerHandler","resume");
            paused = false;
            handler.sendEmptyMessage(1002);
        }
    }

    public interface TimerListener {
        void onTick(long ticks);
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    private TimerListener listener;



}
