/*
 * Wraps Glide requests for the app's pictures and animations. Many public loaders first pass a
 * stored url through getFileUrl, which builds a FILE_SERVER address when a bucket is given. load
 * then adds the placeholder, and the request ends in a view, a SimpleTarget or a preload.
 * SkeletonListener reports the end of a load to a SkeletonView. addSelectorFromNet joins two
 * asynchronous loads into one StateListDrawable before it calls back.
 */
package com.zennomex.baselibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.zennomex.baselibrary.ResultCallback;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.widget.SkeletonView;

/**
 * Loads pictures into views with Glide. Pictures kept by the file service are named by their
 * stored url and a bucket (Constants.BucketName), and with the owning organisation's id when the
 * file belongs to one; they are fetched through the service's redirect address.
 */
public class ImageLoadUtils {

    /**
     * Base of every address getFileUrl builds; the path appended after it relies on the trailing
     * slash.
     */
    private static final String FILE_SERVER = "https://files.example:9443/";

    /**
     * The redirect address of a stored file; url itself when no bucket is given.
     */
    private static String getFileUrl(String url, String bucket, String orgId) {
        // With no url or no bucket the value goes to Glide unchanged, so full web addresses can
        // use the same loaders with an empty bucket.
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(bucket)) {
            return url;
        }
        // For url "a/b.png", bucket "public" and org "7" this gives FILE_SERVER +
        // "hfle/v1/7/files/redirect-url?bucketName=public&access_token=" + token +
        // "&url=a%2Fb.png". Without an org the "7/" segment is left out. The token is read from
        // Hippius on each call; only url is percent-encoded, and bucket and token are appended as
        // they are.
        StringBuilder builder = new StringBuilder(FILE_SERVER).append("hfle/v1/");
        if (!StringUtils.isEmpty(orgId)) {
            builder.append(orgId).append('/');
        }
        return builder.append("files/redirect-url?bucketName=").append(bucket)
                .append("&access_token=").append(Hippius.getAccessToken())
                .append("&url=").append(Uri.encode(url)).toString();
    }

    /**
     * Same as loadImageWithOrgId with no organisation.
     */
    public static void loadImage(ImageView imageView, String url, String bucket, int placeholder) {
        loadImageWithOrgId(imageView, url, bucket, null, placeholder);
    }

    public static void loadImage(ImageView imageView, String url, int placeholder) {
        // The url goes to Glide as given, without getFileUrl, so it must be a full address.
        load(imageView, url, placeholder).into(imageView);
    }

    public static void loadImage(ImageView imageView, Uri uri, int placeholder, float thumbnail) {
        DrawableRequestBuilder<Uri> request = Glide.with(imageView.getContext()).load(uri);
        // A placeholder of 0 sets neither a placeholder nor an error drawable, as in load.
        if (placeholder != 0) {
            request.placeholder(placeholder).error(placeholder);
        }
        // thumbnail is Glide's size multiplier for a smaller copy shown first; for example 0.1f
        // shows a tenth-size version while the full picture decodes.
        request.thumbnail(thumbnail).into(imageView);
    }

    /**
     * One picture over two views: bottom shows it whole, top shows its upper part, topHeight
     * out of topHeight + bottomHeight (a bar that stays while the page under it scrolls).
     */
    public static void loadImage(ImageView top, ImageView bottom, int topHeight, int bottomHeight, String url) {
        // An empty url leaves both views as they are.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Glide.with(bottom.getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                bottom.setImageBitmap(bitmap);
                int total = topHeight + bottomHeight;
                // The slice keeps the ratio of the two heights. A 1000-pixel-high picture with
                // topHeight 100 and bottomHeight 400 gives 1000 * 100 / 500 = 200 rows. The result
                // is clamped to 1 up to the picture height, and heights that sum to 0 or less give
                // the whole picture.
                int sliceHeight = total <= 0 ? bitmap.getHeight()
                        : Math.max(1, Math.min(bitmap.getHeight(), bitmap.getHeight() * topHeight / total));
                // The top view gets rows 0 up to sliceHeight at full width, while the bottom view
                // keeps the whole bitmap.
                top.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), sliceHeight));
            }
        });
    }

    public static void loadImageBlur(ImageView imageView, String url, int placeholder) {
        Context context = imageView.getContext();
        // Blurred pictures always come from the "public" bucket with no organisation.
        load(imageView, getFileUrl(url, "public", null), placeholder)
                .bitmapTransform(new BlurTransformation(context))
                .into(imageView);
    }

    public static void loadImageWithOrgId(ImageView imageView, String url, String bucket, String orgId, int placeholder) {
        load(imageView, getFileUrl(url, bucket, orgId), placeholder).into(imageView);
    }

    /**
     * position is the list row the view shows; Glide already drops a load whose view was reused.
     */
    public static void loadImageWithOrgId(ImageView imageView, String url, String bucket, String orgId, int placeholder, int position) {
        loadImageWithOrgId(imageView, url, bucket, orgId, placeholder);
    }

    public static void loadImageWithOrgId(ImageView imageView, String url, String bucket, String orgId, int placeholder, SkeletonView skeletonView) {
        load(imageView, getFileUrl(url, bucket, orgId), placeholder)
                .listener(new SkeletonListener<>(skeletonView))
                .into(imageView);
    }

    public static void loadGifWithOrgId(ImageView imageView, String url, String bucket, String orgId, int placeholder, SkeletonView skeletonView) {
        // DiskCacheStrategy.SOURCE caches the downloaded GIF bytes, so a reload decodes from disk
        // without fetching again.
        Glide.with(imageView.getContext()).load(getFileUrl(url, bucket, orgId)).asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(placeholder).error(placeholder)
                .listener(new SkeletonListener<>(skeletonView))
                .into(imageView);
    }

    public static void loadGifWithOrgIdWH(ImageView imageView, String url, String bucket, String orgId, int placeholder, int width, int height) {
        // override decodes at width by height pixels instead of the view's size;
        // cacheGifWithOrgIdWH takes the same sizes for preloading.
        Glide.with(imageView.getContext()).load(getFileUrl(url, bucket, orgId)).asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(placeholder).error(placeholder)
                .override(width, height)
                .into(imageView);
    }

    public static void loadGif(ImageView imageView, String url, int placeholder) {
        Glide.with(imageView.getContext()).load(url).asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(placeholder).error(placeholder)
                .into(imageView);
    }

    /**
     * The same animation in two views.
     */
    public static void loadGif(ImageView first, ImageView second, String url, int placeholder) {
        loadGif(first, url, placeholder);
        loadGif(second, url, placeholder);
    }

    public static void loadLocalGif(ImageView imageView, int resId) {
        // A resource id of 0 means no resource: nothing is loaded and the view keeps what it
        // shows.
        if (resId == 0) {
            return;
        }
        // NONE keeps the packaged resource out of the disk cache; it is read from the app's
        // resources instead.
        Glide.with(imageView.getContext()).load(resId).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    /**
     * Fetches a stored picture into Glide's disk cache so that a later load shows at once.
     */
    public static void cacheImageWithOrgId(String url, String bucket, String orgId) {
        // Without this check an empty url would reach Glide unchanged from getFileUrl.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // The application context is used because no view exists; the request is not tied to any
        // screen's lifecycle.
        Glide.with(Hippius.getApplicationContext()).load(getFileUrl(url, bucket, orgId))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .preload();
    }

    public static void cacheGifWithOrgIdWH(String url, String bucket, String orgId, int placeholder, int width, int height) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // With no view, placeholder has nowhere to show; preload(width, height) decodes at that
        // size.
        Glide.with(Hippius.getApplicationContext()).load(getFileUrl(url, bucket, orgId)).asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(placeholder)
                .preload(width, height);
    }

    /**
     * A selected / unselected drawable from two pictures; a picture that cannot be had is
     * replaced by its resource.
     */
    public static void addSelectorFromNet(String selectUrl, int selectRes, String unSelectUrl, int unSelectRes,
                                          ResultCallback<Drawable> callback) {
        Context context = Hippius.getApplicationContext();
        // Slot 0 holds the selected picture and slot 1 the unselected one. done builds the
        // selector only when both are filled, so the load that finishes second triggers the
        // callback.
        Drawable[] drawables = new Drawable[2];
        Runnable done = () -> {
            if (drawables[0] == null || drawables[1] == null) {
                return;
            }
            StateListDrawable selector = new StateListDrawable();
            // The unselected state is given by the negated attribute id. With only the selected
            // state, an unselected view would match nothing and show no picture.
            selector.addState(new int[]{android.R.attr.state_selected}, drawables[0]);
            selector.addState(new int[]{-android.R.attr.state_selected}, drawables[1]);
            callback.onSuccess(selector);
        };
        // With an empty url, loadDrawable answers at once on the calling thread; otherwise Glide
        // answers later on the main thread.
        loadDrawable(context, selectUrl, selectRes, drawable -> {
            drawables[0] = drawable;
            done.run();
        });
        loadDrawable(context, unSelectUrl, unSelectRes, drawable -> {
            drawables[1] = drawable;
            done.run();
        });
    }

    /**
     * Receives either the loaded picture or the fallback for one of the two slots.
     */
    private interface DrawableReady {
        void onReady(Drawable drawable);
    }

    private static void loadDrawable(Context context, String url, int fallbackRes, DrawableReady ready) {
        if (StringUtils.isEmpty(url)) {
            ready.onReady(fallbackDrawable(context, fallbackRes));
            return;
        }
        // A SimpleTarget created without sizes asks Glide for the picture at its original size.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                ready.onReady(new BitmapDrawable(context.getResources(), bitmap));
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // A failed load still fills its slot, so the selector is built with the fallback
                // in its place.
                ready.onReady(fallbackDrawable(context, fallbackRes));
            }
        });
    }

    private static Drawable fallbackDrawable(Context context, int res) {
        // Resource id 0 gives a transparent ColorDrawable, so the selector still has a drawable
        // for that state.
        return res == 0 ? new ColorDrawable(0) : context.getResources().getDrawable(res);
    }

    /**
     * Common start of the string-url loaders. A placeholder of 0 sets neither a placeholder nor an
     * error drawable.
     */
    private static DrawableRequestBuilder<String> load(ImageView imageView, String url, int placeholder) {
        DrawableRequestBuilder<String> request = Glide.with(imageView.getContext()).load(url);
        if (placeholder != 0) {
            request.placeholder(placeholder).error(placeholder);
        }
        return request;
    }

    /**
     * Reports the end of a load to an optional SkeletonView. T and R are the model and resource
     * types, so one class serves both drawable and GIF requests.
     */
    private static class SkeletonListener<T, R> implements RequestListener<T, R> {
        private final SkeletonView skeletonView;

        SkeletonListener(SkeletonView skeletonView) {
            this.skeletonView = skeletonView;
        }

        @Override
        public boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource) {
            if (skeletonView != null) {
                skeletonView.onImageFailed();
            }
            // Returning false lets Glide go on to show the error drawable.
            return false;
        }

        @Override
        public boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
            if (skeletonView != null) {
                skeletonView.onImageReady();
            }
            // Returning false leaves setting the picture to Glide.
            return false;
        }
    }

    /**
     * Blurs by shrinking the picture to an eighth and letting the filter spread it back.
     */
    private static class BlurTransformation extends BitmapTransformation {

        BlurTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Example: an 800x600 picture is scaled to 100x75, then to 50x37, then back to
            // 800x600. The filtered upscaling smears the few remaining pixels into a blur. Each
            // step keeps at least 1 pixel per side.
            int width = Math.max(1, toTransform.getWidth() / 8);
            int height = Math.max(1, toTransform.getHeight() / 8);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
            Bitmap smaller = Bitmap.createScaledBitmap(small, Math.max(1, width / 2), Math.max(1, height / 2), true);
            return Bitmap.createScaledBitmap(smaller, toTransform.getWidth(), toTransform.getHeight(), true);
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache keys, so a blurred result is cached apart from the
            // plain picture of the same url. A change to the blur needs a new id.
            return "ImageLoadUtils.BlurTransformation";
        }
    }
}
