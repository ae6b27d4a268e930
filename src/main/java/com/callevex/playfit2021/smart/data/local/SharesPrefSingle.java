/*
 * Keeps the app's settings in one private SharedPreferences file and offers typed reads and writes
 * keyed by SharePrefClass.Key constants. getInstance(Context) creates the static instance lazily,
 * and the no-argument getInstance works only after that first call. Each put opens an editor,
 * writes one value and commits it straight away, so writes are never batched.
 */
package com.callevex.playfit2021.smart.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class SharesPrefSingle {

    private static final String SETTINGS_NAME_ = "MMX";
    private static SharesPrefSingle sSharedPrefs_;
    private SharedPreferences.Editor mEditor_;
    private SharedPreferences mPref_;

    public SharesPrefSingle(final Context context) {
        // Mode 0 is MODE_PRIVATE, so only this app can read the file.
        mPref_ = context.getSharedPreferences(SETTINGS_NAME_, 0);
    }

    /**
     * 获取实例对象 ，建议尽早调用
     *
     * @param context 上下文
     * @return 统一保存SharedPreferences对象
     */
    public static SharesPrefSingle getInstance(final Context context) {
        if (sSharedPrefs_ == null) {
            // The application context is kept so that the singleton does not hold an Activity in
            // memory.
            sSharedPrefs_ = new SharesPrefSingle(context.getApplicationContext());
        }
        return sSharedPrefs_;
    }

    /**
     * getInstance重载 ，必须至少先调用一次getInstance(Context) ，否则Exception
     *
     * @return 统一保存SharedPreferences对象， 为null则会Exception
     */
    public static SharesPrefSingle getInstance() {
        if (sSharedPrefs_ == null) {
            throw new IllegalArgumentException("Should use getInstance(Context) at least once before using this method.");
        }
        return sSharedPrefs_;
    }

    /**
     * 写入String类型数据
     */

    public void put(@NonNull SharePrefClass.Key key, final String string) {
        doEdit();
        // Values are stored under the enum constant's name, so renaming a Key constant leaves its
        // saved value unreachable.
        mEditor_.putString(key.name(), string);
        doCommit();
    }

    private void doEdit() {
        if (mEditor_ == null) {
            mEditor_ = mPref_.edit();
        }
    }

    private void doCommit() {
        if (mEditor_ != null) {
            // commit() writes synchronously on the calling thread, and nulling the editor makes
            // the next put start a fresh one.
            mEditor_.commit();
            mEditor_ = null;
        }
    }

    /**
     * getBoolean方法 传递Key值，读取对应Key的boolean数据
     */
    public boolean getBoolean(@NonNull SharePrefClass.Key key, final boolean defValue) {
        return mPref_.getBoolean(key.name(), defValue);
    }

    public boolean getBoolean(@NonNull SharePrefClass.Key key) {
        return mPref_.getBoolean(key.name(), false);
    }

    public void put(@NonNull SharePrefClass.Key key, final boolean val) {
        doEdit();
        mEditor_.putBoolean(key.name(), val);
        doCommit();
    }
}
