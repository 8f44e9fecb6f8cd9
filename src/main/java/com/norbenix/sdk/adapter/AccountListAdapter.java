/*
 * Binds a list of saved accounts to rows that show the user name, a type icon and a delete button.
 * The list is held as passed, not copied, so getCount and getView read it live each time. Delete
 * taps are reported by row position to the listener set through setOnDelete, and they are ignored
 * while none is set.
 */
package com.norbenix.sdk.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbenix.sdk.bean.UserInforBean;
import com.norbenix.sdk.interfaces.OnAcctountDeleteBackListener;
import com.norbenix.sdk.utils.CommUtils;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UserInforBean> beanList;
    private OnAcctountDeleteBackListener onDelete;

    public AccountListAdapter(Context context, List<UserInforBean> beanList) {
        this.context = context;
        this.beanList = beanList;
    }


    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row ID, so IDs shift when earlier items are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are reused. A row is inflated and its holder stored as the tag only when
        // convertView is null; otherwise the cached holder is read back from the tag.
        MyHolder myHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(CommUtils.getLyoutId(context, "s668wan_item_account_list_layout"), null);
            myHolder = new MyHolder(context, convertView);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }
        UserInforBean userInforBean = beanList.get(position);
        String userName = userInforBean.getUser_name();
        String telephone_number = userInforBean.getTelephone_number();
        // The name is always overwritten, with an empty string when it is missing, so a reused row
        // never keeps the previous account's text.
        if (!TextUtils.isEmpty(userName)) {
            myHolder.tvListName.setText(userName);
        } else {
            myHolder.tvListName.setText("");
        }
        // The first icon is used only when the phone number is non-empty and equal to the user
        // name. For example, name "12345" with number "12345" gets it, while name "abc" with
        // number "12345", or any empty number, gets the user icon.
        if (!TextUtils.isEmpty(telephone_number) && TextUtils.equals(telephone_number, userName)) {
            myHolder.ivType.setImageDrawable(CommUtils.getDrawable(context, "s668wan_username_black"));
        } else {
            myHolder.ivType.setImageDrawable(CommUtils.getDrawable(context, "s668wan_user_icon"));
        }

        Drawable deleteDrawable = CommUtils.getDrawable(context, "s668wan_delete_account");
        myHolder.ivDeleteListName.setImageDrawable(deleteDrawable);
        // A new listener is set on every bind, so the captured position matches the row's current
        // item and not the one it showed before reuse.
        myHolder.ivDeleteListName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDelete != null) {
                    onDelete.onDelete(position);
                }
            }
        });
        return convertView;
    }


    public void setOnDelete(OnAcctountDeleteBackListener onDelete) {
        this.onDelete = onDelete;
    }

    /**
     * Keeps the three child views found once per inflated row, so binds skip repeated findViewById
     * calls.
     */
    static class MyHolder {
        private final TextView tvListName;
        private final ImageView ivDeleteListName;
        private final ImageView ivType;

        public MyHolder(Context context, View view) {
            this.tvListName = view.findViewById(CommUtils.getVId(context, "tv_list_name"));
            this.ivDeleteListName = view.findViewById(CommUtils.getVId(context, "iv_delete_list_name"));
            this.ivType = view.findViewById(CommUtils.getVId(context, "iv_name_list_icon_type"));
        }
    }
}
