/*
 * Keeps one process-wide stack of live activities so any screen can finish itself, finish others
 * by class, or shut the whole app down. init must run once before getInstance, which throws until
 * then, and the private constructor is what creates the static stack. pushStack appends an
 * activity and logs the stack; endActivity finishes one activity and removes it. finishAll keeps
 * ending the top entry until the stack is empty, and popClsActivity ends every activity not of a
 * given class by walking a copy.
 */
package com.fenrania.guide.app;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Stack;

public class ActivityManager {
    private static final String TAG = "ActivityManager";
    private static ActivityManager instance = null;
    private static Stack<Activity> stack = null;

    public static ActivityManager getInstance() {
        if (instance == null) { //防止未调用init就使用此方法
            throw new IllegalStateException("ActivityManager need init");
        }
        return instance;
    }

    /**
     * synchronized plus the null check mean repeated or concurrent init calls keep the first
     * instance and its stack.
     */
    public static synchronized void  init(){
        if (instance == null) {
            instance = new ActivityManager();
        }
    }
    private ActivityManager() {
        stack = new Stack<Activity>();
    }

    // 添加Activity到堆栈
    public void pushStack(Activity activity) {
        stack.add(activity);
        show();
    }
    private void show(){
        StringBuilder sb=new StringBuilder();
        sb.append("\n");
        sb.append("当前栈内:\n");
        sb.append("-------------------").append("\n");
        // Walks bottom to top, so the log lists the oldest activity first and the current one
        // last.
        for(Activity a:stack){
            sb.append(a.getLocalClassName()).append("\n");
        }
        sb.append("-------------------").append("\n");
        Log.i(TAG,sb.toString());
    }
    public void endActivity(Activity activity) {
        try {
            // A null activity or an empty stack changes nothing, but the finally block still logs
            // the stack.
            if (activity != null && stack.isEmpty() == false) {
                activity.finish();
                // Stack.remove(Object) drops only the first matching entry, so an activity pushed
                // twice leaves one copy behind.
                stack.remove(activity);
            }
        } catch (Exception ex) {
            Log.e(TAG, "endActivity:" + ex.getMessage());
        }finally {
            show();
        }
    }
    /**
     * Finishes every activity whose exact class differs from the argument, so subclasses count as
     * different, and leaves all entries on the stack.
     */
    public void endClass(Class<?> calss){
        for(Activity a:stack){
            if(calss.equals(a.getClass())==false){
                a.finish();
            }
        }
    }
    /**
     * Returns the most recently pushed activity, or null when the stack is empty.
     */
    public Activity currentActivity() {
        Activity activity = null;

        if (stack.isEmpty() == false) {
            activity = stack.lastElement();
        }

        return activity;
    }

    public void finishAll() {
        // Each pass ends the top entry, which endActivity removes, so the stack shrinks by one per
        // pass until it is empty.
        while (stack.isEmpty() == false) {
            Activity activity = currentActivity();
            endActivity(activity);
        }
    }


    // 结束除指定类型外的所有Activity
    public void popClsActivity(Class<?> cls) {
        // 遍历副本，endActivity会从栈中移除元素
        for (Activity activity : new ArrayList<Activity>(stack)) {
            if (activity.getClass().equals(cls) == false){
                endActivity(activity);
            }
        }
    }
     /**
      * context is not used; all activities are finished first and then the process exits with
      * status 0.
      */
     public void AppExit(Context context) {
        try {
            finishAll();
            System.exit(0);
        } catch (Exception e) {
            Log.e(TAG, "AppExit:" + e.getMessage());
        }

    }
}
