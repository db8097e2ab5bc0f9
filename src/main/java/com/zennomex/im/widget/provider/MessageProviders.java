/*
 * Holds one MessageProvider per message kind, each tagged with ProviderTag naming the message
 * class it draws. The text, file, rich-text and multi rows share the plain TextView built by
 * text(), and their bindView casts back to TextView. The image row is a fixed-size ImageView. Only
 * the rich-text and multi providers react to a tap; the rest keep the empty default.
 */
package com.zennomex.im.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.im.R;
import com.zennomex.im.activity.MultiMsgActivity;
import com.zennomex.im.message.HFileMessage;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.message.HMultiMessage;
import com.zennomex.im.message.HRichTextMessage;
import com.zennomex.im.message.HTextMessage;
import com.zennomex.im.model.ProviderTag;

/**
 * The providers of the message kinds the chat shows.
 */
public final class MessageProviders {

    /**
     * Never instantiated; it only groups the nested providers.
     */
    private MessageProviders() {
    }

    /**
     * Shared row view: setTextSize with one argument is in sp, setPadding is in pixels.
     */
    private static TextView text(Context context) {
        TextView view = new TextView(context);
        view.setTextSize(15);
        view.setPadding(24, 16, 24, 16);
        return view;
    }

    @ProviderTag(messageContent = HTextMessage.class)
    public static class Text extends MessageProvider<HTextMessage> {
        @Override
        public View newView(Context context, ViewGroup group) {
            // bindView below casts to TextView, which holds because this method made the view.
            return text(context);
        }

        @Override
        public void bindView(View view, HTextMessage message) {
            ((TextView) view).setText(message.getText());
        }
    }

    @ProviderTag(messageContent = HImageMessage.class)
    public static class Image extends MessageProvider<HImageMessage> {
        @Override
        public View newView(Context context, ViewGroup group) {
            ImageView view = new ImageView(context);
            view.setContentDescription(context.getString(R.string.him_pic));
            // 240 by 240 pixels, not dp, so the size on screen depends on density.
            view.setLayoutParams(new ViewGroup.LayoutParams(240, 240));
            return view;
        }

        @Override
        public void bindView(View view, HImageMessage message) {
            // The local thumbnail wins; the remote URI is used only when there is none, and when
            // both are null a null string goes to the loader.
            Uri uri = message.getThumbUri() != null ? message.getThumbUri() : message.getRemoteUri();
            ImageLoadUtils.loadImage((ImageView) view, uri == null ? null : uri.toString(), "hipsimfile", R.drawable.base_default_icon);
        }
    }

    @ProviderTag(messageContent = HFileMessage.class)
    public static class File extends MessageProvider<HFileMessage> {
        @Override
        public View newView(Context context, ViewGroup group) {
            return text(context);
        }

        /**
         * The file name is formatted into the him_file_row string.
         */
        @Override
        public void bindView(View view, HFileMessage message) {
            ((TextView) view).setText(view.getContext().getString(R.string.him_file_row, message.getFileName()));
        }
    }

    @ProviderTag(messageContent = HRichTextMessage.class)
    public static class RichText extends MessageProvider<HRichTextMessage> {
        @Override
        public View newView(Context context, ViewGroup group) {
            return text(context);
        }

        /**
         * Title and summary on two lines; a null part shows as the text "null" through string
         * concatenation.
         */
        @Override
        public void bindView(View view, HRichTextMessage message) {
            ((TextView) view).setText(message.getTitle() + "\n" + message.getSummary());
        }

        @Override
        public void onItemClick(View view, int position, HRichTextMessage message) {
            // A null or empty URL makes the tap do nothing.
            if (message.getMsgUrl() != null && !message.getMsgUrl().isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.getMsgUrl()));
                // The view's context need not be an Activity, and starting an activity from a
                // non-Activity context needs this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            }
        }
    }

    @ProviderTag(messageContent = HMultiMessage.class)
    public static class Multi extends MessageProvider<HMultiMessage> {
        @Override
        public View newView(Context context, ViewGroup group) {
            return text(context);
        }

        /**
         * The row shows only how many messages the bundle holds, via him_multi_row.
         */
        @Override
        public void bindView(View view, HMultiMessage message) {
            ((TextView) view).setText(view.getContext().getString(R.string.him_multi_row, message.getMessageTypes().size()));
        }

        @Override
        public void onItemClick(View view, int position, HMultiMessage message) {
            // The whole bundled message goes to MultiMsgActivity, which shows its contents.
            MultiMsgActivity.startActivity(view.getContext(), message);
        }
    }
}
