/*
 * Builds and posts status-bar notifications, using a channel-based path on Android 8.0 (API 26)
 * and above and a compat path below it. A single shared instance wraps the first context given to
 * getInstance and fetches the system NotificationManager once, then reuses it for channel creation
 * and posting. The id and name fields name the channel used by the instance methods, so
 * setNotificationInfo must run before createNotificationChannel() or getChannelNotification for a
 * custom channel to take effect. On API 26 and above, the static createNotificationChannel
 * registers a hard-coded "channelId" channel, and sendNotification posts to that one.
 */
package com.dalvolix.intelligent.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import com.dalvolix.intelligent.R;

/**
 * 通知栏工具类, 操作通知栏, 包括创建一个通知, 创建并显示通知, 绘制通知栏样式
 *
 *
 */

public class NotificationUtils extends ContextWrapper{

    /**
     * Channel id read by createNotificationChannel() and by the builders in getChannelNotification
     * and getNotification. Its default equals the id that the static createNotificationChannel
     * registers, so both paths share one channel until setNotificationInfo changes it.
     */
    public String id = "channelId";
    public String name = "channelName";
    String channelDescription = "channelDescription";

    // 提供方法来操作通知
    private NotificationManager manager;
    /**
     * Set on the first getInstance call and never replaced, so later calls get an object bound to
     * that first context even if they pass another.
     */
    private static NotificationUtils notificationUtils;

    // 在 8.0中 需要制定一个渠道(要被创建的通知所具有的重要性级别)
    public void setNotificationInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    // 创建一个单例模式
    public static NotificationUtils getInstance(Context context) {
        if (notificationUtils == null) {
            notificationUtils = new NotificationUtils(context);
            return notificationUtils;
        }
        return notificationUtils;
    }

    // 创建构造方法
    public NotificationUtils(Context context) { super(context); }

    // 创建通知到系统里面去, 设置通道
    public void createNotificationChannel() {
        // 判断当前版本大于 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建一个渠道
            NotificationChannel channel = new  NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            // Registers the channel with high importance. If a channel with this id already exists
            // on the device, Android keeps its existing importance.
            getManager().createNotificationChannel(channel);
        }
    }

    // 获取NotificationManager
    private NotificationManager getManager() {
        if (manager == null) {
            // Fetched once and cached; every later call reuses the same manager.
            manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * 创建一个通知, 8.0 以上的
     * @param title
     * @param content
     * @return
     */
    @SuppressLint("NewApi")
    public Notification.Builder getChannelNotification(String title, String content) {
        // Returns null below API 26, so a caller must check the version before calling build on
        // the result, as getNotification does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Notification.Builder(getApplicationContext(), id)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.drawable.ic_nader_launcher)
                    .setAutoCancel(true);
        }
        return null;
    }

    /**
     * 创建一个通知, 8.0 以下的
     * @param title 消息的标题
     * @param content 消息的内容
     * @return
     */
    public NotificationCompat.Builder getNotification_25(String title, String content) {
        // The channel id is null because, within this class, this builder is used only on the
        // pre-26 branches, where channels do not exist and the id is ignored.
        return new NotificationCompat.Builder(getApplicationContext(), null)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(android.R.drawable.stat_notify_more)
                .setAutoCancel(true);
    }

    /**
     * 创建并显示通知 ,传进去获取 8.0 以下和以上的方法, 更方便
     */
    public void sendNotification(Context context, String title, String content) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context);
            // Returns the fixed "channelId" on this branch, which ties the notification below to
            // the channel just registered.
            String channelId = createNotificationChannel(context);
            // 创建通知
            Notification notification = new NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.drawable.ic_nader_launcher)
                    // 向通知添加声音、闪灯和振动效果效果的组合
                    .setDefaults(Notification.DEFAULT_ALL)
                    // 设置通知栏 icon 的背景颜色
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                    // 设置通知类别
                    .setCategory(Notification.CATEGORY_REMINDER)
                    // 设置优先级
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .build();

            NotificationManagerCompat managerCompat = NotificationManagerCompat.from(getApplicationContext());
            // Posts under notification id 1, the same id the pre-26 branches use, so a newer post
            // replaces one still showing instead of stacking. getNotification's API 26+ post uses
            // id 0 and can show alongside it.
            managerCompat.notify(1, notification);
        } else {
            // 创建通知
            Notification notification = getNotification_25(title, content)
                    .build();
            getManager().notify(1, notification);
        }
    }

    /**
     * Registers the channel named by the id field, builds a notification with a fixed title and
     * empty text, posts it, and returns it. It posts under id 0 on API 26+ and under id 1 below
     * that.
     */
    public Notification getNotification () {
        Notification notification;

        // 8.0 上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registers the channel named by the id field, which the builder below posts to.
            NotificationChannel channel = new NotificationChannel(id,"143", NotificationManager.IMPORTANCE_DEFAULT);
            getManager().createNotificationChannel(channel);
            notification = getChannelNotification("示例家居", "").build();
            getManager().notify(0, notification);
        } else {
            notification = getNotification_25("示例家居", "").build();
            getManager().notify(1, notification);
        }
        return notification;
    }

    /**
     * 8.0 以上创建,获取渠道id
     * @param context
     */
    @SuppressLint("NewApi")
    public static String createNotificationChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "channelName";
            String description = "channelDescription";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Unlike createNotificationChannel(), this uses default importance, enables vibration
            // and shows full content on the lock screen, all under the hard-coded id rather than
            // the id field.
            NotificationChannel channel = new NotificationChannel("channelId", name, importance);
            channel.setDescription(description);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            return "channelId";
        }
        // Below API 26 there is nothing to register and null is returned; sendNotification calls
        // this only on its API 26+ branch.
        return null;
    }
}
