/*
 * Exposes two JavaScript bridge actions to a web page: saving an image to the device gallery, and
 * opening the Umeng share panel for an image or a web link. execute stores the caller's
 * CallbackContext in a field and dispatches by action name. saveGallery answers through that
 * context directly, while share only opens the panel and leaves the answer to umShareListener,
 * which reads the same field when the platform reports back. Images arrive either as a data: URL,
 * decoded here from Base64, or as any other string handed to UMImage. onActivityResult forwards
 * results to UMShareAPI so that share platforms returning through an activity result can complete.
 */
package com.zennomex.plugin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONObject;

public class ShareBridge extends HippiusPlugin {
    private static final String TAG = "ShareBridge";
    private static final String ACTION_SAVE_GALLERY = "saveGallery";
    private static final String ACTION_SHARE = "share";
    /**
     * Replaced on every execute call, and the share listener reports to whichever context was
     * stored last, so a second call made before a share finishes receives the first share's
     * result.
     */
    private CallbackContext callbackContext;

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
        if (ACTION_SHARE.equals(action)) {
            this.share(args);
        } else if (ACTION_SAVE_GALLERY.equals(action)) {
            this.saveGallery(args);
        }
        // Returns null for every action, and unknown actions get no callback at all; results reach
        // the page only through the CallbackContext.
        return null;
    }

    /**
     * Strips a data-URL header by keeping the text between the first and second comma, so
     * "data:image/png;base64,AAAA" gives "AAAA"; null and strings without a comma come back
     * unchanged.
     */
    String getBase64(String image) {
        return image != null && image.contains(",") ? image.split(",")[1].trim() : image;
    }

    /**
     *
     * @param args { image: base64Sting/http/file }
     *
     **/
    private void saveGallery(JSONObject args) {
        try {
            // A missing key yields the empty default, so an absent image and an empty one take the
            // same error path.
            String dataStr = args.optString("image", "");
            if (StringUtils.isEmpty(dataStr)) {
                Toast.makeText(getActivity(), "Image不能为空", Toast.LENGTH_SHORT).show();
                callbackContext.onError("Image不能为空");
                return;
            }
            Bitmap bitmap;
            // Only data: URLs are Base64-decoded here; http and file strings are loaded through
            // UMImage, and its asBitmap result goes through the same null check below.
            if (dataStr.startsWith("data:")) {
                byte[] decode = Base64.decode(getBase64(dataStr), Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            } else {
                UMImage umImage = new UMImage(getActivity(), dataStr);
                bitmap = umImage.asBitmap();
            }
            // decodeByteArray returns null for bytes that are not a supported image, so a bad
            // payload reaches this check instead of throwing.
            if (bitmap == null) {
                Toast.makeText(getActivity(), "Base64编码图片出错", Toast.LENGTH_SHORT).show();
                callbackContext.onError("Base64编码图片出错");
                return;
            }
            // insertImage returns the content URI string of the new entry, or null when the insert
            // fails, and that value selects the branch below.
            String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap,
                    null, null);
            if (path != null && !StringUtils.isEmpty(path)) {
                // The scanner broadcast with the returned URI asks the media scanner to index the
                // new image so gallery apps list it.
                Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(path));
                getActivity().sendBroadcast(i);
                Toast.makeText(getActivity(), "图片已经保存到相册", Toast.LENGTH_SHORT).show();
                callbackContext.onSuccess("图片已经保存到相册");
            } else {
                Toast.makeText(getActivity(), "保存图片失败", Toast.LENGTH_SHORT).show();
                callbackContext.onError("保存图片失败");
            }
        } catch (Exception e) {
            // Any exception lands here, including an IllegalArgumentException from bad Base64 or
            // an index error from a header that ends in a comma. It is reported as an error with
            // the exception text appended.
            e.printStackTrace();
            Log.d(TAG, "saveGallery: error:" + e.getMessage());
            callbackContext.onError("保存图片发生异常：" + e);
        }
    }

    /**
     * Decides whether WeChat targets go into the share panel; both checks are made on constant
     * strings, so the result never depends on the request.
     */
    private boolean isWeixinShareEnable() {
        return !StringUtils.isEmpty("YOUR_WX_APP_ID")
                && !StringUtils.isEmpty("YOUR_WX_APP_SECRET");
    }

    /**
     * Same pattern as the WeChat check, here deciding whether QQ and Qzone are offered.
     */
    private boolean isQQShareEnable() {
        return !StringUtils.isEmpty("null")
                && !StringUtils.isEmpty("null");
    }

    /**
     * image 一定要有
     *
     * @param args
     *            {type:image/web    title     summary     redirectUrl     image}
     **/
    public void share(JSONObject args) {
        try {
            // getString throws JSONException when type is missing, and the catch below turns that
            // into an error callback.
            String type = args.getString("type");
            // 分享图片
            if ("image".equals(type)) {
                // 标题
                String title = args.optString("title", "图片");
                // Unlike in saveGallery, the image key is required here; a missing key throws and
                // ends in the error callback.
                String dataStr = args.getString("image");
                UMImage image;

                if (dataStr.startsWith("data:")) {
                    byte[] decode = Base64.decode(getBase64(dataStr), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    image = new UMImage(getActivity(), bitmap);
                } else {
                    image = new UMImage(getActivity(), dataStr);
                }
                // asBitmap is called for both kinds of UMImage so the thumbnail can be built from
                // the actual pixels.
                Bitmap imageBitmap = image.asBitmap();
                // Thumbnail 100px wide, keeping the aspect ratio
                int thumbHeight = Math.max(1, Math.round(100f * imageBitmap.getHeight() / imageBitmap.getWidth()));
                Bitmap thumbBitmap = Bitmap.createScaledBitmap(imageBitmap, 100, thumbHeight, false);
                UMImage thumbImage = new UMImage(getActivity(), thumbBitmap);
                image.setThumb(thumbImage);
                ShareAction shareAction = this.getShareAction();
                // open only shows the panel; success, failure and cancel arrive later through
                // umShareListener.
                shareAction.withMedia(image).open();
            } else if ("web".equals(type)) {
                // All four web fields are required, and any one that is missing throws before the
                // panel opens.
                String description = args.getString("summary");
                String title = args.getString("title");
                String webUrl = args.getString("redirectUrl");
                String dataStr = args.getString("image");
                UMImage image;
                if (dataStr.startsWith("data:")) {
                    byte[] decode = Base64.decode(getBase64(dataStr), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    image = new UMImage(getActivity(), bitmap);
                } else {
                    image = new UMImage(getActivity(), dataStr);
                }
                // The decoded or URL-based image is passed as the link's image in the shared web
                // card.
                UMWeb web = new UMWeb(webUrl, title, description, image);
                ShareAction shareAction = this.getShareAction();
                // The title is also set as share text, alongside the web media.
                shareAction.withText(title).withMedia(web).open();
            } else {
                // Unknown types get an error callback that echoes the received type.
                callbackContext.onError("非法的 type 类型: " + type);
            }
        } catch (Exception e) {
            callbackContext.onError("发生异常：" + e);
        }
    }

    /**
     * Builds the panel list from the two enable checks: with both it offers QQ, Qzone, WeChat and
     * WeChat Moments; with one it offers only that vendor's pair; with neither it offers SMS and
     * email. It initialises Umeng when needed and attaches the shared listener.
     */
    ShareAction getShareAction() {
        SHARE_MEDIA[] shareArr;

        if (isQQShareEnable() && isWeixinShareEnable()) {
            shareArr = new SHARE_MEDIA[]{SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE};
        } else if (isQQShareEnable()) {
            shareArr = new SHARE_MEDIA[]{SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        } else if (isWeixinShareEnable()) {
            shareArr = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE};
        } else {
            shareArr = new SHARE_MEDIA[]{SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL};
        }

        //umeng share sdk init
        if (!UMConfigure.isInit) {
            UMConfigure.init(getActivity().getApplicationContext(), "YOUR_UMENG_APP_KEY", "umeng",
                    UMConfigure.DEVICE_TYPE_PHONE, "");
        }

        //umeng share
        ShareAction shareAction = new ShareAction(getActivity())
                .setDisplayList(shareArr)
                .setCallback(umShareListener);
        return shareAction;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to UMShareAPI lets platforms that return through this activity result finish
        // the share and fire umShareListener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every callback except onStart completes the JavaScript call: onResult reports success, while
     * both errors and cancels are reported through onError.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.e(TAG, platform.getName() + "----:onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.e(TAG, platform.getName() + "----:onResult");
            callbackContext.onSuccess("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.e(TAG, platform.getName() + "----:onError---"
                    + t.getLocalizedMessage()
                    + "---" + t.getMessage());
            callbackContext.onError("分享失败：" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.e(TAG, platform.getName() + "----:onCancel");
            // A cancel is reported as an error, so the page sees a failed call rather than no
            // answer.
            callbackContext.onError("分享已取消");
        }
    };
}
