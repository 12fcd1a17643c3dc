package com.syrodex.android.myinterface;

/**
 * Called with the remaining time as an int on each update.
 */
public interface TimerListener {
     /**
      * 剩余时间的时间监听
      * @param nowTime  目前剩余时间
      */
     void onCarry(int nowTime);
}
