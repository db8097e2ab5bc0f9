// Stand-in for UMeng's share request (com.umeng.socialize.ShareAction). open() shows the share
// board as a plain list dialog; share() hands SMS and email to the device's apps when it has one,
// and reports the app platforms (QQ, WeChat, Weibo) as not installed, since none is.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    /**
     * A click on the share board: a platform (keyword is its name), or an added button (platform
     * null, keyword as given to addButton).
     */
    public interface ShareBoardListener {
        void onclick(String keyword, SHARE_MEDIA platform);
    }

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private final List<String[]> buttons = new ArrayList<>();
    private ShareBoardListener boardListener;
    private UMShareListener callback;
    private SHARE_MEDIA platform;
    private String text;
    private UMImage image;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms != null ? platforms : new SHARE_MEDIA[0];
        return this;
    }

    /**
     * The icon and grey icon are ignored, so this stub's board shows only the text.
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        buttons.add(new String[]{showWord, keyword});
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardListener listener) {
        this.boardListener = listener;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    /**
     * Shows the board. Without a board listener a platform click shares to it at once.
     */
    public void open() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final int platforms = displayList.length;
        String[] labels = new String[platforms + buttons.size()];
        for (int i = 0; i < platforms; i++) {
            labels[i] = displayList[i].getName();
        }
        for (int i = 0; i < buttons.size(); i++) {
            labels[platforms + i] = buttons.get(i)[0];
        }
        new AlertDialog.Builder(activity)
                .setItems(labels, (dialog, which) -> {
                    SHARE_MEDIA clicked = which < platforms ? displayList[which] : null;
                    String keyword = clicked != null ? clicked.name() : buttons.get(which - platforms)[1];
                    if (boardListener != null) {
                        boardListener.onclick(keyword, clicked);
                    } else if (clicked != null) {
                        setPlatform(clicked).share();
                    }
                })
                .show();
    }

    public void share() {
        if (platform == null) {
            return;
        }
        if (callback != null) {
            callback.onStart(platform);
        }
        // Only SMS and email build an intent. Every other platform, which the UMeng SDK would hand
        // to its app, ends in onError as not installed, and an image from withMedia is never sent.
        Intent intent = null;
        if (platform == SHARE_MEDIA.SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", body());
        } else if (platform == SHARE_MEDIA.EMAIL) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, web != null ? web.getTitle() : text);
            intent.putExtra(Intent.EXTRA_TEXT, body());
        }
        if (intent != null && activity != null && intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
            if (callback != null) {
                callback.onResult(platform);
            }
        } else if (callback != null) {
            String reason = intent != null ? "no app on this device sends " + platform.getName()
                    : platform.getName() + " is not installed";
            callback.onError(platform, new Throwable(reason));
        }
    }

    private String body() {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            sb.append(text);
        }
        if (web != null) {
            if (web.getDescription() != null) {
                sb.append(sb.length() > 0 ? "\n" : "").append(web.getDescription());
            }
            if (web.toUrl() != null) {
                sb.append(sb.length() > 0 ? "\n" : "").append(web.toUrl());
            }
        }
        return sb.toString();
    }
}
