/*
 * Decides which user prompt, if any, to show, and reports the choice back over a Messenger. It
 * compares today with the stored last prompt date and checks the stored launch count. A round then
 * steps through a NOTIFICATION_TYPE state kept in app settings (1 opt-in, 2 survey, 3 rate app, 4
 * finished), picking at most one prompt and moving the state on. Each round also resets the launch
 * count and stores today's date. The result goes to the Messenger in the MESSENGER extra.
 */
package com.alrelor.GoMeals;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.norvotro.itskit.ITSApplication;
import com.norvotro.itskit.util.Log;
import com.alrelor.GoMeals.Global.Common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NotificationService extends IntentService {
    public NotificationService() {
        super("UserPromptService");
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onHandleIntent(Intent intent) {
        // APP_LAUNCH_COUNT must hold an integer; Integer.parseInt throws on any other text.
        int launchCount = Integer.parseInt(ITSApplication.getSetting("APP_LAUNCH_COUNT"));
        Log.d("NOTIFICATION" ,"Launch Count :"+ launchCount);
        String alertToShow = null;
        long dayDifference = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar todayDateCal = Calendar.getInstance();
        String lastDatePromptShown;
        // With no stored date, today is used, so the difference below is 0 and no round runs on
        // this call.
        if(ITSApplication.getSetting("LAST_DATE_PROMPT_SHOWN").equals("")){
            lastDatePromptShown = Common.getCurrentDate();
        }
        else {
            lastDatePromptShown = ITSApplication.getSetting("LAST_DATE_PROMPT_SHOWN");
        }
        try {
            Date lastDate = formatter.parse(lastDatePromptShown);
            Calendar lastDateCal = Calendar.getInstance();
            lastDateCal.setTime(lastDate);
            // Whole days by integer division of milliseconds. Example: a stored date five days
            // ago, parsed as midnight, and a current time of 10:00 give 5 days plus 10 hours,
            // which truncates to 5. If parsing fails, the difference stays 0.
            dayDifference = (todayDateCal.getTimeInMillis() - lastDateCal.getTimeInMillis()) / (24 * 60 * 60 * 1000);
        } catch (ParseException ex) {
            Log.e(this.getClass().getName(), "Exception", ex);
        }
        Log.e("NOTIFICATION" ,"Day Difference "+ dayDifference);
        // A round needs at least 5 days since the last prompt date, a type other than "4"
        // (finished), and at least 5 launches.
        if((dayDifference >= 5) && (!ITSApplication.getSetting("NOTIFICATION_TYPE").equals("4")) && (launchCount >= 5)){
            Log.d("NOTIFICATION" ,"Day Difference :"+ dayDifference);
            int notificationType = Integer.parseInt(ITSApplication.getSetting("NOTIFICATION_TYPE"));
            switch (notificationType){
                // Type 1: shows the opt-in alert only to a logged-in user who has not opted in. It
                // then moves to 2 if the survey is untaken, else to 3 if the app is unrated, else
                // stays at 1.
                case 1:
                    if (ITSApplication.getSetting("GoMeals_User_IsLogged").equals("1")) {
                        if (ITSApplication.getSetting("IS_OPTED_FOR_COMM").equals("NO")) {
                            alertToShow = "OPT_IN_COM";
                        }
                    }
                    if(ITSApplication.getSetting("IS_SURVEY_TAKEN").equals("NO")){
                        ITSApplication.saveSetting("NOTIFICATION_TYPE", "2");
                        break;
                    }
                    if(ITSApplication.getSetting("IS_APP_RATED").equals("NO")){
                        ITSApplication.saveSetting("NOTIFICATION_TYPE", "3");
                        break;
                    }
                    break;
                // Type 2: shows the survey alert if the survey is untaken, and always moves to 3.
                case 2:
                    if (ITSApplication.getSetting("IS_SURVEY_TAKEN").equals("NO")){
                        alertToShow = "SURVEY";
                    }
                    ITSApplication.saveSetting("NOTIFICATION_TYPE", "3");
                    break;
                // Type 3: shows the rating alert if the app is unrated. It then moves to 1 if the
                // user has not opted in, else to 2 if the survey is untaken, else it stays at 3.
                case 3:
                    if (ITSApplication.getSetting("IS_APP_RATED").equals("NO")){
                        alertToShow = "RATE_APP";
                    }
                    if (ITSApplication.getSetting("IS_OPTED_FOR_COMM").equals("NO")) {
                        ITSApplication.saveSetting("NOTIFICATION_TYPE", "1");
                    }
                    else if (ITSApplication.getSetting("IS_SURVEY_TAKEN").equals("NO")) {
                        ITSApplication.saveSetting("NOTIFICATION_TYPE", "2");
                    }

            }
            // When all three are "YES", the type becomes 4, and the check above then skips every
            // later round.
            if ((ITSApplication.getSetting("IS_OPTED_FOR_COMM").equals("YES")) && (ITSApplication.getSetting("IS_SURVEY_TAKEN").equals("YES")) && (ITSApplication.getSetting("IS_APP_RATED").equals("YES"))){
                ITSApplication.saveSetting("NOTIFICATION_TYPE", "4");
            }
            // Both are reset so the next round needs another 5 launches and another 5 days.
            ITSApplication.saveSetting("APP_LAUNCH_COUNT", "0");
            ITSApplication.saveSetting("LAST_DATE_PROMPT_SHOWN", Common.getCurrentDate());

        }
        Bundle extras = intent.getExtras();

        if(extras != null)
        {
            Messenger messenger = (Messenger) extras.get("MESSENGER");

            Message msg = Message.obtain();

            // arg1 of -1 signals a prompt named in obj, and 0 signals nothing to show;
            // MainActivity's handler relies on this encoding.
            if(alertToShow != null)
            {
                msg.arg1 = -1;
                msg.obj = alertToShow;
            }
            else
            {
                msg.arg1 = 0;
            }

            try
            {

                messenger.send(msg);

            }
            catch (RemoteException e1) {
                Log.d(getClass().getName(), "Exception sending service message " + e1);
            }
        }
    }
}
