/*
 * Lets the user pick a business card background: one of two built-in drawables or one of the
 * server's card images. The choice is previewed behind the name, company, position and avatar
 * passed in the Intent. onBindView reads the extras, builds the preview and the grid, restores the
 * last choice through the presenter, and asks the presenter for all cards, which arrive in
 * onGetedAllCards. changeState selects the tiles and keeps the single current one in the static
 * currentIPV. The header's right button saves: it either registers the chosen server card, or
 * deletes the server card and keeps a drawable, then posts a change event and closes the screen.
 */
package com.lorreno.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lorreno.contact.ImagePikerView;
import com.lorreno.contact.R;
import com.lorreno.contact.R2;
import com.lorreno.contact.adapter.BusinessCardsAdapter;
import com.lorreno.contact.net.ApiService;
import com.lorreno.contact.presenter.BackGroundImageSetPresenter;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.BusinessCards;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.rxbus.SimpleEvent;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class BackGroundImageSetActivity extends BaseActivity<BackGroundImageSetPresenter, IBackGroundImageSetActivity> implements IBackGroundImageSetActivity {
    private static final String TAG = "BackGroundImageSetActiv";
    private String userPhotoImgUrl;
    /**
     * save() treats only this exact response code as success for a server card. Any other code,
     * including other 2xx codes, goes to the error branches.
     */
    private int SAVED_BG_CODE = 204;
    @BindView(R2.id.catl_ipv_hippius)
    ImagePikerView mIpvHippius;
    @BindView(R2.id.catl_ipv_default)
    ImagePikerView ipv_default;
    @BindView(R2.id.catl_iv_backgroumd)
    ImageView mBackGroundImg;
    @BindView(R2.id.catl_contact_headBar)
    HeaderBar headerBar;
    //记录当前已经选择的图片
    public static ImagePikerView currentIPV;
    /**
     * A value of -1 means no built-in drawable is chosen. The built-in tiles and restoreResult set
     * it to a drawable id, and picking a server card sets it back to -1. save() deletes the server
     * card only when it is not -1.
     */
    private int mResourceId = -1;
    @BindView(R2.id.catl_tv_user_name)
    TextView tvName;
    @BindView(R2.id.catl_tv_company)
    TextView tvCompany;
    @BindView(R2.id.catl_tv_position)
    TextView tvPosition;
    @BindView(R2.id.catl_iv_avatar_photo)
    ImageView ivAvatar;
    private String name;
    private String company;
    private String position;
    @BindView(R2.id.catl_rlv_other_bg)
    RecyclerView recyclerView;

    private ArrayList<BusinessCards> mBusinessCards;
    private BusinessCardsAdapter mAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * This is non-null only after a server card tile is picked, because the built-in tiles reset
     * it to null. save() registers a card only in that case.
     */
    private BusinessCards currentCard;
    private ApiService apiService;

    @Override
    protected Object setLayout() {
        return R.layout.contact_businesscard_bg_set;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    /**
     * The order matters: restoreResult maps index 0 to the default tile and index 1 to the hippius
     * tile.
     */
    private int[] resources = {R.drawable.contact_business_card_bg, R.drawable.contact_bg_hippius_big};

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // readIntent must run before init, which displays the extras. init must run before
        // getAllCards so that the list and adapter exist when onGetedAllCards fills them.
        readIntent(getIntent());
        init();
        restoreResult();
        getPresenter().getAllCards();
        // Each built-in tile clears currentCard and sets mResourceId, so a later save takes only
        // the drawable path. It also resets the text to the default grey colours.
        ipv_default.setOnclickListener(v -> {
            changeState(ipv_default);
            currentCard = null;
            mBackGroundImg.setImageResource(R.drawable.contact_business_card_bg);
            mResourceId = R.drawable.contact_business_card_bg;
            tvCompany.setTextColor(Utils.getColor(R.color.gray_9b));
            tvName.setTextColor(Utils.getColor(R.color.dark_gray_4d));
            tvPosition.setTextColor(Utils.getColor(R.color.gray_9b));
        });
        mIpvHippius.setOnclickListener(v -> {
            changeState(mIpvHippius);
            currentCard = null;
            mBackGroundImg.setImageResource(R.drawable.contact_bg_hippius_big);
            mResourceId = R.drawable.contact_bg_hippius_big;
            tvCompany.setTextColor(Utils.getColor(R.color.gray_9b));
            tvName.setTextColor(Utils.getColor(R.color.dark_gray_4d));
            tvPosition.setTextColor(Utils.getColor(R.color.gray_9b));
        });
        headerBar.setTvRightClickListener(view -> save());
    }

    private void init(){
        tvName.setText(name);
        tvCompany.setText(company);
        tvPosition.setText(position);
        Glide.with(this).load(userPhotoImgUrl).into(ivAvatar);
        mBusinessCards = new ArrayList<>();

        mAdapter = new BusinessCardsAdapter(this,mBusinessCards);
        // Cards are laid out two per row.
        gridLayoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setActivity(this);

        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    private void readIntent(Intent intent){
        name = intent.getStringExtra("name");
        userPhotoImgUrl = intent.getStringExtra("userPhotoImgUrl");
        company = intent.getStringExtra("company");
        position = intent.getStringExtra("position");
    }

    /**
     * Chooses one of three cases from the presenter's stored result. A stored drawable id
     * (anything but -1) wins over a stored URL. With neither stored, the default drawable is
     * selected and saved at once. For example, a stored id equal to resources[1] selects the
     * hippius tile, while an id matching neither entry selects no tile but is still shown.
     */
    private void restoreResult() {
        //恢复上次的选择结果
        if (getPresenter().getBgResultDrawable() != -1) {
            mResourceId = getPresenter().getBgResultDrawable();
            for (int i = 0; i < resources.length; i++) {
                if(mResourceId==resources[i]){
                    switch (i) {
                        case 0:
                            ipv_default.setSelect(true);
                            currentIPV = ipv_default;
                            break;
                        case 1:
                            mIpvHippius.setSelect(true);
                            currentIPV = mIpvHippius;
                            break;
                        default:
                            break;
                    }
                }
            }

            mBackGroundImg.setImageResource(mResourceId);
        }else if (!getPresenter().getBgResultUrl().isEmpty()){
            String url = getPresenter().getBgResultUrl();
            Glide.with(this).load(url).into(mBackGroundImg);
        }else {
            //用户曾经没有选择
            changeState(ipv_default);
            currentCard = null;
            mBackGroundImg.setImageResource(R.drawable.contact_business_card_bg);
            mResourceId = R.drawable.contact_business_card_bg;
            getPresenter().saveBgResultDrawable(R.drawable.contact_business_card_bg);
            tvCompany.setTextColor(Utils.getColor(R.color.gray_9b));
            tvName.setTextColor(Utils.getColor(R.color.dark_gray_4d));
            tvPosition.setTextColor(Utils.getColor(R.color.gray_9b));
        }
    }

    /**
     * If neither a card nor a drawable is chosen, both checks fail and the screen stays open
     * without sending a request. The tile handlers and restoreResult never set currentCard and
     * mResourceId at the same time.
     */
    void save() {
        if (currentCard!=null) {
            showLoading();
            apiService.saveBussinessCard(currentCard.getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            // Loading is dismissed before the code check, so every response ends
                            // the spinner.
                            dismissLoading();
                            if (responseBodyResponse.code()==SAVED_BG_CODE) {
                                // The card's image URL is stored as the new result, and the change
                                // event carries the card object itself.
                                getPresenter().saveBgResultUrl(currentCard.getCardImage());
                                notifyBusinessCardChanged(currentCard);
                                Toast(Utils.getString(R.string.base_save_success));
                                finish();
                            } else if (responseBodyResponse.body() != null) {
                                //保存失败
                                String[] error = Utils.getError(responseBodyResponse.body());
                                Toast(error[1]);
                            } else {
                                // If both the body and the error body are null, the screen stays
                                // open and shows no message.
                                ResponseBody responseBody = responseBodyResponse.errorBody();
                                if (responseBody != null) {
                                    String[] error = Utils.getError(responseBodyResponse.errorBody());
                                    Toast(error[1]);
                                }
                            }
                        }


                        @Override
                        public void onError(Throwable e) {
                            String[] error = Utils.getError(e);
                            Toast(error[1]);
                            dismissLoading();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
        // The server-side card is deleted, and the drawable is stored locally once that succeeds.
        if (mResourceId!=-1) {
            showLoading();
            apiService.deleteBussinessCard().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            // Only a successful response closes the screen with a success message.
                            if (responseBodyResponse.isSuccessful()) {
                                getPresenter().saveBgResultDrawable(mResourceId);
                                Toast(Utils.getString(R.string.base_save_success));
                                // Here the event payload is the boxed drawable id, whereas the
                                // card path posts a BusinessCards, so receivers must check the
                                // payload's type.
                                notifyBusinessCardChanged(mResourceId);
                                dismissLoading();
                                finish();
                            } else {
                                dismissLoading();
                                ResponseBody responseBody = responseBodyResponse.errorBody();
                                if (responseBody != null) {
                                    String[] error = Utils.getError(responseBody);
                                    Toast(error[1]);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            String[] error = Utils.getError(e);
                            Toast(error[1]);
                            dismissLoading();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private void notifyBusinessCardChanged(Object o) {
        RxBus.get().postSticky(new SimpleEvent(SimpleEvent.Event.ACTION_BUSINESS_CARD_CHANGED, o));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // currentIPV is static and shared by all instances. It is cleared only if its view belongs
        // to this activity, so a newer instance's selection is kept while this destroyed view is
        // not held.
        if (currentIPV != null && currentIPV.getContext() == this) {
            currentIPV = null;
        }
    }

    @Override
    protected BackGroundImageSetPresenter createPresenter() {
        return new BackGroundImageSetPresenter(this);
    }

    @Override
    protected IBackGroundImageSetActivity createView() {
        return this;
    }

    /**
     * First deselects the current tile, then toggles the given one. Tapping tile B while A is
     * current deselects A and selects B. Tapping A while A is current deselects A, and the test
     * below then selects it again, as long as isSelect reports the last setSelect value.
     */
    private void changeState(ImagePikerView view) {
        if (currentIPV != null) {
            currentIPV.setSelect(false);
        }
        if (!view.isSelect()) {
            view.setSelect(true);
            currentIPV = view;
        } else {
            view.setSelect(false);
            currentIPV = null;
        }
    }

    @Override
    public void onItemSelected(int position, ImagePikerView imagePikerView,BusinessCards businessCards) {
        currentCard = businessCards;
        mResourceId = -1;
        changeState(imagePikerView);
        Glide.with(this).load(businessCards.getCardImage()).into(mBackGroundImg);

        if ("white".equals(mBusinessCards.get(position).getTextColor())) {
            tvCompany.setTextColor(Utils.getColor(R.color.white));
            tvName.setTextColor(Utils.getColor(R.color.white));
            tvPosition.setTextColor(Utils.getColor(R.color.white));
        }else {
            tvCompany.setTextColor(Utils.getColor(R.color.gray_9b));
            tvName.setTextColor(Utils.getColor(R.color.dark_gray_4d));
            tvPosition.setTextColor(Utils.getColor(R.color.gray_9b));
        }
    }

    @Override
    public void onGetedAllCards(ArrayList<BusinessCards> bussinessCards) {
        mBusinessCards.clear();
        mBusinessCards.addAll(bussinessCards);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setCurrentSelectedItem(ImagePikerView imagePikerView,int position) {
        currentIPV = imagePikerView;
        if ("white".equals(mBusinessCards.get(position).getTextColor())) {
            tvCompany.setTextColor(Utils.getColor(R.color.white));
            tvName.setTextColor(Utils.getColor(R.color.white));
            tvPosition.setTextColor(Utils.getColor(R.color.white));
        }else {
            tvCompany.setTextColor(Utils.getColor(R.color.gray_9b));
            tvName.setTextColor(Utils.getColor(R.color.dark_gray_4d));
            tvPosition.setTextColor(Utils.getColor(R.color.gray_9b));
        }
    }
}
