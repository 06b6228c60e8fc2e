/*
 * Shows a dialog, which cannot be dismissed by back or outside taps, telling the user the account
 * signed in on another phone and private chat will stop. Confirming closes the chat socket through
 * ChatSocketManager before finishing; cancelling only finishes. createIntent adds
 * FLAG_ACTIVITY_NEW_TASK so the screen can be started from a non-activity context, and transitions
 * are set to none on entry and exit.
 */
package com.norvalia.ehome.app.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.norvalia.ehome.app.ChatSocketManager;
import com.norvalia.ehome.app.R;

public class RepeatLoginActivity extends Activity {

    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, RepeatLoginActivity.class);
        // The new-task flag lets callers such as a service or the application context start this
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_login);
        showRepeatLoginDialog();
    }

    private void showRepeatLoginDialog() {
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle2)
                .setTitle("账号异常")
                .setMessage("您的账号在另一台手机登录了，将无法进行私聊，是否重新登录？")
                .setCancelable(false)
                .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the re-login choice closes the socket; both buttons close the
                        // dialog and finish the activity.
                        ChatSocketManager.closeSocket();
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit animation is replaced with none.
        overridePendingTransition(0, 0);
    }
}
