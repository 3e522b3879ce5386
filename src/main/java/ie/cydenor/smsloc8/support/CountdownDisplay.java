/*
 * Extends the platform CountDownTimer, so nothing happens until start() is called. Each tick
 * rewrites MainActivity's static timer label with the remaining time, and finishing resets the
 * label to dashes.
 */
package ie.cydenor.smsloc8.support;

import android.os.CountDownTimer;

import ie.cydenor.smsloc8.MainActivity;

/**
 * Counts down on the main screen's timer label and turns the auto-responder toggle off when time
 * runs out.
 */
public class CountdownDisplay extends CountDownTimer {

    public CountdownDisplay(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
        MainActivity.timerLabel.setText("--:--:--");
        MainActivity.responderToggle.setChecked(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long r = millisUntilFinished;
        // Splits the remaining time into hours, minutes and seconds by successive division:
        // 3,725,400 ms gives h = 1, m = 2, s = 5 and the text 01:02:05.
        long h = r / (60 * 60 * 1000);
        r = r % (60 * 60 * 1000);
        long m = r / (60 * 1000);
        r = r % (60 * 1000);
        long s = r / 1000;
        String text = "";
        String hoursText = "";
        String minutesText = "";
        String secondsText = "";

        // Values below 10 get a leading zero. Hours have no cap, so 100 hours shows as three
        // digits.
        if (h < 10)
            hoursText = "0" + h;
        else
            hoursText = "" + h;
        if (m < 10)
            minutesText = "0" + m;
        else
            minutesText = "" + m;
        if (s < 10)
            secondsText = "0" + s;
        else
            secondsText = "" + s;
        text = hoursText + ":" + minutesText + ":" + secondsText;
        MainActivity.timerLabel.setText(text);
    }
}
