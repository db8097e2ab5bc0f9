/*
 * Shows a group's bulletins, loaded from the service, in a layout built in code. The owner gets a
 * publish button that opens the create screen with request 1. Tapping a bulletin opens its detail
 * with request 2 and remembers its id in openedId. onActivityResult reloads the list; when the
 * detail reports a delete, it first deletes the remembered bulletin on the server. Every request
 * goes into one CompositeDisposable, which is disposed in onDestroy.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;
import com.zennomex.im.adapter.BulletListAdapter;
import com.zennomex.im.model.Bullet;
import com.zennomex.im.net.ApiService;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A group's bulletins, newest first; the owner publishes new ones and sees the read counts.
 */
public class BulletListActivity extends BaseActivity {

    private static final String EXTRA_GROUP_ID = "extra_group_id";
    private static final String EXTRA_IS_OWNER = "extra_is_owner";

    private final ArrayList<Bullet> bullets = new ArrayList<>();
    private BulletListAdapter adapter;
    private RecyclerView rcvList;
    private HeaderBar headerBar;
    private String groupId;
    /**
     * The id of the bulletin last opened in detail, which onActivityResult deletes. It stays null
     * until a bulletin is opened.
     */
    private String openedId;
    /**
     * Disposing it on destroy stops pending requests from touching the adapter afterwards.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static void startActivity(Activity activity, String groupId, boolean isOwner) {
        Intent intent = new Intent(activity, BulletListActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_IS_OWNER, isOwner);
        activity.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter: this screen calls the service itself.
        return null;
    }

    @Override
    protected Object setLayout() {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.him_group_bulletin);
        page.addView(headerBar);
        rcvList = new RecyclerView(this);
        rcvList.setId(R.id.rcv_list);
        // A height of 0 with weight 1 makes the list fill whatever space the header leaves.
        page.addView(rcvList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return page;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        boolean isOwner = getIntent().getBooleanExtra(EXTRA_IS_OWNER, false);
        if (isOwner) {
            headerBar.setTvRightText(R.string.him_publish);
            // Request code 1 matches the RESULT_OK branch in onActivityResult.
            headerBar.setTvRightClickListener(v -> BulletCreateActivity.startActivity(this, groupId, 1));
        }
        adapter = new BulletListAdapter(this, bullets, isOwner);
        adapter.setOnItemClickListener(new BulletListAdapter.OnItemClick() {
            // Avatar taps do nothing on this screen.
            @Override
            public void onAvatarClick(int position) {
            }

            @Override
            public void onReadListClick(int position) {
                // The position indexes bullets directly; this works because the adapter was given
                // this same list.
                BulletReadListActivity.startActivity(BulletListActivity.this, groupId, bullets.get(position).getId());
            }

            @Override
            public void onContentClick(int position) {
                Bullet bullet = bullets.get(position);
                openedId = bullet.getId();
                // The last argument, 2, is the request code that onActivityResult handles. The
                // read flag is worked out here from the bulletin's readers.
                BulletDetailActivity.startActivity(BulletListActivity.this, groupId, isOwner, bullet, isRead(bullet), 2);
            }
        });
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setAdapter(adapter);
        load();
    }

    private static boolean isRead(Bullet bullet) {
        // A bulletin counts as read when the current user's id is among its readUsers. A null
        // readers list counts as unread.
        String me = SPConfig.getString("sp_userid", "");
        if (bullet.getReadUsers() != null) {
            for (Bullet.User user : bullet.getReadUsers()) if (me.equals(user.id)) return true;
        }
        return false;
    }

    private void load() {
        showLoading();
        disposables.add(RetrofitClient.getInstance().getService(ApiService.class).getBullets(groupId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    dismissLoading();
                    // The list is replaced whole rather than merged, so bulletins removed on the
                    // server disappear.
                    bullets.clear();
                    bullets.addAll(list);
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    dismissLoading();
                    // On failure the old list stays and the error text, the second element of
                    // getError's result, is shown.
                    Toast(Utils.getError(throwable)[1]);
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a new bulletin (1), or one deleted in its detail (2): the list is read again; one edited
        // in its detail was published anew, which replaces the one opened
        if (requestCode == 2 && resultCode == 2 && openedId != null) {
            // Result 2 from the detail opened with request 2 means delete: the opened bulletin is
            // deleted on the server, and the list is loaded again.
            showLoading();
            disposables.add(RetrofitClient.getInstance().getService(ApiService.class).deleteBullet(groupId, openedId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ok -> load(), throwable -> {
                        dismissLoading();
                        Toast(Utils.getError(throwable)[1]);
                        // The list is reloaded even after a failed delete, so it shows the
                        // server's current state.
                        load();
                    }));
        } else if ((requestCode == 1 && resultCode == RESULT_OK) || (requestCode == 2 && resultCode == 1)) {
            // Request 1 with RESULT_OK, or request 2 with result 1, only reloads the list.
            load();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops every pending request of this screen.
        disposables.dispose();
        super.onDestroy();
    }
}
