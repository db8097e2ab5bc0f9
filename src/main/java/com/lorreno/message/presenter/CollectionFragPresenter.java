/*
 * Loads the user's saved messages page by page, gets voice clips ready for local play, and removes
 * saved messages. init sets the type filter and page 0, and loadMore moves to the next page; both
 * fetch twenty items. Before each page reaches the view, every voice message is given a local file
 * path in one of three ways. A file already in the app's voices folder is reused. A clip with a
 * URL is downloaded, and the completion callback fills in the path. Inline Base64 content is
 * decoded and written to disk on the IO thread. Unsaving reports success only when the server
 * answers 204.
 */
package com.lorreno.message.presenter;

import android.util.Base64;

import com.lorreno.message.R;
import com.lorreno.message.fragment.ICollectionFragment;
import com.lorreno.message.net.ApiService;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.dto.CollectionMessage;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownloadClient;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CollectionFragPresenter extends BasePresenter<ICollectionFragment> {
    /**
     * Zero-based page index sent with each request; it is reset by init and advanced by loadMore.
     */
    private int page = 0;
    private int pageSize = 20;
    private String platform;
    private String type;
    /**
     * Voice messages whose downloads are in flight. getVoiceMessageByUrl removes an entry when its
     * completion comes back.
     */
    private ArrayList<CollectionMessage> downloadList = new ArrayList<>();
    private DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onProgress(String msgId, int progress) {
            
        }

        @Override
        public void onCompleted(String msgId, String path) {
            // The match is looked up by comparing the callback's first argument with each pending
            // message's voice URL.
            CollectionMessage message = getVoiceMessageByUrl(msgId);
            if (message != null) {
                message.getVoiceContent().setLocalPath(path);
            }
        }

        @Override
        public void onPause(String msgId) {
            
        }

        @Override
        public void onError(String msgId, String error) {
            
        }
    };
    private ApiService apiService;
    private String voiceDir;

    public CollectionFragPresenter() {
        this.apiService = RetrofitClient.getInstance().getService(ApiService.class);
        // Voice files are stored under the app's private files directory, in a folder named
        // voices. The path ends with a separator, so ids can be appended directly.
        this.voiceDir = Hippius.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "voices" + File.separator;
    }

    public void init(String t) {
        // The "all" tab sends a null type instead of a filter value; t must not be null, or equals
        // throws.
        if (t.equals("all"))
            this.type = null;
        else
            this.type = t;
        platform = "Jpush";
        page = 0;
        getMessage();
    }

    public void loadMore() {
        page++;
        getMessage();
    }

    private void getMessage() {
        apiService.getCollections(type,page,pageSize,platform).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMessageAccept,this::onError);
    }

    private void onMessageAccept(ArrayList<CollectionMessage> collectionMessages) {
        if (collectionMessages != null){
            for (CollectionMessage m : collectionMessages) {
                // Voice handling only starts the work, and the page goes to the view right away;
                // local paths are filled in on the same message objects later, when downloads or
                // decoding finish.
                if ("VcMsg".equals(m.getMessageType())) {
                    downloadVoiceMsg(m);
                }
            }
            getView().onMessages(true,collectionMessages);
        }
    }

    /**
     * Any failure is reported to the view as an unsuccessful load with a null list.
     */
    private void onError(Throwable throwable) {
        throwable.printStackTrace();
        getView().onMessages(false,null);
    }

    private void downloadVoiceMsg(CollectionMessage m) {
        //如果本地没有则下载语音消息
        if (m.getVoiceContent() == null) {
            return;
        }
        File file = new File(voiceDir + m.getId());
        if (file.exists()){//如果已经存在
            m.getVoiceContent().setLocalPath(file.getAbsolutePath());
            return;
        }
        CollectionMessage.VoiceContent voiceContent = m.getVoiceContent();
        if (voiceContent.getUrl() != null){
            downloadVoiceMessage(m);
        } else if (voiceContent.getContent() != null){
            parseVoice(m);
        }
    }

    private void downloadVoiceMessage(CollectionMessage m) {
        //如果本地不存在则下载
        downloadList.add(m);
        RetrofitDownloadClient.getInstance().downloadFile(0L,m.getVoiceContent().getUrl(),
                m.getId(),voiceDir,downloadCallback);
    }

    private void parseVoice(CollectionMessage m){
        CollectionMessage.VoiceContent vc = m.getVoiceContent();
        if (vc.getContent() == null){
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                File file = new File(voiceDir, m.getId());
                // This is checked again on the IO thread. If the file already exists by then,
                // nothing is emitted, and the message's local path is left unchanged.
                if (vc.getContent() != null && !file.exists()){
                    // Base64.NO_WRAP decodes content that has no line breaks in it.
                    File f = saveFile(Base64.decode(vc.getContent(),Base64.NO_WRAP),voiceDir,
                                    m.getId());
                    emitter.onNext(f.getAbsolutePath());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        onParseVoice(s, m);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onParseError(throwable);
                    }
                });
    }

    private void onParseError(Throwable throwable) {
    }

    private void onParseVoice(String path, CollectionMessage m) {
        if (m != null) {
            m.getVoiceContent().setLocalPath(path);
        }
    }

    /**
     * savePath must end with a separator, because the file path is built by plain concatenation.
     * Missing folders are created first.
     */
    private static File saveFile(byte[] bytes, String savePath, String fileName) throws IOException {
        File fileDir = new File(savePath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        File out = new File(savePath + fileName);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(out))) {
            bos.write(bytes);
            bos.flush();
        } catch (IOException e) {
            out.delete();
            throw e;
        }
        return out;
    }

    private CollectionMessage getVoiceMessageByUrl(String msgUrl) {
        for (CollectionMessage next : downloadList) {
            if (msgUrl != null && msgUrl.equals(next.getVoiceContent().getUrl())) {
                // The match is removed from the list; returning straight after the remove keeps
                // the for-each loop from going on over the changed list.
                downloadList.remove(next);
                return next;
            }
        }
        return null;
    }

    public void unCollectMessage(CollectionMessage message,int position) {
        // The id is rewritten with Utils.de before the delete request is sent. The position is
        // carried through, so the view knows which row the result is for.
        String mId = Utils.de(message.getId(),"hipsmsg");
        apiService.deleteCollectMsg(mId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        responseBodyResponse -> onUnCollectMessageSuccess(responseBodyResponse, position),
                        throwable -> onUnCollectMessageError(throwable, position));
    }

    private void onUnCollectMessageError(Throwable throwable, int position) {
        getView().onUnCollectMsg(false,position, Utils.getString(R.string.base_un_collect_fail));
    }

    private void onUnCollectMessageSuccess(Response<ResponseBody> responseBodyResponse, int position) {
        // Only HTTP 204 counts as success; any other status, including 200, is reported as a
        // failed unsave with the localized message.
        if (responseBodyResponse.code() == 204) {
            getView().onUnCollectMsg(true, position,"");
        } else {
            getView().onUnCollectMsg(false,position,Utils.getString(R.string.base_un_collect_fail));
        }
    }
}
