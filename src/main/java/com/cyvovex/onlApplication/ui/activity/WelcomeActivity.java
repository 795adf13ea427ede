/*
 * Shows an optional splash ad before opening MainActivity. checkSplashConfig reads the ad settings
 * stored in UserPrefs as a JSON array, takes its first object and decides from show_freq whether
 * to show the picture. showSplashImage then counts down display_time seconds on the skip button
 * and moves on to MainActivity at zero, unless the skip button gets there first. The Timer thread
 * posts each tick to uiHandler, so view changes and remainingSeconds updates happen on the main
 * thread.
 */
package com.cyvovex.onlApplication.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.ralmetra.R;

import app.util2.DateFormatUtil;
import app.util2.StringUtils;
import app.util2.UserPrefs;
import app.util2.WindowUtils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView splashImage;
    public Button skipButton;
    public Timer countdownTimer;
    public TimerTask countdownTask;
    /**
     * Built with the looper of the thread that creates the activity, the main thread, so runnables
     * posted from the Timer may touch views.
     */
    public Handler uiHandler = new Handler();
    public int remainingSeconds = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_welcome);
        splashImage = findViewById(R.id.img);
        skipButton = findViewById(R.id.btn_close);
        skipButton.setOnClickListener(this);
        WindowUtils.setupWindow(this);
        checkSplashConfig();
    }

    public final void checkSplashConfig() {
        try {
            // No stored settings, and any JSON or parsing failure caught below, go straight to
            // MainActivity.
            if (StringUtils.isNotBlank(UserPrefs.getInstance().getAdvertisementInfo())) {
                JSONArray config = new JSONArray(UserPrefs.getInstance().getAdvertisementInfo());
                JSONObject configItem = config.getJSONObject(0);
                String showFreqStr = configItem.getString("show_freq");
                int showFreq = 0;
                // show_freq "1", "2" and "3" map to 0, 1 and 2: once ever, once per day, and every
                // launch.
                switch (showFreqStr) {
                    case "1":
                        showFreq = 0;
                        break;
                    case "2":
                        showFreq = 1;
                        break;
                    case "3":
                        showFreq = 2;
                        break;
                    default:
                        showFreq = -1;
                }
                switch (showFreq) {
                    case 0:
                        // The once-ever flag is set as soon as the ad starts showing, so even a
                        // skipped ad counts as shown.
                        if (UserPrefs.getInstance().getAdvAlreadyShow()) {
                            goToMainActivity();
                            break;
                        } else {
                            String pictureUrl = configItem.getString("picture_url");
                            int displayTime = configItem.getInt("display_time");
                            showSplashImage(pictureUrl, displayTime);
                            UserPrefs.getInstance().setAdvAlreadyShow(true);
                            break;
                        }
                    case 1:
                        String storedDate = UserPrefs.getInstance().getLastCheckDate();
                        String currentDate = DateFormatUtil.formatDate(new Date());
                        // A date other than today shows the ad; MainPresenter.checkDailyReset then
                        // stores today, so later launches that day skip it.
                        if (!currentDate.equals(storedDate)) {
                            showSplashImage(configItem.getString("picture_url"), configItem.getInt("display_time"));
                            break;
                        } else {
                            goToMainActivity();
                            break;
                        }
                    case 2:
                        String pictureUrlAlways = configItem.getString("picture_url");
                        int displayTimeAlways = configItem.getInt("display_time");
                        showSplashImage(pictureUrlAlways, displayTimeAlways);
                        break;
                }
            } else {
                goToMainActivity();
            }
        } catch (Exception e) {
            goToMainActivity();
            e.printStackTrace();
        }
    }

    public final void showSplashImage(String imageUrl, int durationSeconds) {
        Glide.with(this).load(imageUrl).into(splashImage);
        remainingSeconds = durationSeconds;
        // Ticks start at once and repeat every 1000 ms: with display_time 3 the button reads 3, 2
        // and 1 at 0, 1 and 2 s and the activity moves on at 3 s; a display_time of 0 or less
        // moves on at the first tick.
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (remainingSeconds > 0) {
                            skipButton.setText(remainingSeconds + " " + getResources().getString(R.string.skip_suffix));
                            remainingSeconds--;
                        } else {
                            goToMainActivity();
                        }
                    }
                });
            }
        };
        countdownTimer = new Timer();
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    public final void goToMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Cancels and nulls both timer and task, so a second call, as from onClick then onDestroy,
     * does nothing.
     */
    public final void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            // The countdown stops first so no later tick starts MainActivity again.
            stopCountdown();
            goToMainActivity();
        }
    }

    @Override
    public void onDestroy() {
        // Stopping here ends the ticks that keep firing after the countdown reached zero, and any
        // still running when the activity is left another way.
        stopCountdown();
        super.onDestroy();
    }
}
