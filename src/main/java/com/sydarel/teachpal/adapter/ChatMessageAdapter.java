/*
 * List adapter for a chat conversation that renders each ChatMessage as an incoming or outgoing
 * row. Rows sent by the current user use the to layout and all others the from layout, so two view
 * types are reported for recycling. Each body is parsed as a typed JSON message: images load
 * through the shared Volley ImageLoader, voice rows show an empty image, and text becomes HTML
 * whose emotion icons EmotionImageGetter resolves. The emotion name and icon lists are loaded once
 * in the constructor and matched by index.
 */
package com.sydarel.teachpal.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.sydarel.teachpal.JsonUtils;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.db.domain.ChatMessage;
import com.sydarel.teachpal.http.AvatarImageListener;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.http.bean.MessageJson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

    /**
     * View type ids must lie in 0 to getViewTypeCount() minus 1. Because they are constants,
     * getView can switch on them.
     */
    private final int viewTypeFrom = 0;
    private final int viewTypeTo = 1;
    Activity activity;
    /**
     * Resolves the image sources produced for emotions into drawables. One instance is created and
     * shared by all rows.
     */
    private Html.ImageGetter imageGetter = new EmotionImageGetter(this);
    private List<ChatMessage> messages;
    private List<String> emotionNames;
    private ArrayList<Integer> emotionIcons;
    /**
     * Bounds passed to the image loader, so a chat picture is scaled to at most the minimum size
     * of the img_talk placeholder.
     */
    private int imageMaxHeight;
    private int imageMaxWidth;

    public ChatMessageAdapter(List<ChatMessage> messages, Activity activity) {
        this.messages = messages;
        this.activity = activity;
        this.emotionNames = Arrays.asList(activity.getResources().getStringArray(
                R.array.emotion_name));
        // Resource ids are copied out of the TypedArray so it can be recycled right away, and an
        // entry with no resource becomes -1. Entry i here pairs with entry i of emotionNames.
        TypedArray emotionIconsArray = activity.getResources().obtainTypedArray(R.array.emotion_icon);
        emotionIcons = new ArrayList<Integer>(emotionIconsArray.length());
        for (int i = 0; i < emotionIconsArray.length(); i++) {
            final int icon = emotionIconsArray.getResourceId(i, -1);
            emotionIcons.add(i, icon);
        }
        emotionIconsArray.recycle();
        Drawable drawable = activity.getResources().getDrawable(R.drawable.img_talk);
        this.imageMaxHeight = drawable.getMinimumHeight();
        this.imageMaxWidth = drawable.getMinimumWidth();
    }

    /**
     * This only appends to the list. The caller must call notifyDataSetChanged for the list to
     * show the new row.
     */
    public void addMessage(ChatMessage message) {
        messages.add(message);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A message counts as outgoing when its fromId equals the current user's id as a string.
        // For example, user id 42 matches fromId "42". A null or empty fromId gives the incoming
        // type, and TeachPal.currentUser must be set.
        ChatMessage message = messages.get(position);
        String fromId = message.getFromId();
        if (!TextUtils.isEmpty(fromId) &&
                fromId.equals(TeachPal.currentUser.getId() + "")) {
            return viewTypeTo;
        }
        return viewTypeFrom;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessage message = messages.get(position);
        int viewType = getItemViewType(position);

        // The list only hands back a recycled view of the same type as this row, so the holder in
        // its tag fits this layout.
        View view = convertView;
        ChatMessageViewHolder vh = null;
        if (view == null) {
            switch (viewType) {
                case viewTypeFrom:
                    view = View.inflate(activity, R.layout.list_item_chat_from, null);
                    break;

                case viewTypeTo:
                    view = View.inflate(activity, R.layout.list_item_chat_to, null);
                    break;
            }
            vh = new ChatMessageViewHolder(this);
            vh.bodyView = (TextView) view.findViewById(R.id.list_item_chat_body);
            vh.errorView = (ImageView) view.findViewById(R.id.list_item_chat_error);
            vh.avatarView = (ImageView) view.findViewById(R.id.list_item_chat_icon);
            vh.imageView = (ImageView) view.findViewById(R.id.list_item_chat_image);
            view.setTag(vh);
        } else {
            vh = (ChatMessageViewHolder) view.getTag();
        }

        // Both the picture and avatar requests below go through the single shared Volley
        // ImageLoader.
        VolleyRequestManager mgr = VolleyRequestManager.getInstance(activity);
        ImageLoader loader = mgr.getImageLoader();

        MessageJson m = null;
        String body = message.getBody();
        TeachPal.log("body:" + body);
        // A null result means the body is not a typed message, and the else branch shows it as
        // plain text.
        m = JsonUtils.parseMessage(body);
        if (m != null) {
            final String type = m.getType();
            final String data = m.getData();
            switch (type) {
                case "image":
                    vh.bodyView.setVisibility(View.GONE);
                    vh.imageView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(data)) {
                        // img_talk is shown both while the picture loads and if the load fails.
                        ImageLoader.ImageListener listener = ImageLoader.getImageListener(vh.imageView,
                                R.drawable.img_talk,
                                R.drawable.img_talk);
                        loader.get(data, listener, imageMaxWidth, imageMaxHeight);
                    }
                    // The URL is stored in the view's tag so ChatImageClickListener can read it on
                    // click.
                    vh.imageView.setTag(data);
                    vh.imageView.setOnClickListener(new ChatImageClickListener(this));
                    break;
                // Voice messages show the image view without loading anything into it, and clear
                // the picture and click listener that a recycled image row left on it.
                case "voice":
                    vh.bodyView.setVisibility(View.GONE);
                    vh.imageView.setVisibility(View.VISIBLE);
                    vh.imageView.setImageDrawable(null);
                    vh.imageView.setOnClickListener(null);
                    break;
                // Any other type is treated as text: emotion names in data are replaced with image
                // tags using the paired icon and name lists, and Html.fromHtml asks imageGetter
                // for the drawable of each tag.
                default:
                    vh.imageView.setVisibility(View.GONE);
                    vh.bodyView.setVisibility(View.VISIBLE);
                    String replacedStr = Utils.replaceTextWithImageTags(data,
                            emotionIcons,
                            emotionNames);
                    Spanned strSpan = Html.fromHtml(replacedStr, imageGetter, null);
                    vh.bodyView.setText(strSpan);
                    break;
            }
        } else {
            vh.imageView.setVisibility(View.GONE);
            vh.bodyView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(body)) {
                String replacedStr = Utils.replaceTextWithImageTags(body,
                        emotionIcons,
                        emotionNames);
                Spanned strSpan = Html.fromHtml(replacedStr, imageGetter, null);
                vh.bodyView.setText(strSpan);
            }
        }

        // Both states are set so a recycled row never keeps the error icon of another message.
        if (message.isError()) {
            vh.errorView.setVisibility(View.VISIBLE);
        } else {
            vh.errorView.setVisibility(View.GONE);
        }

        // Only incoming rows load an avatar, from the API host followed by the message's icon
        // path. Outgoing rows leave the avatar view as it is.
        switch (viewType) {
            case viewTypeFrom:
                String iconUrl = message.getIconUrl();
                if (!TextUtils.isEmpty(iconUrl)) {
                    AvatarImageListener listener = new AvatarImageListener(
                            "http://api.app.example/" + iconUrl, vh.avatarView);
                    loader.get("http://api.app.example/" + iconUrl, listener);
                }

                break;
        }

        return view;
    }

}
