/*
 * Keeps an in-memory list of conversation preview messages for the current user, loaded over the
 * network through SelfNotificationDataStore and updated live from PubNub through
 * NotificationPubnubDataStore. onStart subscribes to PubNub, requests the official messages and
 * recomputes read flags. Loaded pages go through handleLoadedChats or insertOfficialMessage, and
 * each live message goes through handlePubnubMessage, which replaces the matching conversation in
 * the list and passes the message to the view. Read status always compares a stored
 * per-conversation read time, multiplied by 10000, against the message timestamp. onDestroy tears
 * down both stores and nulls every field.
 */
package com.ixberel.media17.modules.selfnotification;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.fragment.notification.MessageFragment;
import com.ixberel.media17.model.ChatListModel;
import com.ixberel.media17.model.ClanModel;
import com.ixberel.media17.model.pubnub.ChatMsgModel;
import com.ixberel.media17.model.pubnub.PnbnubTypeDefinition;
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageInfoModel;
import com.ixberel.media17.modules.pubnub.datastore.NotificationPubnubDataStore;
import com.ixberel.media17.modules.pubnub.interfaces.PubnubContract;
import com.ixberel.media17.modules.selfnotification.datastore.SelfNotificationDataStore;
import com.ixberel.media17.modules.selfnotification.interfaces.SelfNotificationContract;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.LogEventUtil;
import com.ixberel.media17.utils.Logs;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class SelfNotificationPresenterImpl implements SelfNotificationContract.SelfNotificationPresenter {

    private SelfNotificationContract.SelfNotificationView view;
    private SelfNotificationDataStore notificationDataStore;
    private NotificationPubnubDataStore pubnubDataStore;
    /**
     * Shared by all handlers: insertOfficialMessage keeps the official entry at index 0, and
     * handlePubnubMessage moves unread conversations to the front.
     */
    private ArrayList<ChatMsgModel> chatMessages = new ArrayList<>();

    public SelfNotificationPresenterImpl(ApiManager apiManager, String userId,
                                         String token, SelfNotificationContract.SelfNotificationView view) {

        // Clear and status events reach the view only while it is attached. Message events are
        // parsed by handlePubnubMessage even when no view is set.
        this.pubnubDataStore =
                new NotificationPubnubDataStore(userId, token, new PubnubContract.NotificationDataStoreListener() {
                    @Override
                    public void onNotificationsCleared() {
                        if (SelfNotificationPresenterImpl.this.view != null) {
                            SelfNotificationPresenterImpl.this.view.clearMessages();
                        }
                    }

                    @Override
                    public void onStatusChanged(PNStatus pnStatus) {
                        if (SelfNotificationPresenterImpl.this.view != null) {
                            SelfNotificationPresenterImpl.this.view.showError(pnStatus);
                        }
                    }

                    @Override
                    public void onNotificationReceived(PNMessageResult pnMessageResult) {
                        handlePubnubMessage(pnMessageResult);
                    }
                });

        this.notificationDataStore =
                new SelfNotificationDataStore(apiManager, new SelfNotificationContract.SelfNotificationDataStoreListener() {
                    // Only the first page is handled; calls with first false do nothing. The
                    // callback named onOfficialMessages feeds handleLoadedChats, and
                    // onMessagesReceived feeds insertOfficialMessage.
                    @Override
                    public void onOfficialMessages(boolean first, ChatListModel chatList) {
                        if (first) {
                            handleLoadedChats(chatList);
                        }
                    }

                    @Override
                    public void onMessagesReceived(boolean first, ChatListModel chatList) {
                        if (first) {
                            insertOfficialMessage(chatList);
                        }
                    }

                    @Override
                    public void onLoadingChanged(boolean first) {
                    }
                });

        this.view = view;
    }

    private void handleLoadedChats(ChatListModel model) {
        if (model == null || !ArrayUtils.isCollectionNotEmpty(model.getChats())) return;

        Iterator<ChatMsgModel> chats = model.getChats().iterator();
        while (chats.hasNext()) {
            ChatMsgModel chat = chats.next();
            if (chat.getClanInfo() != null) {
                // Stores a mute-until time in milliseconds: a muteDuration of 60 saves now plus
                // 60000.
                AppLogic.getInstance().saveClanNotificationTime(chat.getClanInfo().getClanID(), System.currentTimeMillis() + chat.getClanInfo().getMuteDuration() * 1000L);
            }

            String title = null;
            if (chat.getClanInfo() != null) title = chat.getClanInfo().getClanID();
            else if (chat.getPmInfo() != null) title = chat.getPmInfo().getReceiverInfo().getUserID();

            long readTime = 0L;
            if (!TextUtils.isEmpty(title)) readTime = Setting.getUserSetting().getLong(title, 0L);
            // Multiplying by 10000 puts the stored read time on the timestamp's scale. For
            // example, a stored 5 becomes 50000, so a chat stamped 40000 is marked read and skips
            // the sender check below.
            if (readTime * 10000L > chat.getTimestamp()) {
                chat.setIsRead(1);
                continue;
            }

            // Only non-dismissed clans whose relation is not 4, and any private message, get a
            // recomputed flag; other chats keep the flag they arrived with.
            if (((chat.getClanInfo() != null) && (chat.getClanInfo().getIsDismissed() != 1) && (chat.getClanInfo().getRelation() != 4))
                    || (chat.getPmInfo() != null)) {
                if (chat.getSender() != null) {
                    String ownerId = Setting.getUserSetting().getUserID();
                    // Messages the current user sent count as read; messages from others, or with
                    // no sender, count as unread.
                    if (ownerId.equals(chat.getSender().getUserID())) {
                        chat.setIsRead(1);
                    } else {
                        chat.setIsRead(0);
                    }
                } else {
                    chat.setIsRead(0);
                }
            }
        }
        // Appended after the existing entries with no check for conversations already in the list.
        chatMessages.addAll(model.getChats());
    }

    private void insertOfficialMessage(ChatListModel chatModel) {
        if (chatModel == null || !ArrayUtils.isCollectionNotEmpty(chatModel.getChats())) return;

        // Only the first chat of the page is used. Tagging it with a fixed clan ID lets
        // isSameConversation and the read-time lookup treat it as a clan conversation.
        ChatMsgModel msg = chatModel.getChats().get(0);
        ClanModel.ClanInfoModel clanModel = new ClanModel.ClanInfoModel();
        clanModel.setClanID("official12345");
        clanModel.setName("Example Official");
        msg.setClanInfo(clanModel);

        long latestLastMessageReadTime =
                Setting.getUserSetting().getLong(msg.getClanInfo().getClanID(), 0L);
        if (msg.getTimestamp() > latestLastMessageReadTime * 10000L) {
            msg.setIsRead(0);
            // Logged only on the unread path.
            LogEventUtil.logSysmsgUnread();
        } else {
            msg.setIsRead(1);
        }

        // Only index 0 is checked for an older official entry before the new one is placed at the
        // front.
        if (ArrayUtils.isCollectionNotEmpty(chatMessages) && (chatMessages.get(0).getClanInfo() != null))
            if ("official12345".equals(chatMessages.get(0).getClanInfo().getClanID()))
                chatMessages.remove(chatMessages.get(0));
        chatMessages.add(0, msg);
    }

    /**
     * Clan messages match by clan ID and private messages by chat room ID; mixed kinds never
     * match. Any exception, such as a null ID, counts as no match.
     */
    private boolean isSameConversation(ChatMsgModel item1, ChatMsgModel item2) {
        try {
            if ((item1.getClanInfo() != null) && (item2.getClanInfo() != null)) {
                return item1.getClanInfo().getClanID().equals(item2.getClanInfo().getClanID());
            }

            if ((item1.getPmInfo() != null) && (item2.getPmInfo() != null)) {
                return item1.getPmInfo().getChatRoomID().equals(item2.getPmInfo().getChatRoomID());
            }

            return false;
        } catch (Exception exception) {
            return false;
        }
    }

    private void handlePubnubMessage(PNMessageResult pnMessageResult) {
        try {
            int type = PnbnubTypeDefinition.PubnubType.UNKNOWN0.ordinal();
            // Tries to gzip-decode the payload first; if that yields an empty string, the raw
            // payload string is parsed as JSON instead.
            String msg = AppLogic.getInstance().decodeGzipData(pnMessageResult.getMessage().toString());
            JSONObject jsonObject = new JSONObject(TextUtils.isEmpty(msg) ? pnMessageResult.getMessage().toString() : msg);
            if (!jsonObject.isNull("type")) {
                // The type is only logged here; it keeps the UNKNOWN0 ordinal when the JSON has no
                // type or a null type.
                type = jsonObject.getInt("type");
            }

            LogDog.INSTANCE.info("Chat PubNub type = " + type + ", obj = " + jsonObject);

            Gson gson = new Gson();
            ChatMsgModel reply = gson.fromJson(jsonObject.toString(), ChatMsgModel.class);

            long reply_timestamp = pnMessageResult.getTimetoken();
            LogDog.INSTANCE.info(String.valueOf(reply_timestamp));
            // The PubNub timetoken replaces any timestamp from the payload, and the read-time
            // comparison below uses it.
            reply.setTimestamp(reply_timestamp);

            ClanModel.ClanInfoModel clanInfoModel = reply.getClanInfo();
            PrivateMessageInfoModel privateMessageInfoModel = reply.getPmInfo();
            String title = null;
            if (clanInfoModel != null) {
                title = clanInfoModel.getClanID();
            } else if (privateMessageInfoModel != null) {
                // For private messages the read-time key here is the sender's user ID, while
                // handleLoadedChats and refreshReadStatus use the receiver's.
                title = reply.getSender().getUserID();
            }

            long readTime = 0L;
            if (!TextUtils.isEmpty(title)) {
                readTime = Setting.getUserSetting().getLong(title, 0L);
            }
            if ((readTime * 10000L) > reply.getTimestamp()) {
                reply.setIsRead(1);
            } else {
                reply.setIsRead(0);
            }

            if (reply.getSystemMsg() != null) {
                if (clanInfoModel != null) {
                    // A system message forces its clan relation to 3.
                    clanInfoModel.setRelation(3);
                }
            }

            try {
                // The list is changed inside the for-each, but the break right after stops the
                // iterator from advancing past the change.
                for (ChatMsgModel item : chatMessages) {
                    if (isSameConversation(reply, item)) {
                        copyReceiverInfo(item, reply);
                        if (reply.getIsRead() == 0) {
                            chatMessages.add(0, reply);
                        } else {
                            // A read reply takes the old entry's slot: with the old entry at index
                            // 2, the reply goes in at 2, the old one shifts to 3, and remove then
                            // drops it.
                            chatMessages.add(chatMessages.indexOf(item), reply);
                        }
                        chatMessages.remove(item);
                        break;
                    }
                }
            } catch (Exception exception) {
                LogDog.INSTANCE.logThrowable(exception);
                Logs.logToCrashlytics(
                        6, MessageFragment.class.getSimpleName(), "updateMessageFromPubNub) " + exception.toString());
            }

            if (view != null) {
                // Shown even when no conversation in the list matched, in which case the reply was
                // not added to chatMessages.
                view.showMessage(reply);
            }
        } catch (Exception exception) {
            LogDog.INSTANCE.logThrowable(exception);
            Logs.recordException(exception);
        }
    }

    private void refreshReadStatus() {
        // Only sets messages to read, never back to unread, so conversations read elsewhere since
        // the last load are updated here.
        for (ChatMsgModel msg : chatMessages) {
            String title = "";
            if (msg.getClanInfo() != null) title = msg.getClanInfo().getClanID();
            else if (msg.getPmInfo() != null) title = msg.getPmInfo().getReceiverInfo().getUserID();

            long readTime = 0L;
            if (!TextUtils.isEmpty(title)) readTime = Setting.getUserSetting().getLong(title, 0L);
            if (readTime * 10000L > msg.getTimestamp()) msg.setIsRead(1);
        }
    }

    private void copyReceiverInfo(ChatMsgModel oldItem, ChatMsgModel newItem) {
        // Copied only when both messages carry private-message info with a receiver; the new
        // message then keeps the old receiver, whose user ID refreshReadStatus uses as its
        // read-time key.
        if ((oldItem.getPmInfo() != null)
                && (newItem.getPmInfo() != null)
                && (oldItem.getPmInfo().getReceiverInfo() != null)
                && (newItem.getPmInfo().getReceiverInfo() != null)) {
            newItem.getPmInfo().setReceiverInfo(oldItem.getPmInfo().getReceiverInfo());
        }
    }

    @Override
    public void onDestroy() {
        if (pubnubDataStore != null) {
            pubnubDataStore.destroy();
        }
        if (notificationDataStore != null) {
            notificationDataStore.detachListener();
        }
        if (chatMessages != null) {
            chatMessages.clear();
        }

        chatMessages = null;
        view = null;
        pubnubDataStore = null;
        notificationDataStore = null;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
        if (pubnubDataStore != null) {
            pubnubDataStore.subscribePubNub();
        }
        if (notificationDataStore != null) {
            notificationDataStore.loadOfficialMessages();
        }
        refreshReadStatus();
    }

}
