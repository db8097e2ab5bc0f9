/*
 * Shows, for one group bulletin, which of the group's members have read it and which have not.
 * onBindView starts two independent loads. Group info arrives as an RxBus event after
 * refreshGroupInfo is requested, and the bulletin comes from getBullets. Each result is stored in
 * a field and then show() is called, which draws only once both are present, so whichever answer
 * comes second draws the lists and later group events redraw them. Both subscriptions share one
 * CompositeDisposable that is cleared in onDestroy.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.model.Bullet;
import com.zennomex.im.net.ApiService;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Who of the group's members has read a bulletin, and who has not.
 */
public class BulletReadListActivity extends BaseActivity {

    /**
     * Intent extra keys; startActivity writes them and onBindView reads them back, so both must
     * use these same constants.
     */
    private static final String EXTRA_GROUP_ID = "extra_group_id";
    private static final String EXTRA_BULLET_ID = "extra_bullet_id";

    /**
     * Holds the bus listener and the bulletin request so onDestroy can dispose both at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Root view: child 0 is the header bar, and every child from index 1 on is a line added by
     * show().
     */
    private LinearLayout page;
    /**
     * Stays null until the bulletin list arrives and contains the requested id.
     */
    private Bullet bullet;
    /**
     * Stays null until an RxBus event for this group arrives.
     */
    private IMGroupInfo group;

    public static void startActivity(Activity activity, String groupId, String bulletId) {
        Intent intent = new Intent(activity, BulletReadListActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_BULLET_ID, bulletId);
        activity.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected Object setLayout() {
        page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        HeaderBar headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.him_group_bulletin);
        page.addView(headerBar);
        return page;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        String groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        String bulletId = getIntent().getStringExtra(EXTRA_BULLET_ID);
        // The listener is registered before refreshGroupInfo is called, so an answer posted by
        // that refresh finds it in place.
        disposables.add(RxBus.get().register(IMGroupInfo.class, AndroidSchedulers.mainThread(), info -> {
            // Events for any group arrive here; both ids pass through Utils.de with the same key
            // before they are compared, so only this group's info is kept.
            if (Utils.de(groupId, "hipsmsg").equals(Utils.de(info.getId(), "hipsmsg"))) {
                group = info;
                show();
            }
        }));
        HandIM.getInstance().refreshGroupInfo(groupId);
        disposables.add(RetrofitClient.getInstance().getService(ApiService.class).getBullets(groupId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Scans the whole list, so if ids repeat the last match wins; with no match
                    // bullet stays null and show() draws nothing.
                    for (Bullet b : list) if (b.getId().equals(bulletId)) bullet = b;
                    show();
                }, throwable -> Toast(Utils.getError(throwable)[1])));
    }

    private void show() {
        // Either load may finish first; until both fields are set (and the group has a user map)
        // nothing is drawn.
        if (bullet == null || group == null || group.getUsers() == null) return;
        ArrayList<String> read = new ArrayList<>();
        ArrayList<String> unread = new ArrayList<>();
        // getUsers() maps to lists of users; every entry of every list is checked and lands in
        // exactly one of read or unread.
        for (ArrayList<IMGroupInfo.User> users : group.getUsers().values()) {
            for (IMGroupInfo.User user : users) {
                boolean hasRead = false;
                if (bullet.getReadUsers() != null) for (Bullet.User reader : bullet.getReadUsers()) {
                    // A member counts as read when any reader id equals the member's user id
                    // passed through Utils.de with its own key; a null reader list leaves everyone
                    // unread.
                    hasRead |= reader.id != null && reader.id.equals(Utils.de(user.getUserId(), "hipspfm"));
                }
                (hasRead ? read : unread).add(user.getName());
            }
        }
        while (page.getChildCount() > 1) page.removeViewAt(1);
        // Example: readers named A, B and C give the formatted count for 3 followed by ": A, B,
        // C"; with no readers the text ends in ": ".
        line(String.format(Utils.getString(R.string.him_num_has_read), read.size()) + ": " + String.join(", ", read));
        line(String.format(Utils.getString(R.string.him_num_un_read), unread.size()) + ": " + String.join(", ", unread));
    }

    /**
     * Appends one padded text line below the lines already on the page.
     */
    private void line(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setPadding(48, 32, 48, 32);
        page.addView(view);
    }

    @Override
    protected void onDestroy() {
        // Disposes both subscriptions so neither callback runs after the activity is gone.
        disposables.clear();
        super.onDestroy();
    }
}
