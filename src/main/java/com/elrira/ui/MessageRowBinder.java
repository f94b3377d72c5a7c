/*
 * Styles each chat row bound by SimpleCursorAdapter. For every bound view, setViewValue reads the
 * row's message_type and message columns. From the session user's role it decides whether the
 * message is the user's own (right, msg_out), the other party's (left, msg_in) or from neither
 * buyer nor seller (left, msg_in_selected). It then lays out the bubble or formats the date. Along
 * the way it forwards the first locker request to the host, using MessagesFragment's
 * lockerRequestHandled flag as shared state.
 */
package com.elrira.ui;

import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.elrira.R;
import com.elrira.commons.enums.MessageTypeEnum;
import com.elrira.utils.UiHelper;

final class MessageRowBinder implements SimpleCursorAdapter.ViewBinder {
    private MessagesFragment fragment;

    MessageRowBinder(MessagesFragment messagesFragment) {
        fragment = messagesFragment;
    }

    public final boolean setViewValue(View view, Cursor cursor, int columnIndex) {

        // The columns are read on every call, so the direction flags are recomputed for each bound
        // view of the same row; the cursor must carry message_type and message columns.
        String messageType = cursor.getString(cursor.getColumnIndex("message_type"));
        String message = cursor.getString(cursor.getColumnIndex("message"));
        boolean isIncoming = false;
        boolean isOutgoing = false;
        // The locker request is forwarded at most once per fragment: the flag is set before
        // showLockerRequest, so later rows or rebinds never resend it.
        if (!fragment.lockerRequestHandled) {
            // Only the buyer's session triggers the request, since getBuyerId must equal the
            // session user's id.
            if (messageType.equals(MessageTypeEnum.LOCKER_REQUEST.toString())
                    && fragment.host.getBuyerId().equals(fragment.user.getId())) {
                fragment.lockerRequestHandled = true;
                fragment.host.showLockerRequest(message);
            }
        }
        if (messageType.equals(MessageTypeEnum.FROM_BUYER.toString())
                || messageType.equals(MessageTypeEnum.FROM_SELLER.toString())) {
            // Outgoing means the author role matches the session user: a buyer viewing FROM_BUYER,
            // or a non-buyer viewing FROM_SELLER. Example: a buyer viewing FROM_SELLER fails both
            // tests and falls to the next branch, where both flags stay false, giving the plain
            // left bubble.
            if ((fragment.host.getBuyerId().equals(fragment.user.getId()) && messageType.equals(MessageTypeEnum.FROM_BUYER
                    .toString()))
                    || (!fragment.host.getBuyerId().equals(fragment.user.getId()) && !messageType.equals(MessageTypeEnum.FROM_BUYER
                    .toString()))) {
                isOutgoing = true;
            } else if ((fragment.host.getBuyerId().equals(fragment.user.getId()) && !messageType.equals(MessageTypeEnum.FROM_BUYER
                    .toString()))
                    || (!fragment.host.getBuyerId().equals(fragment.user.getId()) && messageType.equals(MessageTypeEnum.FROM_BUYER
                    .toString()))) {
                isIncoming = false;
                isOutgoing = false;
            }
        } else {
            // Messages from neither buyer nor seller get the highlighted incoming bubble
            isIncoming = true;
        }

        switch (view.getId()) {
            case R.id.text1:
                // The layout must nest text1 in a FrameLayout bubble, inside a LinearLayout
                // column, inside a LinearLayout row; any other nesting fails these casts.
                FrameLayout bubble = (FrameLayout) view.getParent();
                LinearLayout column = (LinearLayout) bubble.getParent();
                LinearLayout row = (LinearLayout) column.getParent();

                if (isIncoming) {
                    row.setGravity(Gravity.LEFT);
                    bubble.setBackgroundResource(R.drawable.msg_in_selected);
                    // The 50 inset on the right keeps incoming rows off the far edge; outgoing
                    // rows mirror it on the left.
                    row.setPadding(fragment.dpToPx(0), fragment.dpToPx(10), fragment.dpToPx(50),
                            fragment.dpToPx(10));
                    view.setPadding(fragment.dpToPx(20), fragment.dpToPx(5), fragment.dpToPx(20),
                            fragment.dpToPx(20));
                } else {
                    if (isOutgoing) {
                        row.setGravity(Gravity.RIGHT);
                        row.setPadding(fragment.dpToPx(50), fragment.dpToPx(10), fragment.dpToPx(0),
                                fragment.dpToPx(10));
                        bubble.setBackgroundResource(R.drawable.msg_out);
                        view.setPadding(fragment.dpToPx(10), fragment.dpToPx(5), fragment.dpToPx(20),
                                fragment.dpToPx(20));
                    } else {
                        row.setGravity(Gravity.LEFT);
                        row.setPadding(fragment.dpToPx(0), fragment.dpToPx(10), fragment.dpToPx(50),
                                fragment.dpToPx(10));
                        bubble.setBackgroundResource(R.drawable.msg_in);
                        view.setPadding(fragment.dpToPx(20), fragment.dpToPx(5), fragment.dpToPx(20),
                                fragment.dpToPx(20));
                    }
                }

                // Falls through to return false, so SimpleCursorAdapter still sets text1's text
                // itself after the styling here.
                break;
            case R.id.text2:
                ((TextView) view).setText(UiHelper.formatMessageDate(cursor.getString(columnIndex)));

                // The date sits with the bubble, so its side padding follows the same outgoing
                // test.
                if (isOutgoing) {
                    view.setPadding(fragment.dpToPx(10), 0, fragment.dpToPx(15),
                            fragment.dpToPx(3));
                } else {
                    view.setPadding(fragment.dpToPx(20), 0, fragment.dpToPx(5),
                            fragment.dpToPx(3));
                }
                // True tells the adapter the formatted date is already set and must not be
                // replaced by the raw column value.
                return true;
        }
        return false;
    }
}
