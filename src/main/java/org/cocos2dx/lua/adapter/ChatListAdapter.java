/*
 * Keeps a capped list of chat lines for a ListView and renders each line with its speaker prefix
 * split out. update appends a line, drops the oldest one when the cap is reached, refreshes and
 * scrolls the bound list to the end. clearAll empties the list.
 */
package org.cocos2dx.lua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lg.wolf48.R;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends BaseAdapter {


    private Context context;
    /**
     * Cap on stored lines. Because the oldest line is removed as soon as the count reaches this
     * value, at most 49 lines remain after any update.
     */
    private final int size = 50;


    private ListView listView;
    private List<String> list = new ArrayList<>();

    public ChatListAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    public void update(String data) {
        if (data != null) {
            list.add(data);
            if (list.size() >= size) {
                list.remove(0);//删除第一条数据
            }
            notifyDataSetChanged();
            // Scrolling runs after notifyDataSetChanged so that the new last index exists in the
            // list view.
            listView.setSelection(list.size() - 1);//移至到最后一行
        }

    }

    public void clearAll() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the chat string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tx_live_chat_item, null);
        }

        String content = list.get(position);
        String s_Chat = "" + content;

        String s_Name;
        String s_Title;
        //判断是否带有名字
        int sIndex = s_Chat.indexOf(":");
        if (sIndex == -1) {
            s_Name = "";
            s_Title = s_Chat;
        } else {
            s_Title = s_Chat;
            s_Name = s_Chat.substring(0, sIndex + 1);
        }


        TextView TName = (TextView) convertView.findViewById(R.id.chat_name);
        TName.setText(s_Name);

        TextView TTitle = (TextView) convertView.findViewById(R.id.chat_title);
        byte[] bytes = s_Title.getBytes();
        TTitle.setText(s_Title);

        return convertView;
    }


}
