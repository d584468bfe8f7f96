/*
 * Handles a broadcast carrying a JSON push message: it plays a notification sound, parses the
 * string extra stored under MESSAGE with Gson into a MessageEntity, and posts a status-bar
 * notification built from it. onReceive sets up the SoundPool and its load callback before calling
 * load. It then hands the parsed entity to showNotification, which picks the tap target from the
 * action key. The sp, notifyMusic and context fields are replaced on each broadcast.
 */
package com.md.bidchance.view.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.md.bidchance.MainActivity;
import com.md.bidchance.PushActivity;
import com.md.bidchance.R;
import com.md.bidchance.utils.MyLog;

public class MessageReceiver extends BroadcastReceiver {
    public static final String MESSAGE = "message";
    private SoundPool sp;
    private int notifyMusic;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);//第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
        // The sample plays once it has loaded; load returns before that.
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Plays the id stored in notifyMusic rather than sampleId; both name the one
                // sample this pool loads.
                sp.play(notifyMusic, 1, 1, 0, 0, 1);
            }
        });
        notifyMusic = sp.load(context, R.raw.notify, 1); // in 2nd param u have to pass your desire ringtone
        String message = intent.getStringExtra(MESSAGE);
        MyLog.getInstance().log("message: " + message);
        // Assumes the extra is JSON with an aps object, since showNotification reads getAps()
        // without a null check.
        showNotification(context, analyzeMessage(message));
    }


    private void showNotification(Context context, MessageEntity messageEntity) {
        Log.e("MessageReceiver", messageEntity.toString());
        Bitmap btm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(context.getString(R.string.app_name)) // 标题
                        .setContentText(messageEntity.getAps().getAlert());  //内容
        mBuilder.setTicker(messageEntity.getAps().getAlert()); //第一次提示消息的时候显示在通知栏上
        mBuilder.setLargeIcon(btm);
        mBuilder.setAutoCancel(true);

        PendingIntent contentIntent;
        String actionKey = messageEntity.getAps().getActionKey();
        Log.e("MessageReceiver", "actionKey =" + actionKey);
        // Anything but the exact, case-sensitive key NewMessage opens MainActivity, including a
        // null or empty key; for example, an actionKey of newmessage takes this branch.
        if (TextUtils.isEmpty(actionKey) || !("NewMessage".equals(actionKey))) {
            contentIntent = PendingIntent.getActivity(context, 0,
                    new Intent(context, MainActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.setContentIntent(contentIntent);

        } else {    //有点击事件的
            // This branch requires aps.info to be present, because its title and url are read
            // directly into the extras.
            Intent intent = new Intent(context, PushActivity.class);
            intent.putExtra("title", messageEntity.getAps().getInfo().getTitle());
            intent.putExtra("url", messageEntity.getAps().getInfo().getUrl());
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for the
            // same target, so the new title and url extras take effect.
            contentIntent = PendingIntent.getActivity(context
                    , 0
                    , intent
                    , PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.setContentIntent(contentIntent);
        }
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id of 1 makes each new push replace the one already shown.
        mNotificationManager.notify(1, mBuilder.build());
    }


    //如果发送的是自定义消息，可以用以下方法解析自定义内容。  用服务器传递过来的字符串
    public MessageEntity analyzeMessage(String content) {
        return new Gson().fromJson(content, MessageEntity.class);
    }


}
