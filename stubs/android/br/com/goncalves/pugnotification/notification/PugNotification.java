/*
 * Stand-in for PugNotification (not served): builds a notification with the support library's
 * NotificationCompat and posts it through the NotificationManager; a tap opens the given activity.
 */
package br.com.goncalves.pugnotification.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class PugNotification {
    private static final String CHANNEL = "pugnotification";
    private final Context context;

    private PugNotification(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PugNotification with(Context context) {
        return new PugNotification(context);
    }

    public Load load() {
        return new Load();
    }

    public class Load {
        private final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL).setAutoCancel(true);

        public Load title(String title) {
            builder.setContentTitle(title);
            return this;
        }

        public Load message(String message) {
            builder.setContentText(message);
            return this;
        }

        public Load bigTextStyle(String bigText, String summaryText) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(bigText).setSummaryText(summaryText));
            return this;
        }

        public Load smallIcon(int smallIcon) {
            builder.setSmallIcon(smallIcon);
            return this;
        }

        public Load flags(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        public Load color(int colorRes) {
            builder.setColor(context.getResources().getColor(colorRes));
            return this;
        }

        public Load click(Class<?> activity) {
            Intent intent = new Intent(context, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            return this;
        }

        public Simple simple() {
            return new Simple(builder);
        }
    }

    public class Simple {
        private final NotificationCompat.Builder builder;

        Simple(NotificationCompat.Builder builder) {
            this.builder = builder;
        }

        public void build() {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            }
            manager.notify(0, builder.build());
        }
    }
}
