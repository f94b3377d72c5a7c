/*
 * Builds each row of a chat list from the session's current user and the chat at that position,
 * choosing the other party's name, a last-message preview, an unread count and an item thumbnail.
 * Rows are recycled through a holder stored in the view tag, so each call sets every field the
 * holder carries, including resets, to avoid showing a previous chat's values.
 */
package com.elrira.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrira.R;
import com.elrira.commons.enums.ChatStatusEnum;
import com.elrira.model.Chat;
import com.elrira.model.User;
import com.elrira.utils.RoundedTransformation;
import com.elrira.utils.SessionManager;
import com.elrira.utils.UiHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Custom class to manage list of chats.
 *
 */
public final class ChatAdapter extends ArrayAdapter<Chat> {

    private Context context;
    private int layoutResId;
    private List<Chat> chats;

    /**
     * Constructor. The given layout resource id is ignored.
     */
    public ChatAdapter(Context context, int layoutResourceId, List<Chat> chats) {
        super(context, R.layout.chat_list_item, chats);
        this.context = context;
        this.layoutResId = R.layout.chat_list_item;
        this.chats = chats;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ChatViewHolder holder = null;

        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(layoutResId, null);

            holder = new ChatViewHolder();
            holder.nameView = (TextView) row.findViewById(R.id.name);
            holder.messageView = (TextView) row.findViewById(R.id.message);
            holder.dateView = (TextView) row.findViewById(R.id.date);
            holder.countView = (TextView) row.findViewById(R.id.count);
            holder.textView = (TextView) row.findViewById(R.id.text);

            row.setTag(holder);
        } else {
            holder = (ChatViewHolder) row.getTag();
        }

        // The user is read for each row; whether the user's id equals the chat's buyer decides
        // which side of the chat the row shows.
        User user = SessionManager.getInstance(context).getUser();
        Chat chat = chats.get(position);

        // Name
        holder.nameView.setText(user.getId().equals(chat.getBuyer()) ? chat.getSellerFullName() :
                chat.getBuyerFullName());

        // Message
        if (chat.getStatus() != null && chat.getStatus().equals(ChatStatusEnum.ITEM_DISABLED)) {
            // Disabled and sold statuses take precedence over the last-message preview; for
            // example, a sold chat shows the sold text whichever side the user is on.
            holder.messageView.setText(getContext().getResources().
                    getString(R.string.chat_item_disabled));
        } else if (chat.getStatus() != null && chat.getStatus().equals(ChatStatusEnum.ITEM_SOLD)) {
            holder.messageView.setText(getContext().getResources().
                    getString(R.string.chat_item_sold));
        } else if (!user.getId().equals(chat.getBuyer())) {
            // When the user is not the buyer, the seller's last message is shown with a "< "
            // prefix; the buyer sees the buyer's last message with "> ".
            holder.messageView.setText("< " + chat.getSellerLastMessage());
        } else {
            holder.messageView.setText("> " + chat.getBuyerLastMessage());
        }

        // Date
        holder.dateView.setText(UiHelper.formatDate(chat.getLastDate()));

        // Image
        ImageView imageView = (ImageView) row.findViewById(R.id.image);
        // The thumbnail is fetched by item id, skipping Picasso's memory cache, then cropped to
        // fit the view and rounded by the transformation.
        Picasso.with(context)
                .load("http://cdn.example/items/" + chat.getItem()
                        + "/thumbnail.jpg")
                .skipMemoryCache()
                .centerCrop()
                .fit()
                .transform(new RoundedTransformation(5, 0))
                .into(imageView);

        // Counter
        if (!user.getId().equals(chat.getBuyer())) {
            holder.countView.setText(String.valueOf(chat.getSellerUnread()));
            // A count of zero hides the badge with INVISIBLE, which keeps its space in the row,
            // rather than GONE.
            holder.countView.setVisibility(
                    chat.getSellerUnread() == 0 ? View.INVISIBLE : View.VISIBLE);
            holder.textView.setText(R.string.my_product);
        } else {
            holder.countView.setText(String.valueOf(chat.getBuyerUnread()));
            holder.countView.setVisibility(
                    chat.getBuyerUnread() == 0 ? View.INVISIBLE : View.VISIBLE);
            // Clearing the text matters because a recycled row may still carry the my-product
            // label from a seller row.
            holder.textView.setText("");
        }

        return row;
    }
}
