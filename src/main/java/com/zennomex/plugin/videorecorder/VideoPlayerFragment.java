/*
 * Shows a recorded clip in a looping VideoView and lets the user keep it or retake it. newInstance
 * stores the clip path in the arguments, and onBindView reads it back and wires two buttons.
 * Keeping writes the thumbnail first, then sets the result and leaves; retaking and the back key
 * both delete the clip and leave without setting a result.
 */
package com.zennomex.plugin.videorecorder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.widget.VideoView;

import com.erlei.videorecorder.util.MediaUtil;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Plays a clip just recorded. Keeping it makes its thumbnail (file name + ".jpg", beside the clip)
 * and hands the clip to the recorder screen as "data"; retaking deletes it.
 */
public class VideoPlayerFragment extends BaseFragment {
    private String path;

    public static VideoPlayerFragment newInstance(String path) {
        Bundle args = new Bundle();
        args.putString("path", path);
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_video_player;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Throws if the fragment was not made by newInstance, since its arguments would then be
        // null.
        path = getArguments().getString("path");
        VideoView videoView = getRootView().findViewById(R.id.video_view);
        videoView.setVideoPath(path);
        videoView.setOnPreparedListener(mp -> {
            // Looping is set once the player is prepared, and playback starts then rather than at
            // bind time.
            mp.setLooping(true);
            videoView.start();
        });
        getRootView().findViewById(R.id.tv_use).setOnClickListener(v -> use());
        getRootView().findViewById(R.id.tv_retake).setOnClickListener(v -> retake());
    }

    private void use() {
        File clip = new File(path);
        // The result's thumbnail is a bare file name: clip.mp4 gives clip.mp4.jpg, written in the
        // clip's folder.
        String thumbnail = clip.getName() + ".jpg";
        saveThumbnail(clip, new File(clip.getParentFile(), thumbnail));
        Bundle data = new Bundle();
        data.putParcelable("data", new MediaUtil.MediaInfo(path, clip.getName(), thumbnail));
        setFragmentResult(Activity.RESULT_OK, data);
        pop();
    }

    private void retake() {
        // The delete result is ignored; the fragment closes either way.
        new File(path).delete();
        pop();
    }

    @Override
    public boolean onBackPressedSupport() {
        retake();
        // Returning true consumes the back press, so back acts only as retake.
        return true;
    }

    /**
     * The clip's first frame; nothing when it has none.
     */
    private static void saveThumbnail(File clip, File thumbnail) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(clip.getAbsolutePath());
            Bitmap frame = retriever.getFrameAtTime();
            if (frame != null) {
                try (FileOutputStream out = new FileOutputStream(thumbnail)) {
                    // JPEG at quality 80; when there is no frame, nothing is written.
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
            }
        } catch (Exception e) {
            // Errors are only printed, so use still returns the clip, with a thumbnail name whose
            // file may not exist.
            e.printStackTrace();
        } finally {
            try {
                // Released in any case; a failure to release is ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }
}
