/*
 * Shows a dialog that cannot be cancelled and counts down six seconds, updating tv_countdown each
 * second. When the count ends it calls an optional finish listener. The timer starts in the
 * constructor, not on show, and is cancelled when the dialog's window detaches. resetTime restarts
 * the count from six seconds.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.zennomex.baselibrary.R;

public class LimitNetDialog extends Dialog {
    private TextView timeTv;
    private CountDownTimer countDownTimer;
    private OnCountDownFinishListener onCountDownFinishListener;

    public LimitNetDialog(Context context) {
        super(context, R.style.Dialog_No_Border);
        setContentView(R.layout.base_dialog_limitnet);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        timeTv = findViewById(R.id.tv_countdown);
        // The count lasts 6000 ms with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(6 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // onTick receives the milliseconds left, and integer division rounds down; for
                // example, 5994 shows as "5s".
                timeTv.setText(l / 1000 + "s");
            }

            @Override
            public void onFinish() {
                countDownTimer.cancel();
                // The listener is read only when the count finishes, so it can be set at any time
                // before then.
                if (onCountDownFinishListener != null) {
                    onCountDownFinishListener.finished();
                }
            }
        };
        countDownTimer.start();
    }

    public void resetTime() {
        countDownTimer.cancel();
        countDownTimer.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        countDownTimer.cancel();
    }

    public OnCountDownFinishListener getOnCountDownFinishListener() {
        return onCountDownFinishListener;
    }

    public void setOnCountDownFinishListener(OnCountDownFinishListener onCountDownFinishListener) {
        this.onCountDownFinishListener = onCountDownFinishListener;
    }

    public interface OnCountDownFinishListener {
        public void finished();
    }
}
