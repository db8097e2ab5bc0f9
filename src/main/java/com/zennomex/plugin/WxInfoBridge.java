/*
 * Answers the JS "getWxInfo" action through the UMShareAPI WeChat SDK: with bindWx true it fetches
 * the user's WeChat profile with authorization, and with false it removes an existing
 * authorization. SDK results reach one shared listener, umAuthListener, that reads the fields
 * mCallbackContext and bindWx. listenerFor wraps it per request and writes that request's values
 * back into those fields before delegating, so each answer goes to the caller that asked. A
 * loading indicator is shown on start and dismissed on completion, error and cancel.
 */
package com.zennomex.plugin;

import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.LogUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONObject;

public class WxInfoBridge extends HippiusPlugin {
    private static final String TAG = "WxInfoBridge";
    private static final String ACTION_GET_WXINFO = "getWxInfo";
    private CallbackContext mCallbackContext;

    /**
     * optBoolean gives false when "bindWx" is missing, so such a request unbinds rather than
     * binds.
     */
    private boolean bindWx = true;

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        // The callback is replaced on every call; each request's listener restores its own
        // callback before answering.
        this.mCallbackContext = callbackContext;
        // Any other action has its callback stored but never answered.
        if (ACTION_GET_WXINFO.equals(action)) {
            bindWx = args.optBoolean("bindWx");
            startWxBind();
        }

        return null;
    }

    private void startWxBind() {
        // Without WeChat installed the request fails before any SDK call.
        if (UMShareAPI.get(getActivity()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
            if (bindWx) {
                UMShareConfig config = new UMShareConfig();
                // The config is set on the shared API instance so that getPlatformInfo asks for
                // authorization when fetching user info.
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(getActivity()).setShareConfig(config);
                UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, listenerFor(mCallbackContext, bindWx));
            } else {
                // Unbinding is only tried when WeChat is authorized; otherwise the caller is told
                // that no WeChat is bound.
                if (UMShareAPI.get(getActivity()).isAuthorize(getActivity(), SHARE_MEDIA.WEIXIN)){
                    UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, listenerFor(mCallbackContext, bindWx));
                } else {
                    mCallbackContext.onError("暂未绑定任何微信");
                }

            }
        } else {
            mCallbackContext.onError("请先安装微信客户端");
        }
    }

    private UMAuthListener listenerFor(final CallbackContext callbackContext, final boolean bind) {
        return new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // onStart does not restore the fields, since the shared onStart reads neither of
                // them.
                umAuthListener.onStart(share_media);
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                mCallbackContext = callbackContext;
                bindWx = bind;
                umAuthListener.onComplete(share_media, i, map);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                mCallbackContext = callbackContext;
                bindWx = bind;
                umAuthListener.onError(share_media, i, throwable);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                mCallbackContext = callbackContext;
                bindWx = bind;
                umAuthListener.onCancel(share_media, i);
            }
        };
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showLoading();
            LogUtils.e(TAG, share_media.toString());
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            dismissLoading();

            LogUtils.e(TAG, share_media.toString() + "complate");
            // bindWx is read when the callback fires; the request's listener restores its value
            // first.
            if (bindWx) {
                // only keys are logged, values may hold access tokens
                for (String key : map.keySet()) {
                    LogUtils.e(TAG, key);
                }
                // The whole profile map is sent to the page as one JSON object string.
                mCallbackContext.onSuccess(new JSONObject(map).toString());
            } else {
                mCallbackContext.onSuccess("解绑成功");
            }


        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            dismissLoading();
            mCallbackContext.onError(throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            // Cancelling is reported to the page as an error, not as success.
            dismissLoading();
            mCallbackContext.onError("操作失败");
        }
    };
}
