/*
 * Renders an arithmetic challenge image. createBitmapCode stores the two operands in fields, fills
 * a white ARGB_8888 bitmap, draws text such as "3+5=" and then overlays random lines and gray
 * points. buildIdentifyCode reads the operands back during drawing, so they must be set before the
 * draw calls run. The shared instance keeps the last pair between calls. Width and height must be
 * positive, because both the bitmap and Random.nextInt reject zero.
 */
package com.zennomex.baselibrary.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;

import com.zennomex.baselibrary.R;

import java.util.Random;

public class IdentifyCodeUtil {

    /**
     * Created on the first getInstance call and reused afterwards, together with its Random.
     */
    private static IdentifyCodeUtil instance;
    private Random random = new Random();
    private StringBuffer stringBuffer = null;
    //干扰线数量
    private static final int LINE_NUMBER = 3;
    //干扰点数量
    private static final int POINT_NUMBER = 10;
    // 两个随机数
    private int firstRandom, secondRandom;

    public static IdentifyCodeUtil getInstance() {
        if (instance == null) {
            instance = new IdentifyCodeUtil();
        }
        return instance;
    }

    public Bitmap createBitmapCode(int firstRandom, int secondRandom, int width, int height) {
        this.firstRandom = firstRandom;
        this.secondRandom = secondRandom;

        Bitmap bp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bp);

        canvas.drawColor(Utils.getColor(R.color.white));

        //画验证码
        drawCodeText(canvas, width, height);
        //画干扰线
        drawLines(canvas, width, height);
        //画干扰点
        drawPoint(canvas, width, height);

        canvas.save();
        return bp;
    }

    private String buildIdentifyCode() {
        StringBuffer str = new StringBuffer();

        str.append(firstRandom);
        str.append("+");
        str.append(secondRandom);
        str.append("=");

        Log.d("Code", str.toString());
        return str.toString();
    }

    private void drawCodeText(Canvas canvas, int codeWidth, int codeHeight) {
        Paint mPaint = new Paint();
        mPaint.setTextSize(60);
        int padding = 10;
        mPaint.setColor(Utils.getColor(R.color.black));

        String identifyCode = buildIdentifyCode();

        float textWidth = mPaint.measureText(identifyCode);
        // Text starts at x 10 with its baseline at three fifths of the height, for example y 60 in
        // a 100 px bitmap.
        canvas.drawText(identifyCode, padding, codeHeight * 3 / 5f, mPaint);
    }

    private void drawLines(Canvas canvas, int codeWidth, int codeHeight) {
        Paint mPaint = new Paint();
        mPaint.setStrokeWidth(3);
        int startX, startY, endX, endY;
        for (int i = 0; i < LINE_NUMBER; i++) {
            // Each line gets its own opaque color with every channel between 30 and 229, so no
            // line is pure black or pure white.
            mPaint.setARGB(0xFF, 30 + random.nextInt(200), 30 + random.nextInt(200), 30 + random.nextInt(200));
            startX = random.nextInt(codeWidth);
            startY = random.nextInt(codeHeight);
            endX = random.nextInt(codeWidth);
            endY = random.nextInt(codeHeight);
            canvas.drawLine(startX, startY, endX, endY, mPaint);
        }
    }

    private void drawPoint(Canvas canvas, int codeWidth, int codeHeight) {
        Paint mPaint = new Paint();
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.GRAY);
        float pointX, pointY;
        for (int i = 0; i < POINT_NUMBER; i++) {
            // Points land from 10 to width+9 in x and from 10 to height+9 in y, so some can fall
            // past the right or bottom edge and not appear.
            pointX = random.nextInt(codeWidth) + 10;
            pointY = random.nextInt(codeHeight) + 10;
            PointF point = new PointF(pointX, pointY);
            canvas.drawPoint(point.x, point.y, mPaint);
        }
    }

}
