/*
 * Keeps one registry that maps each message kind's objectName to a JSON parser, and each message
 * class to the provider that draws it. The constructor registers the built-in kinds. parse turns
 * the service's content into a MessageType, and the two lookups find the provider by message
 * class. Both maps are plain HashMaps, with no locking.
 */
package com.zennomex.im;

import com.zennomex.im.message.HFileMessage;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.message.HMultiMessage;
import com.zennomex.im.message.HRichTextMessage;
import com.zennomex.im.message.HTextMessage;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.model.ProviderTag;
import com.zennomex.im.widget.provider.MessageProvider;
import com.zennomex.im.widget.provider.MessageProviders;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * The message kinds the chat knows: how each is read from its JSON (by objectName) and which
 * provider draws it.
 */
public class HIMContext {

    /**
     * The instance is created eagerly, so the built-in kinds are registered before the first call.
     */
    private static final HIMContext INSTANCE = new HIMContext();

    /**
     * The key is the messageContent class named in the provider's ProviderTag, not the provider's
     * own class.
     */
    private final Map<Class<?>, MessageProvider> providers = new HashMap<>();
    private final Map<String, Function<JSONObject, MessageType>> parsers = new HashMap<>();

    private HIMContext() {
        register("TxtMsg", HTextMessage::getMessageType, new MessageProviders.Text());
        register("ImgMsg", HImageMessage::getMessageType, new MessageProviders.Image());
        register("FileMsg", HFileMessage::getMessageType, new MessageProviders.File());
        // The RichText provider stored here is later replaced under the same class key by the one
        // registered for UrlMsg. Both parsers stay.
        register("ImgTextMsg", HRichTextMessage::getMessageType, new MessageProviders.RichText());
        // a shared link is a link card too
        register("UrlMsg", json -> new HRichTextMessage(json.optString("imgUrl"), json.optString("url"),
                json.optString("title"), json.optString("content"), null), new MessageProviders.RichText());
        register("MultiMsg", HMultiMessage::getMessageType, new MessageProviders.Multi());
    }

    public static HIMContext getInstance() {
        return INSTANCE;
    }

    public void register(String objectName, Function<JSONObject, MessageType> parser, MessageProvider provider) {
        parsers.put(objectName, parser);
        // The provider class must carry ProviderTag: without it getAnnotation returns null and
        // this line throws. Registering an existing objectName or content class again replaces the
        // earlier entry.
        providers.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    public MessageProvider getMessageTemplate(Class<?> type) {
        return providers.get(type);
    }

    public ProviderTag getMessageProviderTag(Class<?> type) {
        MessageProvider provider = providers.get(type);
        // Returns null when no provider is registered for the class.
        return provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
    }

    /**
     * The message of kind objectName (its "_HIM" variant too) read from content, or null for an
     * unknown kind.
     */
    public MessageType parse(String objectName, JSONObject content) {
        if (objectName == null) return null;
        // Every "_HIM" is removed, so "TxtMsg_HIM" uses the TxtMsg parser.
        Function<JSONObject, MessageType> parser = parsers.get(objectName.replace("_HIM", ""));
        // Null content is passed on as an empty JSONObject, so parsers never receive null.
        return parser == null ? null : parser.apply(content == null ? new JSONObject() : content);
    }
}
